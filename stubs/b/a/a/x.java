/*
 * Stand-in for Volley's error (b.a.a.x): an exception whose cause is the com.android.volley.VolleyError.
 */
package b.a.a;

import com.android.volley.VolleyError;

public class x extends Exception {
    public x(VolleyError cause) {
        super(cause);
    }
}
