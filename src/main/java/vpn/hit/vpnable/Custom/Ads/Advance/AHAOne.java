/*
 * Manages one process-wide interstitial ad through static state and the Google Mobile Ads SDK.
 * setActivity supplies the activity and unit id, load starts a request when none is pending or
 * ready, and show displays a loaded ad while the user is marked present. The load, fail and close
 * events from the SDK are relayed to an optional AdmobListener. Close events also go to the
 * listener passed to show.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AHAOne {
    public static final String TAG = "AHAOne";

    private static String unitId;
    /**
     * Replaced on every request that load starts, so the loaded and loading checks always refer to
     * the latest one.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Defaults to true; only onStop sets it false, and onStart or either setActivity overload sets
     * it back.
     */
    private static boolean isUserPresent = true;
    private static OnAdClosedListener onAdClosedListener;
    private static AdmobListener admobListener;
    private static Activity activity;

    /**
     * Resets the AdmobListener to null, so a listener set before this call is dropped.
     */
    public static void setActivity(Activity activity,String unitId){
        AHAOne.activity = activity;
        AHAOne.unitId = unitId;
        AHAOne.admobListener = null;
        AHAOne.onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener){
        AHAOne.activity = activity;
        AHAOne.unitId = unitId;
        AHAOne.admobListener = admobListener;
        AHAOne.onStart();
    }

    public static void setAdmobListener(AdmobListener admobListener){
        AHAOne.admobListener = admobListener;
    }

    public static void onStart(){
        isUserPresent = true;
    }

    public static void onStop(){
        isUserPresent = false;
    }

    /**
     * True while the SDK reports the ad as either ready or still fetching; load uses this to skip
     * a duplicate request.
     */
    public static boolean isAdLoadedOrLoading(){
        return (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading()));
    }

    public static boolean isAdReadyToShow() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * Needs setActivity first, or it returns without effect. The SDK is initialized on each call,
     * and a request is made only if nothing is loaded or loading. Errors are printed, not thrown.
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
        // The message has no separator before the ready value, so a not-ready ad prints
        // "isAdReadyToShowfalse".
        Log.e(TAG, "isUserPresent : "+isUserPresent+" | isAdReadyToShow"+isAdReadyToShow());
    }

    private static void loadAdmobInterstitialAd() {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        // Registered before loadAd so early callbacks reach it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Hands over the static instance, which load doesn't replace while this request is
                // in flight.
                if(admobListener != null)admobListener.onAdLoaded(TAG,interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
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
                // Order matters to callers: AdmobListener first, then the show caller's listener.
                if(admobListener != null)admobListener.onAdClosed(TAG);
                if(onAdClosedListener != null)onAdClosedListener.onAdClosed(TAG);
            }
        });
        // Announces the request before it is sent.
        if(admobListener != null)admobListener.onAdStartLoading(TAG);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(OnAdClosedListener onAdClosedListener) {
        // Kept even if the ad isn't shown, so its callback can fire on a later close.
        AHAOne.onAdClosedListener = onAdClosedListener;
        // A missing or unready ad, or a cleared presence flag, makes this a silent no-op.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }
}
