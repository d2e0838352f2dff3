/*
 * Keeps one lazily created AdManager and one interstitial in static fields. Each createAd call
 * makes a new interstitial, starts loading it and replaces the previous one. getAd returns null
 * until the first call.
 */
package com.welrofen.photoeditor.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.welrofen.photoeditor.R;

/**
 * Loads the banners and the one interstitial that the screens share. The interstitial is static,
 * so the one a screen's AdManager made is the one getInstance().getAd() returns on the next.
 */
public class AdManager {
    private static AdManager instance;
    private static InterstitialAd interstitialAd;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void createAd(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getAd() {
        return interstitialAd;
    }

    /**
     * A new request is built on every call, so calling this twice loads the view twice.
     */
    public void LoadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
