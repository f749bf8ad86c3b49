/*
 * Stand-in for Volley's response listeners (b.a.a.s): the error listener a_2 and the listener b_2,
 * which the requests adapt to com.android.volley.Response's listeners.
 */
package b.a.a;

public class s {
    /** Error listener. */
    public interface a_2 {
        void a(x error);
    }

    /** Response listener. */
    public interface b_2<T> {
        void a(T response);
    }
}
