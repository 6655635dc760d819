/*
 * Holds one interstitial ad in static fields and manages it through the Google Mobile Ads SDK. The
 * call order is setActivity to store the activity and unit id, load to fetch, and show once the ad
 * has loaded. onStart and onStop set a presence flag that show requires. SDK events go to an
 * optional AdmobListener, and closes also go to the listener passed to show.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AHFOne {
    public static final String TAG = "AHFOne";

    private static String unitId;
    /**
     * A single process-wide instance, rebuilt by each request, so checks on it describe the newest
     * request.
     */
    private static InterstitialAd interstitialAd;
    /**
     * True by default and after onStart or setActivity; false after onStop, which blocks show.
     */
    private static boolean isUserPresent = true;
    private static OnAdClosedListener onAdClosedListener;
    private static AdmobListener admobListener;
    private static Activity activity;

    /**
     * Discards any previously set AdmobListener.
     */
    public static void setActivity(Activity activity, String unitId) {
        AHFOne.activity = activity;
        AHFOne.unitId = unitId;
        AHFOne.admobListener = null;
        AHFOne.onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener) {
        AHFOne.activity = activity;
        AHFOne.unitId = unitId;
        AHFOne.admobListener = admobListener;
        AHFOne.onStart();
    }

    public static void setAdmobListener(AdmobListener admobListener) {
        AHFOne.admobListener = admobListener;
    }

    public static void onStart() {
        isUserPresent = true;
    }

    public static void onStop() {
        isUserPresent = false;
    }

    /**
     * True if the ad is either ready or still loading; load uses it to skip a duplicate request.
     */
    public static boolean isAdLoadedOrLoading() {
        return (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading()));
    }

    public static boolean isAdReadyToShow() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * Needs an activity from setActivity, otherwise it has no effect. It initializes the SDK on
     * each call and requests an ad only when none is loaded or loading, so a ready ad survives
     * repeated calls. Any exception is printed rather than thrown.
     */
    public static void load() {
        try {
            if (activity != null) {
                MobileAds.initialize(activity);
                if (!isAdLoadedOrLoading())
                    loadAdmobInterstitialAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadAdmobInterstitialAd() {
        // New ad object for this request; the listener goes on before loadAd so no event is lost.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (admobListener != null) admobListener.onAdLoaded(TAG, interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Relays the SDK's error code unchanged.
                if (admobListener != null) admobListener.onAdFailedToLoad(TAG, i);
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
                // Listener order on close: AdmobListener first, then the one from show.
                if (admobListener != null) admobListener.onAdClosed(TAG);
                if (onAdClosedListener != null) onAdClosedListener.onAdClosed(TAG);
            }
        });
        // Reported before the request is sent.
        if (admobListener != null) admobListener.onAdStartLoading(TAG);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(OnAdClosedListener onAdClosedListener) {
        // Kept whether or not the ad is displayed; if nothing is displayed, it is not invoked now.
        AHFOne.onAdClosedListener = onAdClosedListener;
        // If any condition fails, nothing is shown and no listener hears about it.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }
}
