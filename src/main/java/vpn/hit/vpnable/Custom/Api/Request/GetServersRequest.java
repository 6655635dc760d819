/*
 * Builds a POST whose body is flat form fields taken from the device details, the network details,
 * a region flag and a run count. The reply is a GetServersResponse.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.WebServiceType;
import vpn.hit.vpnable.Custom.Model.NetworkDetails;
import vpn.hit.vpnable.Custom.Model.UserInsertRequest;

public class GetServersRequest extends AbstractRequest {

    private UserInsertRequest userInsertReq;
    private NetworkDetails networkDetails;
    private boolean isIranian;
    private int runCount;

    /**
     * Both objects must be non-null, because getParameters reads them and DynamicRequest calls it
     * while being constructed.
     */
    public GetServersRequest(UserInsertRequest userInsertReq, NetworkDetails networkDetails, boolean isIranian, int runCount) {
        this.userInsertReq = userInsertReq;
        this.networkDetails = networkDetails;
        this.isIranian = isIranian;
        this.runCount = runCount;
    }

    @Override
    public String getUrl() {
        return ApiConstants.GET_SERVERS();
    }

    @Override
    public Type getResponseType() {
        return WebServiceType.GetServersResponse;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("AndroidId", userInsertReq.getAndroidId());
        params.put("CellphoneBrand", userInsertReq.getCellphoneBrand());
        params.put("CellphoneModel", userInsertReq.getCellphoneModel());
        params.put("InstallationSource", userInsertReq.getInstallationSource());
        // Appending an empty string turns the version code into its text form.
        params.put("ApplicationVersionCode", userInsertReq.getApplicationVersionCode() + "");
        params.put("PackageName", userInsertReq.getPackageName());
        params.put("Locale", userInsertReq.getLocale());
        params.put("Oprtr", networkDetails.getOperator());
        params.put("Isp", networkDetails.getIsp());
        // The country from networkDetails is sent under the key sh.
        params.put("sh", networkDetails.getCountry());
        // Booleans become "true" or "false" and the count becomes its decimal text, so a runCount
        // of 3 is sent as "3".
        params.put("IsIranian", String.valueOf(isIranian));
        params.put("runCount", String.valueOf(runCount));
        return params;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
