/*
 * Single callback run when a shown interstitial closes, passing the holder's TAG.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

public interface OnAdClosedListener {
    void onAdClosed(String sdkName);
}
