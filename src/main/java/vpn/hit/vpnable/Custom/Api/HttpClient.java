/*
 * Builds one Volley RequestQueue on first use and gives every request to it after setting the
 * given tag on it. The constructor passes MyApplication.context to Volley, so getInstance must
 * first run once that context is set.
 */
package vpn.hit.vpnable.Custom.Api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import vpn.hit.vpnable.Custom.Application.MyApplication;

/**
 * The one Volley queue every DynamicRequest goes through.
 */
public class HttpClient {

    private static HttpClient httpClient;
    private RequestQueue requestQueue;

    private HttpClient() {
        requestQueue = Volley.newRequestQueue(MyApplication.context);
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each build their own
     * queue.
     */
    public static synchronized HttpClient getInstance() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
