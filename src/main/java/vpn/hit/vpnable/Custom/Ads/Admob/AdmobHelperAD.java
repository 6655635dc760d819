/*
 * Manages one static interstitial ad per process for the activity and ad unit given to
 * setActivity. load() requests an ad only when none is already loaded or loading. show() acts only
 * after PermissionHelper.isPermissionGranted() returns true. While an ad is loading, show() sets a
 * flag that makes onAdLoaded show the ad. When an ad is already loaded, show() displays it if the
 * user is present. The listener clears that flag on failure or close and notifies the registered
 * OnAdmobAdsListener on close, but only for a SplashActivity. setActivity resets the listener, so
 * it must be registered afterwards.
 */
package vpn.hit.vpnable.Custom.Ads.Admob;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import vpn.hit.vpnable.Custom.Helper.Lg;
import vpn.hit.vpnable.Custom.Helper.PermissionHelper;
import vpn.hit.vpnable.Custom.Interface.OnAdmobAdsListener;
import vpn.hit.vpnable.Custom.Ui.SplashActivity;

public class AdmobHelperAD {

    /**
     * Context for ad requests. While it is null, load() only logs.
     */
    private static Activity activity;
    /**
     * Set by show() while an ad is loading and read in onAdLoaded. It is cleared on failure or
     * close.
     */
    private static boolean canShow;
    /**
     * Toggled by onStart and onStop. A loaded ad is displayed only while it is true.
     */
    private static boolean isUserPresent = true;

    /**
     * Replaced by each new request. load() will not replace it while it is loaded or loading.
     */
    private static InterstitialAd interstitialAd;
    private static OnAdmobAdsListener onAdmobAdsListener;

    private static String unitId;
    private static ProgressDialog progressDialog;

    private static void log(String msg) {
        Lg.AHAD(msg);
    }

    /**
     * Clears the listener and marks the user present, so call setOnAdmobAdsListener after this.
     */
    public static void setActivity(Activity activity,String unitId) {
        AdmobHelperAD.activity = activity;
        AdmobHelperAD.unitId = unitId;
        onAdmobAdsListener = null;
        AdmobHelperAD.onStart();
    }

    public static void onStart() {
        log("onStart");
        isUserPresent = true;
    }

    public static void onStop() {
        log("onStop");
        isUserPresent = false;
    }

    private static void initializeAdmob(Activity activity) {
        log("initializeAdmob");
        MobileAds.initialize(activity);
    }

    public static void load() {
        load(false);
    }

    /**
     * Errors are caught and logged, so a failed request leaves the earlier ad, or null, in place.
     */
    private static void load(final boolean showWhenLoaded) {
        log("Start process : load");
        try {
            if (activity != null) {
                log("activity is valid");
                initializeAdmob(activity);
                // A new request is sent only when there is no ad or the current one is neither
                // loaded nor loading.
                if (!(interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading()))) {
                    loadInterstitialAd(activity, showWhenLoaded);
                } else {
                    log("*Finally an ads is exits");
                }
            } else {
                log("*Finally can't find valid activity");
            }
        } catch (Exception e) {
            e.printStackTrace();
            log("*Finally exception");
        }
    }

    /**
     * The public load() always passes false, so a new ad here is shown on arrival only if show()
     * ran while it was loading.
     */
    private static void loadInterstitialAd(Context context, final boolean showWhenLoaded) {
        log("send admob request");
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                log("onAdLoaded");
                log("showWhenLoaded : " + showWhenLoaded);
                log("canShow : " + canShow);
                hideProgress();
                if (showWhenLoaded || canShow) {
                    // This call goes through the permission check again before the ad is
                    // displayed.
                    show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                log("onAdFailedToLoad : " + i);
                hideProgress();
                // A show request made while this ad was loading ends with the failed load.
                canShow = false;
            }

            @Override
            public void onAdOpened() {
                log("onAdOpened");
            }

            @Override
            public void onAdClicked() {
                log("onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                log("onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                log("onAdClosed");
                // Resetting canShow stops the next loaded ad from being displayed automatically.
                canShow = false;
                // The close callback fires only when both a listener is set and the current
                // activity is a SplashActivity.
                if (onAdmobAdsListener != null && activity instanceof SplashActivity) {
                    onAdmobAdsListener.onAdClosed();
                }
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    private static void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static void showProgress() {
        if(progressDialog==null && activity!=null && !activity.isFinishing()){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no ad exists or the ad is neither loading nor loaded; call load() first.
     * For example, an ad that is loaded while onStop is in effect is only logged, not shown.
     */
    public static void show() {

        if(!PermissionHelper.isPermissionGranted()){
            return;
        }

        if (interstitialAd != null && interstitialAd.isLoading()) {
            log("interstitialAd.isLoading");
            canShow = true;
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (isUserPresent)
                interstitialAd.show();
            else
                log("user isn't present");
        }
    }


    public static boolean isAdsExists() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * True only when show() would display an ad immediately, apart from the permission check.
     */
    public static boolean canHandle() {
        return isAdsExists() && isUserPresent;
    }

    public static void setOnAdmobAdsListener(OnAdmobAdsListener onAdmobAdsListener) {
        AdmobHelperAD.onAdmobAdsListener = onAdmobAdsListener;
    }
}
