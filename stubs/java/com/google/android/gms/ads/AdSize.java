/*
 * Stand-in for the ad service SDK's AdSize: the one size this app asks for.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
