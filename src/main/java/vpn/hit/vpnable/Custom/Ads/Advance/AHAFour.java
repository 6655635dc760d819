/*
 * Holds a single interstitial ad in static fields and drives it through the Google Mobile Ads SDK.
 * Callers first store an activity and ad unit id with setActivity, then call load to request an
 * ad, and later call show to display it once it has loaded. onStart and onStop toggle a presence
 * flag that show checks. SDK callbacks are passed on to the optional AdmobListener and to the
 * close listener handed to show.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AHAFour {
    public static final String TAG = "AHAFour";

    private static String unitId;
    /**
     * Shared by every caller in the process; each new request replaces it, so isLoaded and
     * isLoading describe the most recent request.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Starts true, so show can display an ad before onStart is ever called; onStop clears it.
     */
    private static boolean isUserPresent = true;
    private static OnAdClosedListener onAdClosedListener;
    private static AdmobListener admobListener;
    private static Activity activity;

    /**
     * Clears any listener set earlier, so setAdmobListener has to be called after this overload,
     * not before it.
     */
    public static void setActivity(Activity activity,String unitId){
        AHAFour.activity = activity;
        AHAFour.unitId = unitId;
        AHAFour.admobListener = null;
        AHAFour.onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener){
        AHAFour.activity = activity;
        AHAFour.unitId = unitId;
        AHAFour.admobListener = admobListener;
        AHAFour.onStart();
    }

    public static void setAdmobListener(AdmobListener admobListener){
        AHAFour.admobListener = admobListener;
    }

    public static void onStart(){
        isUserPresent = true;
    }

    public static void onStop(){
        isUserPresent = false;
    }

    public static boolean isAdLoadedOrLoading(){
        return (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading()));
    }

    public static boolean isAdReadyToShow() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * Does nothing while no activity is stored. MobileAds.initialize runs on every call, but a new
     * request starts only when no ad is loaded or loading, so repeated calls keep a ready or
     * in-flight ad. Any exception is printed and swallowed.
     */
    public static void load(){
        try {
            if(activity != null) {
                MobileAds.initialize(activity);
                if (!isAdLoadedOrLoading())
                    loadAdmobInterstitialAd();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void Log(){
        // The ready flag follows its label with no separator, for example "isUserPresent : true |
        // isAdReadyToShowfalse".
        Log.e(TAG, "isUserPresent : "+isUserPresent+" | isAdReadyToShow"+isAdReadyToShow());
    }

    private static void loadAdmobInterstitialAd() {
        // A fresh instance for each request; the listener is attached before loadAd so that no
        // callback is missed.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if(admobListener != null)admobListener.onAdLoaded(TAG,interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // i is the SDK's error code, passed on unchanged.
                if(admobListener != null)admobListener.onAdFailedToLoad(TAG,i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The general listener is told first, then the listener from the latest show call.
                if(admobListener != null)admobListener.onAdClosed(TAG);
                if(onAdClosedListener != null)onAdClosedListener.onAdClosed(TAG);
            }
        });
        // Fired before loadAd, so the listener hears of the request before any loaded or failed
        // callback.
        if(admobListener != null)admobListener.onAdStartLoading(TAG);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(OnAdClosedListener onAdClosedListener) {
        // Stored even when nothing is shown; in that case it is not called now and waits for a
        // later close.
        AHAFour.onAdClosedListener = onAdClosedListener;
        // Shows only when a loaded ad exists and onStop hasn't cleared the presence flag;
        // otherwise it returns silently with no callback.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }
}
