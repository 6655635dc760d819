/*
 * Builds a POST that asks for servers using only the user hash, operator, ISP and region flag,
 * each sent as its own form field. The reply is a JustGetServersResponse.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.WebServiceType;

public class JustGetServersRequest extends AbstractRequest {

    private String userHash;
    private String operator;
    private String isp;
    private boolean isIranian;

    public JustGetServersRequest(String userHash, String operator, String isp, boolean isIranian) {
        this.userHash = userHash;
        this.operator = operator;
        this.isp = isp;
        this.isIranian = isIranian;
    }

    @Override
    public String getUrl() {
        return ApiConstants.JUST_GET_SERVERS();
    }

    @Override
    public Type getResponseType() {
        return WebServiceType.JustGetServersResponse;
    }

    @Override
    public Map<String, String> getParameters() {
        // Oprtr and Isp are abbreviated keys, and isIranian is sent as "true" or "false" under the
        // key IsIranian.
        Map<String, String> params = new HashMap<>();
        params.put("userHash", userHash);
        params.put("Oprtr", operator);
        params.put("Isp", isp);
        params.put("IsIranian", String.valueOf(isIranian));
        return params;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
