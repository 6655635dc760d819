/*
 * Describes a GET with no parameters whose JSON body becomes a GetNetworkDetailsResponse; its
 * address is a plain constant rather than a native lookup.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.WebServiceType;

public class GetNetworkDetailsRequest extends AbstractRequest {

    @Override
    public String getUrl() {
        return ApiConstants.GET_NETWORK_DETAILS;
    }

    @Override
    public Type getResponseType() {
        return WebServiceType.GetNetworkDetailsResponse;
    }

    @Override
    public Map<String, String> getParameters() {
        // The empty map makes DynamicRequest fall back to the base getParams, so nothing extra is
        // sent.
        Map<String, String> params = new HashMap<>();
        return params;
    }

    @Override
    public int getMethod() {
        return Request.Method.GET;
    }
}
