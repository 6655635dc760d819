/*
 * Manages one static interstitial ad per process, tied to the activity and ad unit from the most
 * recent setActivity call. load() requests an ad in the background, and only when none is already
 * loaded or loading. show() does one of three things: it flags a pending show and opens a progress
 * dialog while an ad is loading, it shows a loaded ad if the user is present, or it starts a load
 * that shows the ad when it arrives. The ad listener closes the dialog when loading ends, clears
 * the pending flag on failure or close, and notifies the registered OnAdmobAdsListener on close,
 * but only when the current activity is a SplashActivity. setActivity clears that listener, so
 * setOnAdmobAdsListener must be called after it.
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
import vpn.hit.vpnable.Custom.Interface.OnAdmobAdsListener;
import vpn.hit.vpnable.Custom.Ui.SplashActivity;

public class AdmobHelperAC {

    /**
     * Context for new ad requests and for the progress dialog. Until setActivity runs it is null,
     * so load() does nothing and show() returns false.
     */
    private static Activity activity;
    /**
     * Pending-show flag, set by show() while an ad is loading and read in onAdLoaded. It is
     * cleared when the load fails or the ad closes.
     */
    private static boolean canShow;
    /**
     * True from onStart until onStop. A loaded ad is shown only while it is true.
     */
    private static boolean isUserPresent = true;

    /**
     * Replaced on every new request. The listener of an earlier request keeps running against the
     * shared static state.
     */
    private static InterstitialAd interstitialAd;
    private static OnAdmobAdsListener onAdmobAdsListener;

    private static String unitId;
    /**
     * Non-null only while a dialog opened by showProgress is on screen. hideProgress resets it, so
     * a second showProgress call cannot stack a second dialog.
     */
    private static ProgressDialog progressDialog;

    private static void log(String msg) {
        Lg.AHAC(msg);
    }

    /**
     * Also drops any earlier listener and marks the user as present.
     */
    public static void setActivity(Activity activity,String unitId) {
        AdmobHelperAC.activity = activity;
        AdmobHelperAC.unitId = unitId;
        onAdmobAdsListener = null;
        AdmobHelperAC.onStart();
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
     * Exceptions from initialization or the request are caught and logged, so callers see no
     * failure. When the call is skipped, its showWhenLoaded value has no effect.
     */
    private static void load(final boolean showWhenLoaded) {
        log("Start process : load");
        try {
            if (activity != null) {
                log("activity is valid");
                initializeAdmob(activity);
                // Skips a new request while the current ad is loaded or still loading, so an ad in
                // flight is not replaced.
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
     * The listener captures showWhenLoaded for this request only, while canShow is read at the
     * moment the ad loads.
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
                // showWhenLoaded is fixed per request and is true when show() started it. canShow
                // is set later if show() ran while this ad was still loading.
                if (showWhenLoaded || canShow) {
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
                // Clearing canShow stops a later load from auto-showing because of an older
                // request.
                log("onAdClosed");
                canShow = false;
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
        // The dialog cannot be cancelled, so it stays until onAdLoaded or onAdFailedToLoad calls
        // hideProgress.
        if(progressDialog==null && activity!=null && !activity.isFinishing()){
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Returns false only when no ad is loading or loaded and no activity is set. For example, if
     * an ad is loaded but onStop has run, nothing is shown and it still returns true.
     */
    public static boolean show() {

        if (interstitialAd != null && interstitialAd.isLoading()) {
            log("interstitialAd.isLoading");
            canShow = true;
            showProgress();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            if (isUserPresent)
                interstitialAd.show();
            else
                log("user isn't present");
        } else {
            if (activity != null) {
                // Passing true makes onAdLoaded call show() again, and that call then takes the
                // loaded-ad branch.
                load(true);
                showProgress();
            } else {
                return false;
            }
        }
        return true;
    }


    public static boolean isAdsExists() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * True only when an ad is ready and the user is present, which is exactly when show() would
     * display it at once.
     */
    public static boolean canHandle() {
        return isAdsExists() && isUserPresent;
    }

    public static void setOnAdmobAdsListener(OnAdmobAdsListener onAdmobAdsListener) {
        AdmobHelperAC.onAdmobAdsListener = onAdmobAdsListener;
    }
}
