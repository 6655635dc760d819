/*
 * Stand-in for the ad service SDK's InterstitialAd (an ad service: a plain stand-in, no ads are
 * fetched). A unit id of the form ca-app-pub-<digits>/<digits> loads, any other fails with error
 * code 1; show() reports opened, then closed. Callbacks are posted to the main looper, as the
 * SDK delivers them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    static boolean isValidUnitId(String adUnitId) {
        return adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+");
    }

    public void loadAd(AdRequest adRequest) {
        loading = true;
        final boolean success = isValidUnitId(adUnitId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = success;
                if (adListener == null) return;
                if (success) adListener.onAdLoaded();
                else adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) return;
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
