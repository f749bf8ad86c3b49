/*
 * Stand-in for Volley's JSON-object request (b.a.a.a.l). Hands on to
 * com.android.volley.toolbox.JsonObjectRequest.
 */
package b.a.a.a;

import b.a.a.q;
import b.a.a.s;
import b.a.a.x;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class l extends q<JSONObject> {
    public l(int method, String url, JSONObject body, s.b_2<JSONObject> listener, s.a_2 errorListener) {
        super(new JsonObjectRequest(method, url, body, listener::a, error -> errorListener.a(new x(error))));
    }
}
