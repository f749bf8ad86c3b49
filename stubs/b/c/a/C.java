/*
 * Stand-in for Picasso (b.c.a.C). Hands on to com.squareup.picasso.Picasso.
 */
package b.c.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class C {
    private final Picasso picasso;

    private C(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The shared instance. */
    public static C a(Context context) {
        return new C(Picasso.with(context));
    }

    /** A request for the image at the url. */
    public J a(String url) {
        return new J(picasso.load(url));
    }
}
