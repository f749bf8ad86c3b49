/*
 * Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity).
 * The platform Activity does the work: a Toolbar becomes the action bar through
 * Activity.setActionBar, which needs a theme with no window action bar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    /** Uses the toolbar as this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The action bar, or null when the activity has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
