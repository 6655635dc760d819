/*
 * Builds a POST that sends a connection report and receives a
 * ConnectionReportAndGetServerResponse. The constructor reduces each ConnectionRequest to its hash
 * and status. getParameters then serializes the whole object with Gson into a single form field.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.WebServiceType;
import vpn.hit.vpnable.Custom.Model.ConnectionRequest;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestReport;

public class ConnectionReportAndGetServerRequest extends AbstractRequest {

    private String userHash;
    private String groupHash;
    /**
     * Gson writes operator under the key Oprtr and isp under Isp; the other fields keep their Java
     * names as JSON keys.
     */
    @SerializedName("Oprtr")
    private String operator;
    @SerializedName("Isp")
    private String isp;
    private boolean isIranian;
    private List<ConnectionRequestReport> connectionRequestReports = new ArrayList<>();

    public ConnectionReportAndGetServerRequest(String userHash, String groupHash, List<ConnectionRequest> connectionRequests, String operator, String isp, boolean isIranian) {
        this.userHash = userHash;
        this.groupHash = groupHash;
        this.operator = operator;
        this.isp = isp;
        this.isIranian = isIranian;

        // A null or empty list leaves the report list empty, which Gson writes as an empty array.
        // Otherwise each element becomes one report in the same order, so three requests give
        // three reports.
        if (connectionRequests != null && connectionRequests.size() > 0) {
            for (int i = 0; i < connectionRequests.size(); i++) {
                ConnectionRequestReport connectionRequestReport = new ConnectionRequestReport();
                connectionRequestReport.setHash(connectionRequests.get(i).getHash());
                connectionRequestReport.setStatus(connectionRequests.get(i).getStatus());
                this.connectionRequestReports.add(connectionRequestReport);
            }
        }
    }

    @Override
    public String getUrl() {
        return ApiConstants.CONNECTION_REPORT_AND_GET_SERVER();
    }

    @Override
    public Type getResponseType() {
        return WebServiceType.ConnectionReportAndGetServerResponse;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<>();
        // Every field of this object goes into one JSON string; by default Gson leaves out fields
        // that are null.
        params.put("data", new Gson().toJson(this));
        return params;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
