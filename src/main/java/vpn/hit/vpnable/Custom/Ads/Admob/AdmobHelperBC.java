/*
 * Manages one static interstitial ad per process for the activity and ad unit given to
 * setActivity. load() requests an ad only when none is already loaded or loading. show() acts only
 * after PermissionHelper.isPermissionGranted() returns true. While an ad is loading, show() sets a
 * flag that makes onAdLoaded show the ad. When an ad is already loaded, show() displays it if the
 * user is present. On close the listener clears that flag and notifies the registered
 * OnAdmobAdsListener, but only when the activity is a SplashActivity. setActivity resets that
 * listener, so register it afterwards.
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

public class AdmobHelperBC {

    /**
     * Context used for ad requests. load() only logs while it is null.
     */
    private static Activity activity;
    /**
     * Pending-show flag: set by show() during loading, read in onAdLoaded, and cleared on failure
     * or close.
     */
    private static boolean canShow;
    /**
     * Set by onStart and cleared by onStop. A loaded ad is displayed only while it is true.
     */
    private static boolean isUserPresent = true;

    /**
     * Replaced by each request. load() keeps it while it is loaded or loading.
     */
    private static InterstitialAd interstitialAd;
    private static OnAdmobAdsListener onAdmobAdsListener;

    private static String unitId;
    private static ProgressDialog progressDialog;

    private static void log(String msg) {
        Lg.AHBC(msg);
    }

    /**
     * Drops any listener and marks the user present, so register listeners after this call.
     */
    public static void setActivity(Activity activity,String unitId) {
        AdmobHelperBC.activity = activity;
        AdmobHelperBC.unitId = unitId;
        onAdmobAdsListener = null;
        AdmobHelperBC.onStart();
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
     * Exceptions are caught and logged, so a failed attempt leaves the current ad, or null,
     * unchanged.
     */
    private static void load(final boolean showWhenLoaded) {
        log("Start process : load");
        try {
            if (activity != null) {
                log("activity is valid");
                initializeAdmob(activity);
                // A request is sent only when there is no ad or the existing one is neither loaded
                // nor loading.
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
     * The public load() always passes false here, so an arriving ad is shown only if show() ran
     * during its load.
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
                    // show() repeats the permission check before displaying the ad.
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
                // Clearing the flag keeps the next loaded ad from showing on its own.
                canShow = false;
                // The callback runs only when a listener is set and the current activity is a
                // SplashActivity.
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
     * With no ad loading or loaded this does nothing, so load() must come first. A loaded ad while
     * the user is absent is only logged.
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
     * True exactly when show() would display an ad at once, apart from the permission check.
     */
    public static boolean canHandle() {
        return isAdsExists() && isUserPresent;
    }

    public static void setOnAdmobAdsListener(OnAdmobAdsListener onAdmobAdsListener) {
        AdmobHelperBC.onAdmobAdsListener = onAdmobAdsListener;
    }
}
