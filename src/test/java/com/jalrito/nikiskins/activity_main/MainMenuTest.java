/*
 * Drives MainActivity's options menu and back button: the more apps and share intents, the rate
 * item's choice between a store app and the web page, and the order in which back closes the
 * drawer, then the search, then asks before leaving. Started activities are read from the shadow's
 * queue instead of really being launched. installFor registers fake apps so that intent resolution
 * can be controlled.
 */
package com.jalrito.nikiskins.activity_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * Store page without a scheme, shared by the share text (https) and the rate fallback (http).
     */
    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.jalrito.nikiskins";

    @Test
    public void moreAppsAndShareOpenTheirPages() throws Exception {
        Host.start();
        ShadowActivity main = shadowOf(Host.launch());
        // getNextStartedActivity takes the next queued start, so each click is checked against its
        // own intent.
        main.clickMenuItem(R.id.action_more_apps);
        Intent more = main.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Jalrito", more.getDataString());

        main.clickMenuItem(R.id.action_share);
        Intent chooser = main.getNextStartedActivity();
        // Share goes through a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Look at these skins: https://" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity main = shadowOf(Host.launch());
        // only intents an installed app takes can start: a browser is there, a store app not yet
        shadowOf(app).checkActivities(true);
        installFor(app, "http://" + STORE_PAGE);
        main.clickMenuItem(R.id.action_rate);
        assertEquals("http://" + STORE_PAGE, main.getNextStartedActivity().getDataString());

        // Once a handler for market: exists, rate must prefer it over the web page.
        installFor(app, "market://details?id=com.jalrito.nikiskins");
        main.clickMenuItem(R.id.action_rate);
        assertEquals("market://details?id=com.jalrito.nikiskins", main.getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesTheDrawerThenTheSearchThenAsksBeforeLeaving() throws Exception {
        Host.start();
        MainActivity main = (MainActivity) Host.launch();
        Host.awaitList(main);
        // Dialogs already shown during launch are counted, so the later check sees only new ones.
        int dialogs = ShadowDialog.getShownDialogs().size();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so it is open at once. Closing animates, which is why the
        // frame loop follows.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // Sixty frames of 16 ms drive the drawer's scroll to its closed state.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Expanding the action view opens the search. Back must collapse it without showing the
        // exit dialog, as the unchanged dialog count confirms.
        main.toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        assertFalse(main.searchView.isIconified());
        main.onBackPressed();
        assertTrue(main.searchView.isIconified());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // "No" stays, "Yes" leaves
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(main.isFinishing());
            main.onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Do you want to exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
            exit.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(exit.isShowing());
        }
        assertTrue(main.isFinishing());
    }

    /**
     * Registers a fake activity as the handler for a VIEW intent of the URI, named after its
     * scheme. For example, a market URI gives package app.market with activity app.market.Main.
     */
    private static void installFor(Application app, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "app." + intent.getScheme();
        info.activityInfo.name = "app." + intent.getScheme() + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
