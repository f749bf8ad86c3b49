/*
 * Stand-in for Picasso's request creator (b.c.a.J). Hands on to com.squareup.picasso.RequestCreator.
 */
package b.c.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class J {
    private final RequestCreator creator;

    J(RequestCreator creator) {
        this.creator = creator;
    }

    /** Fits the image to the target view's size. */
    public void b() {
        creator.fit();
    }

    /** Crops the image to fill the target, centred. */
    public void a() {
        creator.centerCrop();
    }

    /** Loads the image into the view. */
    public void a(ImageView view) {
        creator.into(view);
    }
}
