/*
 * Stand-in for Volley's retry policy (b.a.a.f): com.android.volley.DefaultRetryPolicy with timeout
 * in ms, number of retries and backoff multiplier.
 */
package b.a.a;

import com.android.volley.DefaultRetryPolicy;

public class f extends DefaultRetryPolicy {
    public f(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
