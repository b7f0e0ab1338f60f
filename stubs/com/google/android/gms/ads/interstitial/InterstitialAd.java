// Stand-in for Google Mobile Ads' interstitial (see MobileAds): a request is filled only after a
// test's own MobileAds.setTestFill(true); showing one counts it.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static int shown;

    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        if (MobileAds.requestFilled()) callback.onAdLoaded(new InterstitialAd());
        else callback.onAdFailedToLoad(new LoadAdError());
    }

    public void show(Activity activity) {
        shown++;
    }

    /** How many interstitials were shown since start. */
    public static int getShownCount() {
        return shown;
    }
}
