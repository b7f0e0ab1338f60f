package com.jalrito.nikiskins.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.RequestConfiguration;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.badge.BadgeDrawable;

import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
    private static RequestQueue queue;
    /**
     * The queue is rebuilt only when the application context differs from the one it was made
     * with.
     */
    private static Context queueContext;

    /**
     * The skin server's address can be pointed elsewhere with the system property
     * "skinserver.url" (the stub server on this machine); otherwise the URL is used as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("skinserver.url");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    /** One request queue for the application. */
    public static RequestQueue requestQueue(Context context) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }

    /** Stores the maximum ad content rating for the age: G under 7, PG under 13, T under 18, else MA. */
    public static void saveContentRating(SharedPreferences sharedPref, int age) {
        App.contentRating = contentRating(age);
        // App.contentRating changes at once; apply() writes the preference in the background.
        sharedPref.edit().putString("content_rating", App.contentRating).apply();
    }

    private static String contentRating(int age) {
        // Age 6 gives G, 12 gives PG, 13 and 17 give T, and 18 gives MA; a negative age gives G.
        if (age < 7) return RequestConfiguration.MAX_AD_CONTENT_RATING_G;
        if (age < 13) return RequestConfiguration.MAX_AD_CONTENT_RATING_PG;
        if (age < 18) return RequestConfiguration.MAX_AD_CONTENT_RATING_T;
        return RequestConfiguration.MAX_AD_CONTENT_RATING_MA;
    }

    /** Sends the age to the server; once it is taken, App.ageChecked and "age_checked" are set. */
    public static void sendAgeData(final Context context, final int age) {
        final Context app = context.getApplicationContext();
        // On an error nothing is set, so the flags keep their earlier values and a later call can
        // try again.
        requestQueue(app).add(new StringRequest(Request.Method.POST, serverUrl("https://skinserver.example/age"),
                response -> {
                    App.ageChecked = true;
                    androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("age_checked", true).apply();
                }, error -> { }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("age", String.valueOf(age));
                return params;
            }
        });
    }

    /** Under 13 is child-directed, under 16 under the age of consent; the rating follows the age. */
    public static RequestConfiguration createRequestConfiguration(int age) {
        return new RequestConfiguration.Builder()
                .setTagForChildDirectedTreatment(age < 13
                        ? RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                        : RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                .setTagForUnderAgeOfConsent(age < 16
                        ? RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
                        : RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
                .setMaxAdContentRating(contentRating(age))
                .build();
    }

    /** Puts a badge showing count into the icon's "ic_badge" layer. */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count, boolean centered) {
        BadgeDrawable badge;
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        // Reusing the badge keeps one drawable per icon; centered then has no effect.
        if (reuse instanceof BadgeDrawable) badge = (BadgeDrawable) reuse;
        else badge = new BadgeDrawable(context, centered);
        badge.setCount(count);
        // mutate stops the layer change from reaching other drawables that share this icon's
        // state.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
