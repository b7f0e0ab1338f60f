/*
 * Counts calls of showAd in clicks and plays whatever ad loadAd's callback last stored.
 */
package com.jalrito.nikiskins.prefs.init;

import android.app.Activity;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Keeps one interstitial loaded and shows it on every AdConfig.interstitialEvery-th call of showAd.
 */
public class InterstitialManager {
    private final Activity activity;
    /**
     * Null until a load succeeds and again right after a show; a failed load leaves it null.
     */
    private InterstitialAd interstitialAd;
    private int clicks;

    public InterstitialManager(Activity activity) {
        this.activity = activity;
    }

    public void loadAd() {
        InterstitialAd.load(activity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new AdLoadCallback<InterstitialAd>() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    public void showAd() {
        // With interstitialEvery 3, calls 3, 6 and 9 get past this check, while calls 1, 2, 4 and
        // 5 return at once.
        if (++clicks % AdConfig.interstitialEvery != 0) return;
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            interstitialAd = null;
        }
        // Starts a new load on every qualifying call, even when no ad was ready to show.
        loadAd();
    }
}
