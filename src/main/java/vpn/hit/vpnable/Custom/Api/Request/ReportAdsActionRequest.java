/*
 * Builds a POST that reports an action on an ad, identified by ad id, report type id and user
 * hash, and expects a ReportAdsActionResponse.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import com.android.volley.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.WebServiceType;

public class ReportAdsActionRequest extends AbstractRequest {

    private int adsId;
    private int adsReportTypeId;
    private String userHash;

    public ReportAdsActionRequest(int adsId, int adsReportTypeId, String userHash) {
        this.adsId = adsId;
        this.adsReportTypeId = adsReportTypeId;
        this.userHash = userHash;
    }

    @Override
    public String getUrl() {
        return ApiConstants.REPORT_ADS_ACTION();
    }

    @Override
    public Type getResponseType() {
        return WebServiceType.ReportAdsActionResponse;
    }

    @Override
    public Map<String, String> getParameters() {
        // The two ids are sent as decimal text, so adsId 7 and adsReportTypeId 2 become "7" and
        // "2"; userHash is sent as given.
        Map<String, String> params = new HashMap<>();
        params.put("adsId", String.valueOf(adsId));
        params.put("adsReportTypeId", String.valueOf(adsReportTypeId));
        params.put("userHash", userHash);
        return params;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
