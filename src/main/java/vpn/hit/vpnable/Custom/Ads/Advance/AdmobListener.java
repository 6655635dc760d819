/*
 * Callback contract for interstitial load progress, each call tagged with the reporting class's
 * TAG.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import com.google.android.gms.ads.InterstitialAd;

public interface AdmobListener {
    void onAdStartLoading(String sdkName);

    void onAdLoaded(String sdkName, InterstitialAd interstitialAd);

    void onAdFailedToLoad(String sdkName, int i);

    void onAdClosed(String sdkName);
}
