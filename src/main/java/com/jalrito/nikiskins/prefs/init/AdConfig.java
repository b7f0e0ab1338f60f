package com.jalrito.nikiskins.prefs.init;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.jalrito.nikiskins.prefs.CommonUtils;

/**
 * Ad settings read from the server at start; the defaults stand while the fetch has not answered.
 */
public class AdConfig {
    /** An interstitial is shown on every this many skin clicks. */
    public static int interstitialEvery = 3;

    /**
     * A failed request or a missing key keeps the current value, and anything below 1 becomes 1,
     * so InterstitialManager's modulo never divides by zero.
     */
    public static void fetchConfig(Context context) {
        CommonUtils.requestQueue(context).add(new JsonObjectRequest(CommonUtils.serverUrl("https://skinserver.example/config"), null,
                response -> interstitialEvery = Math.max(1, response.optInt("interstitial_every", interstitialEvery)),
                error -> { }));
    }
}
