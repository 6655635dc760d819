/*
 * Single-method callback; onAdClosed takes no arguments and returns nothing.
 */
package vpn.hit.vpnable.Custom.Interface;

public interface OnAdmobAdsListener {
    void onAdClosed();
}
