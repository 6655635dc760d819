/*
 * Callbacks a DynamicRequest fires when it is queued, fails or succeeds.
 */
package vpn.hit.vpnable.Custom.Api;

import com.android.volley.VolleyError;

public interface OnRequestStateChange<T> {

    void onStart();

    void onError(VolleyError error);

    void onResponse(T response);
}
