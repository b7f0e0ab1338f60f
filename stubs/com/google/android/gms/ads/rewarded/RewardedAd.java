// Stand-in for Google Mobile Ads' rewarded ad (see MobileAds): filled only after a test's own
// MobileAds.setTestFill(true); its reward comes only after MobileAds.setTestReward(true).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, AdLoadCallback<RewardedAd> callback) {
        if (MobileAds.requestFilled()) callback.onAdLoaded(new RewardedAd());
        else callback.onAdFailedToLoad(new LoadAdError());
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (MobileAds.rewardGranted()) listener.onUserEarnedReward(new RewardItem());
    }
}
