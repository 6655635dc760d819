package vpn.hit.vpnable.Custom.Api.Response;

/**
 * Answer of REPORT_ADS_ACTION; AdsHelper reads nothing from it.
 */
public class ReportAdsActionResponse extends AbstractResponse {

}
