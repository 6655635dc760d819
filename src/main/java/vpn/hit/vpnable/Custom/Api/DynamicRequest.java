/*
 * Runs one API call described by an AbstractRequest through Volley and reports it to an
 * OnRequestStateChange listener. The constructor copies the method, address, response type and
 * parameters; send queues the call and fires onStart. Volley then calls parseNetworkResponse,
 * which turns the body into the response type, and deliverResponse, which hands the result to
 * onResponse. Failures reach onError through callListener.
 */
package vpn.hit.vpnable.Custom.Api;

import android.content.Context;
import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.Request.AbstractRequest;
import vpn.hit.vpnable.Custom.Helper.Lg;

public class DynamicRequest<T> extends Request<T> {

    private final String TAG = "DynamicRequest";
    private Context context;
    private Type classType;
    private Map<String, String> params;
    /**
     * Tied to the Looper of the thread that builds the request, which must have one; onError runs
     * on that thread.
     */
    private Handler handler = new Handler();
    private RequestQueue requestQueue;

    private OnRequestStateChange onRequestStateChange;

    public DynamicRequest(Context context, AbstractRequest tRequest, OnRequestStateChange onRequestStateChange) {
        // No Volley error listener is given, so errors reach the listener only through
        // callListener.
        super(tRequest.getMethod(), tRequest.getUrl(), null);
        this.context = context;
        this.classType = tRequest.getResponseType();
        this.onRequestStateChange = onRequestStateChange;
        params = tRequest.getParameters();
        Lg.WS("url : " + tRequest.getUrl());
        // Each attempt times out after 5000 ms; the retry count and backoff use Volley's defaults.
        setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Volley calls this off the main thread for a failed call; the listener is told first,
        // then the error passes on unchanged.
        callListener(volleyError);
        return super.parseNetworkError(volleyError);
    }

    public void callListener(final VolleyError volleyError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                volleyError.printStackTrace();
                if (onRequestStateChange != null) {
                    onRequestStateChange.onError(volleyError);
                }
            }
        });
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            Gson gson = new Gson();
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Lg.WS(json);
            // For the STRING type the raw body is cast to T without parsing; any other type is
            // filled by Gson from the JSON keys.
            return Response.success((classType != WebServiceType.STRING ?
                            gson.fromJson(json, classType) : (T) json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset, or a body that is not valid JSON for classType, yields an error
            // response instead of a result. The base error listener is null, so onError is told
            // here.
            callListener(new ParseError(e));
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            callListener(new ParseError(e));
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (onRequestStateChange != null) {
            onRequestStateChange.onResponse(response);
        }
    }

    public void send() {
        Lg.WS("Parameters : " + new Gson().toJson(params));
        // onStart fires only after queueing, so the call may already be in flight when the
        // listener hears of it.
        HttpClient.getInstance().addToRequestQueue(this, TAG);
        if (onRequestStateChange != null) {
            onRequestStateChange.onStart();
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map falls back to the base method, so no form body is built from it.
        if (params != null && params.size() > 0) {
            return params;
        } else {
            return super.getParams();
        }
    }
}
