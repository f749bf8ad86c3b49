/*
 * Stand-in for Volley's request (b.a.a.q). Hands on to a com.android.volley.Request.
 */
package b.a.a;

import com.android.volley.Request;

public abstract class q<T> {
    final Request<T> request;

    protected q(Request<T> request) {
        this.request = request;
    }

    /** Sets the retry policy. */
    public void a(f retryPolicy) {
        request.setRetryPolicy(retryPolicy);
    }
}
