/*
 * Response carrying a single success flag.
 */
package vpn.hit.vpnable.Custom.Api.Response;

import com.google.gson.annotations.SerializedName;

public class ConnectionReportResponse extends AbstractResponse{

    /**
     * Gson maps this field to the JSON key isSucussful, not to the field name, so a reply without
     * that key leaves the flag false.
     */
    @SerializedName("isSucussful")
    private boolean isSuccessful;

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

}
