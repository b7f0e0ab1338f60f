/*
 * Checks the rating prompt card on the main screen: when it appears across launches and days, and
 * where each of its answers leads. Time is simulated by moving the prompt's stored start back in
 * the "amplify" preferences. Each relaunch re-runs App.onCreate and the launcher path, so what the
 * prompt stored earlier in a test carries into later launches.
 */
package com.jalrito.nikiskins.activity_main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {
    /**
     * The same application object serves every relaunch in a test; only its onCreate is run again.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    private Activity main;

    @Test
    public void promptShowsFromTheThirdLaunchAWeekAfterTheFirst() throws Exception {
        Host.start();
        main = Host.launch();
        // Relaunches 0, 0 and 6 days later stay hidden. The one a further day on, 7 days after the
        // first launch, shows the card.
        assertEquals(View.GONE, card());
        assertEquals(View.GONE, relaunch(0));
        assertEquals(View.GONE, relaunch(0));
        assertEquals(View.GONE, relaunch(6));
        assertEquals(View.VISIBLE, relaunch(1));
        // Exactly one view shows the opening question.
        assertEquals(1, find("Enjoying Skins?").size());
    }

    @Test
    public void rateAnswerOpensTheStorePageAndEndsThePrompt() throws Exception {
        Host.start();
        // Moving the start back eight days first means only the launch count can hold the card
        // back below.
        daysPass(8);
        assertEquals(View.GONE, relaunch(0));
        assertEquals(View.VISIBLE, relaunch(0));
        // Yes to the opening question, then the positive answer to the follow-up, opens the store.
        click("Yes");
        click("Sure thing!");
        assertEquals(View.GONE, card());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalrito.nikiskins", store.getDataString());
        // After the rate answer, the card stays hidden even 30 days later.
        assertEquals(View.GONE, relaunch(30));
    }

    @Test
    public void feedbackAnswerWritesTheMailAndNotNowWaitsAWeek() throws Exception {
        Host.start();
        daysPass(8);
        relaunch(0);
        assertEquals(View.VISIBLE, relaunch(0));
        click("No");
        // Not right now hides the card, starts nothing, and restarts the one-week wait: still
        // hidden after 6 days, shown on day 7.
        click("Not right now");
        assertEquals(View.GONE, card());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(View.GONE, relaunch(6));
        assertEquals(View.VISIBLE, relaunch(1));

        // This time No leads to the feedback question, and its positive answer writes a mail.
        click("No");
        assertEquals(1, find("Would you mind giving us some feedback?").size());
        click("Sure thing!");
        assertEquals(View.GONE, card());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"contact@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Skins Android App Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body carries the device model and API level, followed by a blank line.
        assertEquals("Device: " + Build.MODEL + "\nAndroid API: " + Build.VERSION.SDK_INT + "\n\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Moves the prompt's stored start of the wait back, as if the days had passed. */
    private void daysPass(int days) {
        SharedPreferences prefs = app.getSharedPreferences("amplify", Context.MODE_PRIVATE);
        // Subtracts days × 86,400,000 ms. For example, 8 days moves the start back 691,200,000 ms.
        // A missing value is read as 0.
        prefs.edit().putLong("since", prefs.getLong("since", 0) - days * 86_400_000L).apply();
    }

    /** Starts the app again, the given days later, from its launcher; returns the card's visibility. */
    private int relaunch(int days) throws Exception {
        daysPass(days);
        // Repeats the application's start-up on the same object, as a fresh start would, before
        // the launcher path runs.
        app.onCreate();
        main = Host.launch();
        return card();
    }

    private int card() {
        return main.findViewById(R.id.appiraterCard).getVisibility();
    }

    private ArrayList<View> find(String text) {
        ArrayList<View> found = new ArrayList<>();
        main.findViewById(R.id.prompt_view).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private void click(String text) {
        // Clicks the first view showing the text; it throws if no view shows it.
        find(text).get(0).performClick();
    }
}
