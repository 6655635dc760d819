/*
 * Supplies endpoint addresses for the request classes: five come from native methods at run time,
 * one is a plain string field.
 */
package vpn.hit.vpnable.Custom.Api;

public class ApiConstants {
    public static native String GET_SERVERS();

    public static native String CONNECTION_REPORT();

    public static native String CONNECTION_REPORT_AND_GET_SERVER();

    public static native String JUST_GET_SERVERS();

    public static native String REPORT_ADS_ACTION();

    public static String GET_NETWORK_DETAILS = "http://ip-api.com/json/";
}
