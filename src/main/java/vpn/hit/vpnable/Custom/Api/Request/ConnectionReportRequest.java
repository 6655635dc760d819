/*
 * Builds a POST that sends connection outcomes and expects a ConnectionReportResponse. It carries
 * the same data as the report-and-get-server request minus operator and ISP. The whole object
 * travels as JSON in the form field data.
 */
package vpn.hit.vpnable.Custom.Api.Request;

import com.android.volley.Request;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.WebServiceType;
import vpn.hit.vpnable.Custom.Model.ConnectionRequest;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestReport;

public class ConnectionReportRequest extends AbstractRequest {

    private String userHash;
    private String groupHash;
    private boolean isIranian;
    /**
     * Starts empty and is never reassigned, so the JSON always holds an array even when no
     * requests are passed.
     */
    private List<ConnectionRequestReport> connectionRequestReports = new ArrayList<>();

    public ConnectionReportRequest(String userHash, String groupHash, List<ConnectionRequest> connectionRequests, boolean isIranian) {
        this.userHash = userHash;
        this.groupHash = groupHash;
        this.isIranian = isIranian;

        // Only the hash and status are copied from each ConnectionRequest; null or empty input
        // leaves the list empty.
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
        return ApiConstants.CONNECTION_REPORT();
    }

    @Override
    public Type getResponseType() {
        return WebServiceType.ConnectionReportResponse;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<>();
        // The JSON keys are the field names userHash, groupHash, isIranian and
        // connectionRequestReports, since none is renamed.
        params.put("data", new Gson().toJson(this));
        return params;
    }

    @Override
    public int getMethod() {
        return Request.Method.POST;
    }
}
