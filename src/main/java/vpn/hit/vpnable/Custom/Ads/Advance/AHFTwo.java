/*
 * Keeps one process-wide AdMob interstitial in static fields and exposes calls to load it, check
 * whether it is ready, and show it. Callers bind an activity and ad unit id through setActivity,
 * then call load, and later call show. onStart and onStop toggle a presence flag that show checks
 * before displaying anything. SDK callbacks report to whichever AdmobListener is set when they
 * fire, and a close also reports to the listener passed to the latest show. Unlike AHNOne, AHNTwo
 * and AHNThree, a loaded ad here has no age limit.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AHFTwo {

    public static final String TAG = "AHFTwo";

    private static InterstitialAd interstitialAd;

    private static Activity activity;

    private static String unitId;

    private static OnAdClosedListener onAdClosedListener;

    private static AdmobListener admobListener;

    /**
     * Starts true, so show works before any onStart; after onStop, show does nothing until onStart
     * or setActivity sets the flag again.
     */
    private static boolean isUserPresent = true;

    /**
     * The two-argument form clears any listener from an earlier call, so later load events go
     * unreported unless setAdmobListener is called.
     */
    public static void setActivity(Activity activity, String unitId) {
        AHFTwo.activity = activity;
        AHFTwo.unitId = unitId;
        AHFTwo.admobListener = null ;
        onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener) {
        AHFTwo.activity = activity;
        AHFTwo.unitId = unitId;
        AHFTwo.admobListener = admobListener ;
        onStart();
    }


    public static void setAdmobListener(AdmobListener admobListener) {
        AHFTwo.admobListener = admobListener;
    }

    public static void onStart() {
        isUserPresent = true;
    }

    public static void onStop() {
        isUserPresent = false;
    }

    public static boolean isAdLoadedOrLoading() {
        return interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading());
    }

    public static boolean isAdReadyToShow() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Does nothing until setActivity has supplied an activity. A request starts only when no ad is
     * loaded or in flight, so repeated calls do not stack requests; any exception is printed and
     * swallowed.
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
        // Replaces the previous ad object. The callbacks below read the static listeners when they
        // fire, so they reach the listener current at that moment, not the one set when loading
        // began.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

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

        // Fires before loadAd, so a listener sees the start ahead of the loaded or failed callback
        // for this request.
        if (admobListener!=null) {
            admobListener.onAdStartLoading(TAG);
        }

        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    /**
     * The listener is stored even when nothing is shown; it is invoked only from onAdClosed, so if
     * the ad is not loaded or the user flag is false, the caller gets no callback.
     */
    public static void show(OnAdClosedListener onAdClosedListener) {

        AHFTwo.onAdClosedListener = onAdClosedListener ;

        // No age check in this class, so any loaded ad qualifies.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }
}
