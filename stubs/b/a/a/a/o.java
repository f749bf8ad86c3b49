/*
 * Stand-in for Volley's queue factory (b.a.a.a.o). Hands on to com.android.volley.toolbox.Volley.
 */
package b.a.a.a;

import android.content.Context;

import b.a.a.r;

import com.android.volley.toolbox.Volley;

public class o {
    /** A new, started request queue. */
    public static r a(Context context) {
        return new r(Volley.newRequestQueue(context));
    }
}
