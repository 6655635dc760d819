/*
 * Stand-in for the ad service SDK's MobileAds (not served by any registry here): only the members
 * this app calls. Initializing does nothing; ads load by the rule in InterstitialAd.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
