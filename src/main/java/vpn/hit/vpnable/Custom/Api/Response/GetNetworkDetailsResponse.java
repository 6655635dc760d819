package vpn.hit.vpnable.Custom.Api.Response;

/**
 * The network-details lookup's answer; field names are its JSON keys.
 */
public class GetNetworkDetailsResponse extends AbstractResponse {

    private String countryCode;
    private String org;
    private String isp;

    public String getCountryCode() {
        return countryCode;
    }

    public String getOrg() {
        return org;
    }

    public String getIsp() {
        return isp;
    }
}
