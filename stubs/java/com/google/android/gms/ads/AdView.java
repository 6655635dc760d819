/*
 * Stand-in for the ad service SDK's banner AdView: a plain view that is shown once its unit id
 * loads by the rule in InterstitialAd.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setVisibility(GONE);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(50);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
        final boolean success = InterstitialAd.isValidUnitId(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(success ? VISIBLE : GONE);
            }
        });
    }
}
