/*
 * Stand-in for Volley's request queue (b.a.a.r). Hands on to com.android.volley.RequestQueue.
 */
package b.a.a;

import com.android.volley.RequestQueue;

public class r {
    private final RequestQueue queue;

    public r(RequestQueue queue) {
        this.queue = queue;
    }

    /** Adds the request to the queue. */
    public void a(q<?> request) {
        queue.add(request.request);
    }
}
