/*
 * Requests a rewarded ad each time showAd is called and shows it as soon as it loads. When the
 * user earns the reward, one diamond is added through App and the listener, if one is set, is
 * told.
 */
package com.jalrito.nikiskins.prefs.init;

import android.app.Activity;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.jalrito.nikiskins.App;

/**
 * Loads and shows a rewarded ad; its reward adds one diamond and tells the listener.
 */
public class RewardedAdManager {
    public interface Listener {
        void onRewardGranted();
    }

    private final Activity activity;
    /**
     * Optional and can be replaced at any time. With null, a reward only adds the diamond.
     */
    private Listener listener;

    public RewardedAdManager(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void showAd() {
        RewardedAd.load(activity, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new AdLoadCallback<RewardedAd>() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Runs only after a load has succeeded and the ad has granted its reward,
                        // so an ad that never fills adds nothing.
                        ad.show(activity, reward -> {
                            App.addDiamond(activity);
                            if (listener != null) listener.onRewardGranted();
                        });
                    }
                });
    }
}
