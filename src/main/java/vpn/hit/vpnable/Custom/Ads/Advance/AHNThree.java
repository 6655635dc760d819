/*
 * Manages a single static AdMob interstitial whose validity is limited to a configurable number of
 * minutes after its request or its successful load. Callers configure it with setActivity, call
 * load, and before show call isAdReadyToShow, which together with isAdLoadedOrLoading nulls an ad
 * past the threshold. Because load checks isAdLoadedOrLoading, an expired ad is replaced with a
 * new request instead of being kept. Load, failure and close events go to the AdmobListener set
 * when they occur, and a close also goes to the listener from the latest show.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;

public class AHNThree {

    public static final String TAG = "AHNThree";

    private static InterstitialAd interstitialAd;

    private static Activity activity;

    private static String unitId;

    private static OnAdClosedListener onAdClosedListener;

    private static AdmobListener admobListener;

    private static boolean isUserPresent = true;

    /**
     * Stays 0 before the first request; it is set only by loadAdmobInterstitialAd and its
     * onAdLoaded callback.
     */
    private static long loadTimeInMillis;


    /**
     * Passing no listener resets the stored one to null, silencing load events until
     * setAdmobListener runs.
     */
    public static void setActivity(Activity activity, String unitId) {
        AHNThree.activity = activity;
        AHNThree.unitId = unitId;
        AHNThree.admobListener = null ;
        onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener) {
        AHNThree.activity = activity;
        AHNThree.unitId = unitId;
        AHNThree.admobListener = admobListener ;
        onStart();
    }


    public static void setAdmobListener(AdmobListener admobListener) {
        AHNThree.admobListener = admobListener;
    }

    public static void onStart() {
        isUserPresent = true;
    }

    public static void onStop() {
        isUserPresent = false;
    }

    /**
     * Nulls an ad past its threshold before testing it. For example, with 30 minutes and a stamp
     * at t, the ad survives checks until t + 1,800,000 ms; after that, load sees false and starts
     * over.
     */
    public static boolean isAdLoadedOrLoading() {

        if (!isTimeValid()) {
            interstitialAd = null ;
        }

        return interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading());
    }

    /**
     * Runs the same expiry step, so true guarantees a loaded ad that is still within the
     * threshold.
     */
    public static boolean isAdReadyToShow() {

        if (!isTimeValid()) {
            interstitialAd = null ;
        }

        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Without an activity from setActivity this is a no-op. Exceptions are only printed.
     */
    public static void load() {
        try {
            if (activity != null) {
                MobileAds.initialize(activity);
                if (!isAdLoadedOrLoading()) {
                    loadAdmobInterstitialAd() ;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void loadAdmobInterstitialAd() {
        // Each fresh request builds a new object; the listener fields are read at callback time,
        // so a listener swapped in later receives the results.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Stamped again on a successful load, so the ad stays valid for the threshold.
                loadTimeInMillis = System.currentTimeMillis() ;

                if (admobListener!=null) {
                    admobListener.onAdLoaded(TAG, interstitialAd);
                }

            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (admobListener!=null) {
                    admobListener.onAdFailedToLoad(TAG, i);
                }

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

                if (admobListener!=null) {
                    admobListener.onAdClosed(TAG);
                }

                if (onAdClosedListener!=null) {
                    onAdClosedListener.onAdClosed(TAG);
                }


            }
        });

        if (admobListener!=null) {
            admobListener.onAdStartLoading(TAG);
        }

        // A pending request counts as fresh, so a readiness check while it loads keeps it.
        loadTimeInMillis = System.currentTimeMillis() ;
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Does not check age itself; AdmobManager.showInterstitialAd relies on the isAdReadyToShow
     * call just before this to drop stale ads. The close listener is saved even if the ad is not
     * shown, and then it is not called.
     */
    public static void show(OnAdClosedListener onAdClosedListener) {

        AHNThree.onAdClosedListener = onAdClosedListener ;

        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }

    /**
     * True while loadTimeInMillis plus the threshold lies in the future. For example, a threshold
     * of 30 gives 30*60*1000 = 1,800,000 ms. While loadTimeInMillis is still 0, it yields false.
     */
    public static boolean isTimeValid() {

        // Fetched on each call, so a new threshold takes effect for ads already loaded. It depends
        // on the activity stored by setActivity.
        int periodInMinute = ApplicationUtility.with(activity).getAdmobThreshold() ;

        // The multiplication by 1000L widens the int minute product, so the comparison is done in
        // long milliseconds.
        return (loadTimeInMillis + (periodInMinute*60*1000L)) > System.currentTimeMillis() ;
    }

}
