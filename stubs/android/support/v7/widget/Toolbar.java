/*
 * Stand-in for the support library's Toolbar (android.support.v7.widget.Toolbar). The platform
 * android.widget.Toolbar does the work: inflated from a layout, it becomes the action bar through
 * Activity.setActionBar.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
