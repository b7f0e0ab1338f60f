/*
 * Tests of how the user's age drives ad settings and server calls. They cover the age bands that
 * pick the content rating and the request configuration, and the single report of the age to the
 * server, retried on a later start when the server was down. They also cover the interstitial
 * cadence fetched from /config and banners on the main and diamond screens. watchRequests taps the
 * Volley queue so tests can wait on and count request paths.
 */
package com.jalrito.nikiskins.prefs;

import static com.jalrito.nikiskins.agedialog.AgeDialogTest.answer;
import static com.jalrito.nikiskins.agedialog.AgeDialogTest.dialog;
import static com.jalrito.nikiskins.agedialog.AgeDialogTest.reopen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_diamond.DiamondActivity;
import com.jalrito.nikiskins.activity_main.MainActivity;
import com.jalrito.nikiskins.prefs.init.AdConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import skinserver.SkinServer;

@RunWith(RobolectricTestRunner.class)
public class AgeAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * These lists are written by the queue's event listener, which Volley can call off the test
     * thread, and read by polling lambdas, hence copy-on-write lists.
     */
    private final List<String> queued = new CopyOnWriteArrayList<>(), finished = new CopyOnWriteArrayList<>();

    @After
    public void noFill() {
        MobileAds.setTestFill(false);
    }

    /** Cancels what the app's start left in flight; records the requests queued from now on. */
    private void watchRequests() {
        RequestQueue queue = CommonUtils.requestQueue(app);
        // An always-true filter cancels everything the app's start queued, so those requests are
        // not counted.
        queue.cancelAll(request -> true);
        // Only requests seen queued from now on are tracked. add returning false skips a repeated
        // queued event, so each request is recorded once.
        Set<Request<?>> watched = ConcurrentHashMap.newKeySet();
        queue.addRequestEventListener((request, event) -> {
            String path = request.getUrl().replaceFirst("^https?://[^/]+", "");
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && watched.add(request)) queued.add(path);
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && watched.contains(request)) finished.add(path);
        });
    }

    @Test
    public void ratingAndRequestConfigurationFollowTheAgeBands() {
        String[] ratings = {"G", "PG", "T", "MA"};
        // age, rating, child-directed, under the age of consent
        int[][] bands = {{1, 0, 1, 1}, {6, 0, 1, 1}, {7, 1, 1, 1}, {12, 1, 1, 1}, {13, 2, 0, 1}, {15, 2, 0, 1},
                {16, 2, 0, 0}, {17, 2, 0, 0}, {18, 3, 0, 0}};
        for (int[] band : bands) {
            String age = "age " + band[0];
            CommonUtils.saveContentRating(prefs, band[0]);
            assertEquals(age, ratings[band[1]], App.contentRating);
            assertEquals(age, ratings[band[1]], prefs.getString("content_rating", null));
            RequestConfiguration configuration = CommonUtils.createRequestConfiguration(band[0]);
            assertEquals(age, ratings[band[1]], configuration.getMaxAdContentRating());
            assertEquals(age, band[2], configuration.getTagForChildDirectedTreatment());
            assertEquals(age, band[3], configuration.getTagForUnderAgeOfConsent());
        }
    }

    @Test
    public void ageIsSentOnceAndRetriedOnALaterStartWhenTheServerWasDown() throws Exception {
        SkinServer server = Host.start();
        int reports = server.ageReports().size();
        MainActivity activity = (MainActivity) Host.launch();
        Host.awaitList(activity);
        watchRequests();
        server.setDown(true);
        answer(dialog(activity), 9, true);
        Host.idleUntil(() -> finished.contains("/age"));
        assertFalse(App.ageChecked || prefs.getBoolean("age_checked", false));

        server.setDown(false);
        // A second onCreate stands for a later app start, which is expected to resend the age
        // because age_checked is still false.
        app.onCreate();
        Host.idleUntil(() -> App.ageChecked && prefs.getBoolean("age_checked", false));
        assertTrue(server.ageReports().subList(reports, server.ageReports().size()).contains(9));

        app.onCreate();
        answer(reopen(activity), 8, true);
        // Two /age requests in all, the failed one and the retry. The third start and the new
        // answer send none.
        assertEquals("sent, retried, then never again", 2, queued.stream().filter("/age"::equals).count());
    }

    @Test
    public void afterConsentBannersLoadAndInterstitialsShowAtTheServersCadence() throws Exception {
        SkinServer server = Host.start();
        watchRequests();
        // Preset to 5 so that a failed fetch can be seen to leave it unchanged.
        AdConfig.interstitialEvery = 5;
        server.setDown(true);
        AdConfig.fetchConfig(app);
        Host.idleUntil(() -> finished.contains("/config"));
        assertEquals("kept when the fetch fails", 5, AdConfig.interstitialEvery);
        server.setDown(false);
        AdConfig.fetchConfig(app);
        // Once the server is up, the fetched value of 3 is expected to replace it.
        Host.idleUntil(() -> AdConfig.interstitialEvery == 3);

        App.consentStatus = 1;
        App.userAge = 18;
        MobileAds.setTestFill(true);
        MainActivity activity = (MainActivity) Host.launch();
        assertTrue(((AdView) ((ViewGroup) activity.findViewById(R.id.adsContainer)).getChildAt(0)).isLoaded());
        int shown = InterstitialAd.getShownCount();
        for (int click = 1; click <= 7; click++) {
            activity.refreshAds();
            // Integer division gives one interstitial per three refreshes. Clicks 1 and 2 add 0,
            // clicks 3 to 5 add 1, and clicks 6 and 7 add 2.
            assertEquals("click " + click, shown + click / 3, InterstitialAd.getShownCount());
        }

        activity.onNavigationItemSelected(new RoboMenuItem(R.id.nav_gold));
        DiamondActivity diamonds = Robolectric.buildActivity(DiamondActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewGroup root = diamonds.findViewById(R.id.rootLayout);
        // The diamond screen's banner is expected as the last child of its rootLayout.
        assertTrue(((AdView) root.getChildAt(root.getChildCount() - 1)).isLoaded());
    }
}
