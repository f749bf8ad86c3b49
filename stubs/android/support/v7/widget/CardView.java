/*
 * Stand-in for the support library's CardView (android.support.v7.widget.CardView): a platform
 * FrameLayout that inflates from a layout and holds the card's views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
