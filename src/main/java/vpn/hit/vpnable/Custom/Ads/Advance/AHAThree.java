/*
 * Wraps one interstitial ad, kept in static fields, around the Google Mobile Ads SDK. The expected
 * order is setActivity, then load, then show after the ad reports loaded. The onStart and onStop
 * calls gate show through a presence flag. Load results and closes reach an optional
 * AdmobListener, and closes also reach the listener given to the most recent show.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AHAThree {
    public static final String TAG = "AHAThree";

    private static String unitId;
    /**
     * One instance at a time for the whole process; each call into loadAdmobInterstitialAd creates
     * a new one.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Lets show proceed only while the host is marked present; true until onStop runs.
     */
    private static boolean isUserPresent = true;
    private static OnAdClosedListener onAdClosedListener;
    private static AdmobListener admobListener;
    private static Activity activity;

    /**
     * Both overloads mark the user present; this one also removes any AdmobListener.
     */
    public static void setActivity(Activity activity,String unitId){
        AHAThree.activity = activity;
        AHAThree.unitId = unitId;
        AHAThree.admobListener = null;
        AHAThree.onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener){
        AHAThree.activity = activity;
        AHAThree.unitId = unitId;
        AHAThree.admobListener = admobListener;
        AHAThree.onStart();
    }

    public static void setAdmobListener(AdmobListener admobListener){
        AHAThree.admobListener = admobListener;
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
     * Without a stored activity nothing happens. Initialization repeats on each call, while the
     * request is skipped when an ad is already loaded or loading, so a ready ad is never thrown
     * away here. Exceptions only get printed.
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
        // Label and value of the ready flag run together, for example "isAdReadyToShowtrue".
        Log.e(TAG, "isUserPresent : "+isUserPresent+" | isAdReadyToShow"+isAdReadyToShow());
    }

    private static void loadAdmobInterstitialAd() {
        // A new ad object per request; setting the listener before loadAd ensures its callbacks
        // arrive.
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
                // Forwards the SDK's integer error code as given.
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
                // Notifies the general listener, then the listener stored by show.
                if(admobListener != null)admobListener.onAdClosed(TAG);
                if(onAdClosedListener != null)onAdClosedListener.onAdClosed(TAG);
            }
        });
        // Sent before loadAd, so it always precedes the matching loaded or failed callback.
        if(admobListener != null)admobListener.onAdStartLoading(TAG);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(OnAdClosedListener onAdClosedListener) {
        // Saved whether or not the ad is shown; if nothing shows, no callback runs now.
        AHAThree.onAdClosedListener = onAdClosedListener;
        // All three conditions must hold; otherwise nothing is displayed and no listener is told.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }
}
