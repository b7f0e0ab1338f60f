// Stand-in for Google Mobile Ads (not to be had here): a plain ad service. Initialisation
// completes at once; every ad request gets no fill and no reward is ever granted, unless a
// test's own call to setTestFill / setTestReward says otherwise.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean fill;
    private static boolean reward;
    private static int requests;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** Test use only: whether ad requests are filled from now on. */
    public static void setTestFill(boolean filled) {
        fill = filled;
    }

    /** Test use only: whether a shown rewarded ad grants its reward. */
    public static void setTestReward(boolean granted) {
        reward = granted;
    }

    /** Counts one ad request and tells whether it is filled. */
    public static boolean requestFilled() {
        requests++;
        return fill;
    }

    public static boolean rewardGranted() {
        return reward;
    }

    /** Number of ad requests made since start. */
    public static int getRequestCount() {
        return requests;
    }
}
