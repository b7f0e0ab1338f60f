/*
 * Robolectric tests of the age and consent dialog on the main screen. Each test starts the
 * SkinServer through Host, launches MainActivity, waits for the fragment tagged "DialogAge" to
 * show, then sets its seek bar and checkbox and submits. The checks cover what lands in the
 * default SharedPreferences, in App's static fields, in the ad stubs' counters and in the server's
 * age reports. The static helpers dialog, answer and reopen are also used by AgeAndAdsTest.
 */
package com.jalrito.nikiskins.agedialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.MainActivity;
import com.jalrito.nikiskins.privacy.PrivacyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import skinserver.SkinServer;

@RunWith(RobolectricTestRunner.class)
public class AgeDialogTest {
    /**
     * The same default preference store the app writes the answer to, so the tests can read back
     * user_age, consent_status, content_rating and age_checked.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @After
    public void noFill() {
        // The stub's fill flag is static, so it is turned off after each test; otherwise a later
        // test would start with filled ad requests.
        MobileAds.setTestFill(false);
    }

    /** Waits for the age dialog to show and returns its window. */
    public static Dialog dialog(MainActivity activity) throws InterruptedException {
        // A one-element array lets the lambda hand the found dialog back, since a lambda can only
        // capture effectively final locals.
        Dialog[] shown = new Dialog[1];
        Host.idleUntil(() -> {
            AgeDialogFragment f = (AgeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAge");
            // The fragment is null-checked before getDialog is called, and the assignment keeps
            // the last dialog seen so it can be returned once it is showing.
            return f != null && (shown[0] = f.getDialog()) != null && shown[0].isShowing();
        });
        return shown[0];
    }

    /** Submits the dialog; a shake runs out when the looper next idles. */
    public static void answer(Dialog dialog, int age, boolean agree) {
        ((SeekBar) dialog.findViewById(R.id.ageSeekBar)).setProgress(age);
        ((CheckBox) dialog.findViewById(R.id.agreeCheckBox)).setChecked(agree);
        // Submit only after both inputs are set. An invalid pair is expected to start a shake
        // animation on the offending view and leave the dialog open.
        dialog.findViewById(R.id.submitButton).performClick();
    }

    /**
     * Brings the dialog back through the action_consent options item, then waits for it as on
     * first run.
     */
    public static Dialog reopen(MainActivity activity) throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.action_consent);
        return dialog(activity);
    }

    @Test
    public void firstRunDialogStoresTheAnswerSendsTheAgeAndStartsAds() throws Exception {
        SkinServer server = Host.start();
        int reports = server.ageReports().size();
        // With fill on, any ad requested before consent would load, which gives the assertFalse
        // below its meaning.
        MobileAds.setTestFill(true);
        MainActivity activity = (MainActivity) Host.launch();
        Dialog dialog = dialog(activity);
        AdView banner = (AdView) ((ViewGroup) activity.findViewById(R.id.adsContainer)).getChildAt(0);
        int shown = InterstitialAd.getShownCount();
        // Even with fill on, refreshing before any answer must neither load the banner nor show an
        // interstitial.
        for (int i = 0; i < 3; i++) activity.refreshAds();
        assertFalse(banner.isLoaded());
        assertEquals(shown, InterstitialAd.getShownCount());

        ((SeekBar) dialog.findViewById(R.id.ageSeekBar)).setProgress(10);
        assertEquals("10", ((TextView) dialog.findViewById(R.id.tvAge)).getText().toString());
        // Robolectric's drawable shadow records the resource id the drawable was created from, so
        // the picture for age 10 can be compared by id.
        assertEquals(R.drawable.age_three, shadowOf(((ImageView) dialog.findViewById(R.id.picImgView)).getDrawable()).getCreatedFromResId());
        answer(dialog, 10, true);

        assertFalse(dialog.isShowing());
        // Age 10 falls in the 7 to 12 band, so the expected rating is PG, matching the band table
        // in AgeAndAdsTest.
        assertEquals(10, prefs.getInt("user_age", 0));
        assertEquals(1, prefs.getInt("consent_status", 0));
        assertEquals("PG", prefs.getString("content_rating", null));
        // The same banner found before the answer only loads once consent is given.
        assertTrue(banner.isLoaded());
        assertEquals("PG", MobileAds.getRequestConfiguration().getMaxAdContentRating());
        // The age report is asynchronous, so the test waits until both the static flag and the
        // stored flag are set.
        Host.idleUntil(() -> App.ageChecked && prefs.getBoolean("age_checked", false));
        assertTrue(server.ageReports().subList(reports, server.ageReports().size()).contains(10));
    }

    @Test
    public void menuReopensTheDialogWithTheStoredAnswerAndReloadsAdsWhenTheAgeChanges() throws Exception {
        Host.start();
        // These fields are set before launch, so the app starts as if the question was already
        // answered and no dialog should appear.
        App.consentStatus = 1;
        App.userAge = 16;
        App.ageChecked = true;
        MainActivity activity = (MainActivity) Host.launch();
        // Runs posted work so a dialog, if one were queued, would already be added when the null
        // check runs.
        shadowOf(getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogAge"));

        Dialog dialog = reopen(activity);
        assertTrue(((CheckBox) dialog.findViewById(R.id.agreeCheckBox)).isChecked());
        assertEquals("16", ((TextView) dialog.findViewById(R.id.tvAge)).getText().toString());
        // MobileAds counts every ad request, so the difference shows how many loads the answer
        // caused.
        int requests = MobileAds.getRequestCount();
        answer(dialog, 12, true);
        assertEquals(12, prefs.getInt("user_age", 0));
        // Changing the age from 16 to 12 is expected to cost exactly two requests.
        assertEquals("banner and interstitial reloaded", requests + 2, MobileAds.getRequestCount());
        assertEquals("PG", MobileAds.getRequestConfiguration().getMaxAdContentRating());

        answer(reopen(activity), 12, true);
        // Submitting the same age 12 again must not reload anything.
        assertEquals(requests + 2, MobileAds.getRequestCount());
    }

    @Test
    public void aDialogRestoredWithARecreatedScreenStartsItsAds() throws Exception {
        Host.start();
        MobileAds.setTestFill(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        dialog(controller.get());
        // recreate rebuilds the activity, and controller.get() then returns the new instance whose
        // restored dialog is answered.
        controller.recreate();
        answer(dialog(controller.get()), 10, true);
        assertTrue(((AdView) ((ViewGroup) controller.get().findViewById(R.id.adsContainer)).getChildAt(0)).isLoaded());
    }

    @Test
    public void invalidAnswersShakeAndStoreNothingAndTheAgeIsNeverRaised() throws Exception {
        Host.start();
        MainActivity activity = (MainActivity) Host.launch();
        Dialog dialog = dialog(activity);
        View bar = dialog.findViewById(R.id.ageSeekBar), box = dialog.findViewById(R.id.agreeCheckBox);
        answer(dialog, 0, true);
        assertNotNull(bar.getAnimation());
        assertNull(box.getAnimation());
        // Per answer's note, idling lets the first shake finish, so the seek bar has no animation
        // at the second check.
        shadowOf(getMainLooper()).idle();
        answer(dialog, 18, false);
        // At 18 the label reads "18+" rather than the number.
        assertEquals("18+", ((TextView) dialog.findViewById(R.id.tvAge)).getText().toString());
        assertNotNull(box.getAnimation());
        assertNull(bar.getAnimation());
        assertTrue(dialog.isShowing());
        // A rejected answer stores nothing at all, not even partial values.
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(0, App.consentStatus);

        answer(dialog, 18, true);
        assertEquals("MA", prefs.getString("content_rating", null));
        // Waits for the report of the first valid answer before reopening.
        Host.idleUntil(() -> App.ageChecked);
        answer(reopen(activity), 15, true);
        answer(reopen(activity), 17, true);
        // Lowering to 15 is stored, but the later 17 is not, so the stored age stays 15 with
        // rating T.
        assertEquals(15, prefs.getInt("user_age", 0));
        assertEquals("T", prefs.getString("content_rating", null));
    }

    @Test
    public void privacyOpensFromTheDialogLinkAndTheMenu() throws Exception {
        Host.start();
        MainActivity activity = (MainActivity) Host.launch();
        dialog(activity).findViewById(R.id.policyLink).performClick();
        assertPrivacyShown(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        assertPrivacyShown(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds the started intent into a live PrivacyActivity and checks its text and toolbar title.
     * It then clicks every ImageButton child of the toolbar, among which the up arrow is expected,
     * and that click must finish the screen.
     */
    private static void assertPrivacyShown(Intent intent) {
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) privacy.findViewById(R.id.privacyText)).getText().toString());
        Toolbar toolbar = privacy.findViewById(R.id.toolbar);
        assertEquals(privacy.getString(R.string.privacy_title), toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue("back arrow closes the screen", privacy.isFinishing());
    }
}
