/*
 * Stand-in for the support library's AppCompatDelegate (android.support.v7.app.AppCompatDelegate).
 * The platform does the work: content views go to the activity's Window, a Toolbar becomes the
 * action bar through Activity.setActionBar. It calls none of the activity methods that
 * ToolbarPreferenceActivity overrides to reach it (setContentView, addContentView,
 * getMenuInflater, invalidateOptionsMenu), so those do not recurse.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class AppCompatDelegate {
    private final Activity activity;

    private AppCompatDelegate(Activity activity) {
        this.activity = activity;
    }

    /** The callback is not used; the code passes null. */
    public static AppCompatDelegate create(Activity activity, Object callback) {
        return new AppCompatDelegate(activity);
    }

    /** The action bar, or null when the activity has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = activity.getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }

    /** Uses the toolbar as the activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        activity.setActionBar(toolbar);
    }

    /** Adds the view to the activity's window. */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().addContentView(view, params);
    }

    /** A menu inflater for the activity. */
    public MenuInflater getMenuInflater() {
        return new MenuInflater(activity);
    }

    /**
     * As the platform Activity does it: a toolbar action bar rebuilds its menu, otherwise the
     * window's options panel is invalidated.
     */
    public void invalidateOptionsMenu() {
        Window window = activity.getWindow();
        android.app.ActionBar actionBar = activity.getActionBar();
        if (window.hasFeature(Window.FEATURE_OPTIONS_PANEL)
                && (actionBar == null || !actionBar.invalidateOptionsMenu())) {
            window.invalidatePanelMenu(Window.FEATURE_OPTIONS_PANEL);
        }
    }

    /** onConfigurationChanged: the platform Activity already passes it to its action bar. */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Installs the view factory: the platform inflates the stand-in widgets, so none is needed. */
    public void installViewFactory() {
    }

    /** Nothing to set up. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** Nothing to release. */
    public void onDestroy() {
    }

    /** Nothing to do. */
    public void onPostCreate(Bundle savedInstanceState) {
    }

    /** Nothing to do. */
    public void onPostResume() {
    }

    /** Nothing to do. */
    public void onStop() {
    }

    /** onTitleChanged: the platform Activity already gives the title to its window and action bar. */
    public void setTitle(CharSequence title) {
    }

    /** Sets the window's content from the layout. */
    public void setContentView(int layoutResID) {
        activity.getWindow().setContentView(layoutResID);
    }

    /** Sets the window's content to the view. */
    public void setContentView(View view) {
        activity.getWindow().setContentView(view);
    }

    /** Sets the window's content to the view with its layout parameters. */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        activity.getWindow().setContentView(view, params);
    }
}
