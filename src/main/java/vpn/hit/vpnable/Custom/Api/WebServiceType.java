/*
 * Holds the Type objects that request classes return from getResponseType and that DynamicRequest
 * hands to Gson. Each is read from an anonymous TypeToken subclass and built once when the class
 * loads.
 */
package vpn.hit.vpnable.Custom.Api;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import vpn.hit.vpnable.Custom.Api.Response.ConnectionReportAndGetServerResponse;
import vpn.hit.vpnable.Custom.Api.Response.ConnectionReportResponse;
import vpn.hit.vpnable.Custom.Api.Response.GetNetworkDetailsResponse;
import vpn.hit.vpnable.Custom.Api.Response.GetServersResponse;
import vpn.hit.vpnable.Custom.Api.Response.JustGetServersResponse;
import vpn.hit.vpnable.Custom.Api.Response.ReportAdsActionResponse;

public class WebServiceType {

    /**
     * DynamicRequest tests for this with !=, an identity check, so a request that wants the raw
     * body as a String should return this constant.
     */
    public static final Type STRING = new TypeToken<String>() {
    }.getType();
    public static final Type GetServersResponse = new TypeToken<GetServersResponse>() {
    }.getType();
    public static final Type ConnectionReportResponse = new TypeToken<ConnectionReportResponse>() {
    }.getType();
    public static final Type ConnectionReportAndGetServerResponse = new TypeToken<ConnectionReportAndGetServerResponse>() {
    }.getType();
    public static final Type JustGetServersResponse = new TypeToken<JustGetServersResponse>() {
    }.getType();
    public static final Type GetNetworkDetailsResponse = new TypeToken<GetNetworkDetailsResponse>() {
    }.getType();
    public static final Type ReportAdsActionResponse = new TypeToken<ReportAdsActionResponse>() {
    }.getType();

}
