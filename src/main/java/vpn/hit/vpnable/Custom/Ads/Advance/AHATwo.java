/*
 * Keeps a single interstitial ad in static state and runs it through the Google Mobile Ads SDK.
 * setActivity records the activity and ad unit id; load then requests an ad unless one is already
 * loaded or on its way. show displays the ad only while the user is marked present by onStart or
 * onStop. The SDK's load, failure and close callbacks are relayed to an optional AdmobListener,
 * and the close callback also goes to show's listener.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AHATwo {
    public static final String TAG = "AHATwo";

    private static String unitId;
    /**
     * Shared across the process and swapped for a new object on every request, so state checks
     * reflect the latest one.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Initially true; onStop sets it false so that show won't display an ad.
     */
    private static boolean isUserPresent = true;
    private static OnAdClosedListener onAdClosedListener;
    private static AdmobListener admobListener;
    private static Activity activity;

    /**
     * Sets the AdmobListener to null; call setAdmobListener afterwards, or use the three-argument
     * overload, to keep one.
     */
    public static void setActivity(Activity activity, String unitId) {
        AHATwo.activity = activity;
        AHATwo.unitId = unitId;
        AHATwo.admobListener = null;
        AHATwo.onStart();
    }

    public static void setActivity(Activity activity, String unitId, AdmobListener admobListener) {
        AHATwo.activity = activity;
        AHATwo.unitId = unitId;
        AHATwo.admobListener = admobListener;
        AHATwo.onStart();
    }

    public static void setAdmobListener(AdmobListener admobListener) {
        AHATwo.admobListener = admobListener;
    }

    public static void onStart() {
        isUserPresent = true;
    }

    public static void onStop() {
        isUserPresent = false;
    }

    /**
     * Combines the ready and in-flight states; load relies on it to avoid starting a second
     * request.
     */
    public static boolean isAdLoadedOrLoading() {
        return (interstitialAd != null && (interstitialAd.isLoaded() || interstitialAd.isLoading()));
    }

    public static boolean isAdReadyToShow() {
        return (interstitialAd != null && interstitialAd.isLoaded());
    }

    /**
     * Returns at once if setActivity hasn't stored an activity. MobileAds.initialize is called
     * every time; a request is started only when no ad is loaded or loading. Failures are printed
     * and swallowed.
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

    public static void Log() {
        // Prints "isAdReadyToShow" immediately followed by true or false, with no separator.
        Log.e(TAG, "isUserPresent : " + isUserPresent + " | isAdReadyToShow" + isAdReadyToShow());
    }

    private static void loadAdmobInterstitialAd() {
        // A fresh object per request, with its listener set before loadAd so no callback slips
        // past.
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
                // The SDK's error code is forwarded as it is.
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
                // The AdmobListener hears of the close before show's listener does.
                if (admobListener != null) admobListener.onAdClosed(TAG);
                if (onAdClosedListener != null) onAdClosedListener.onAdClosed(TAG);
            }
        });
        // Fires ahead of loadAd, so listeners see the start before any result.
        if (admobListener != null) admobListener.onAdStartLoading(TAG);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static void show(OnAdClosedListener onAdClosedListener) {
        // Stored even when the ad isn't shown, in which case it stays unused until a later close.
        AHATwo.onAdClosedListener = onAdClosedListener;
        // With no ready ad or with the user marked absent, this returns silently and no callback
        // follows.
        if (interstitialAd != null && interstitialAd.isLoaded() && isUserPresent) {
            interstitialAd.show();
        }
    }
}
