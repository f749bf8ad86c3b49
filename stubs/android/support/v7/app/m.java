/*
 * Stand-in for the support library's activity base class (android.support.v7.app.m). The platform
 * Activity does the work: a Toolbar becomes the action bar through Activity.setActionBar, which
 * needs a theme with no window action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class m extends Activity {
    /** Uses the toolbar as this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the activity has none. */
    public ActionBar i() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
