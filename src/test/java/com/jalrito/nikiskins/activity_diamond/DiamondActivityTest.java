/*
 * Exercises DiamondActivity against the stub skin server and the MobileAds test switches: the gold
 * skin list, a sort chosen before the first page, the rewarded ad from the diamond dialog, and the
 * diamond badge on the toolbar. Diamond counts live in App's static fields, so each test sets them
 * first. The fill and reward switches are static too and are reset after each test. The badge is
 * read by drawing the toolbar icon onto a canvas that records the text and circle, which leaves
 * the circle's geometry in this class's fields.
 */
package com.jalrito.nikiskins.activity_diamond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.model.Skin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class DiamondActivityTest {
    /**
     * Centre and radius of the last circle the badge drew, written by badge() so assertions can
     * check its size and placement.
     */
    private float radius, x, y;

    /**
     * Fill and reward are static switches, so if they stayed on, a later test would get ads it
     * never turned on.
     */
    @After
    public void resetAds() {
        MobileAds.setTestFill(false);
        MobileAds.setTestReward(false);
    }

    @Test
    public void drawerGoldItemShowsTheGoldSkinsAndTheDiamondBadge() throws Exception {
        String server = Host.start().url();
        // Set before launch so the screen first draws the badge with 3.
        App.diamonds = 3;
        Activity main = Host.launch();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gold, 0);
        // The drawer item only queues an intent; the test builds the activity from that intent
        // itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DiamondActivity.class.getName(), intent.getComponent().getClassName());

        DiamondActivity gold = Robolectric.buildActivity(DiamondActivity.class, intent).setup().get();
        RecyclerView list = Host.awaitList(gold);
        // Fetches the same page 1, sort 0 query straight from the server to know which titles the
        // list must show.
        JSONArray page = new JSONArray(new Scanner(new URL(server + "/data?gold&page=1&sort=0").openStream()).useDelimiter("\\A").next());
        assertTrue(page.length() > 0);
        Host.idleUntil(() -> list.getAdapter().getItemCount() == page.length());
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            JSONObject skin = page.getJSONObject(list.getChildAdapterPosition(item));
            // Every shown skin must be a gold one (gold above 0), and its gold icon must be
            // visible.
            assertTrue(skin.getInt("gold") > 0);
            assertEquals(skin.getString("title"), ((TextView) item.findViewById(R.id.skin_title)).getText().toString());
            assertEquals(View.VISIBLE, item.findViewById(R.id.goldIcon).getVisibility());
        }
        assertEquals("3", badge(gold));
        // With bounds 0 to 96, a circle centred at (80, 16) with radius 14 passes: 80 and 16 are
        // both at least 14, and 80 + 14 = 94 stays within 96.
        assertTrue("badge inside the icon", x >= radius && y >= radius && x + radius <= 96);
    }

    @Test
    public void aSortChosenBeforeTheFirstPageArrivesIsTheOneShown() throws Exception {
        String server = Host.start().url();
        // The sort is changed after create but before start and resume, so before the first page
        // can arrive.
        ActivityController<DiamondActivity> controller = Robolectric.buildActivity(DiamondActivity.class).create();
        controller.get().setSortType(2);
        DiamondActivity gold = controller.start().resume().visible().get();
        JSONArray page = new JSONArray(new Scanner(new URL(server + "/data?gold&page=1&sort=2").openStream()).useDelimiter("\\A").next());
        Host.awaitList(gold);
        // Extra idle time lets any late response land. The list must still hold exactly the sort 2
        // page, in order, compared by id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(page.length(), gold.skins.size());
        for (int i = 0; i < page.length(); i++) assertEquals(page.getJSONObject(i).getInt("id"), ((Skin) gold.skins.get(i)).getId());
    }

    @Test
    public void rewardedAdFromTheDiamondDialogAddsOneDiamond() throws Exception {
        DiamondActivity gold = open(4).get();
        // Together, these switches make the next requested ad fill and grant its reward, so the
        // assertions right after the click already see the reward.
        MobileAds.setTestFill(true);
        MobileAds.setTestReward(true);
        Dialog dialog = showDialog(gold);
        assertEquals("4", ((TextView) dialog.findViewById(R.id.tvDiamonds)).getText().toString());
        dialog.findViewById(R.id.btnGetDiamond).performClick();

        // One reward moves 4 to 5 in memory, in the default shared preferences under "diamonds",
        // and on the badge.
        assertEquals(5, App.diamonds);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(gold).getInt("diamonds", 0));
        assertEquals("5", badge(gold));

        // a dialog restored with a re-created screen reports to the new screen
        ActivityController<DiamondActivity> controller = Robolectric.buildActivity(DiamondActivity.class).setup();
        // The dialog is open when the activity is recreated. The fragment manager restores it
        // under the same tag, and its button must credit the new activity's badge: 5 + 1 = 6.
        showDialog(controller.get());
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("DiamondDialog")).getDialog()
                .findViewById(R.id.btnGetDiamond).performClick();
        assertEquals("6", badge(controller.get()));
    }

    @Test
    public void noDiamondWithoutNetworkOrWithoutFill() throws Exception {
        DiamondActivity gold = open(2).get();
        MobileAds.setTestReward(true);
        ConnectivityManager connectivity = gold.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Baseline of requests already made, so the checks count only this test's requests.
        int requests = MobileAds.getRequestCount();

        // offline: the ad is not even asked for, filled or not
        MobileAds.setTestFill(true);
        // With no active network, the click must return before any request, even though fill is
        // on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        showDialog(gold).findViewById(R.id.btnGetDiamond).performClick();
        assertEquals(requests, MobileAds.getRequestCount());
        assertEquals(2, App.diamonds);

        // online without fill: asked for, never shown, so no reward
        MobileAds.setTestFill(false);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        showDialog(gold).findViewById(R.id.btnGetDiamond).performClick();
        // Back online but without fill, exactly one request is made. No ad is shown, so the reward
        // never runs and diamonds stay at 2.
        assertEquals(requests + 1, MobileAds.getRequestCount());
        assertEquals(2, App.diamonds);
        assertEquals("2", badge(gold));
    }

    @Test
    public void badgeGrowsFromTenAndRedrawsOnceAfterASpendElsewhere() throws Exception {
        ActivityController<DiamondActivity> controller = open(9);
        assertEquals("9", badge(controller.get()));
        float oneDigit = radius;

        // a purchase on another screen: the next resume redraws the badge, and only that one
        App.diamonds = 11;
        assertTrue(App.spendDiamonds(controller.get(), 1));
        controller.pause().resume();
        assertEquals("10", badge(controller.get()));
        // Two digits need a larger circle than one, so the radius saved from "9" must be smaller.
        assertTrue(radius > oneDigit);
        // The resume has consumed the flag, which is why the next change goes unseen.
        assertFalse(App.diamondsChanged);
        // Setting the field directly, without the flag, is not picked up: the badge keeps showing
        // 10.
        App.diamonds = 7;
        controller.pause().resume();
        assertEquals("10", badge(controller.get()));
    }

    /**
     * Starts the server, sets the diamond count, clears any change flag left from an earlier test,
     * and builds a fully set-up activity.
     */
    private static ActivityController<DiamondActivity> open(int diamonds) throws Exception {
        Host.start();
        App.diamonds = diamonds;
        App.diamondsChanged = false;
        return Robolectric.buildActivity(DiamondActivity.class).setup();
    }

    /**
     * Opens the diamond dialog through the toolbar's gold item and returns the dialog of the
     * fragment tagged DiamondDialog. The looper is idled because fragment transactions are posted
     * rather than run at once.
     */
    private static Dialog showDialog(DiamondActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_gold);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DiamondDialog")).getDialog();
    }

    /** The text the toolbar's diamond icon draws on its badge; its circle's radius goes to radius. */
    private String badge(DiamondActivity activity) {
        // Lets any posted badge redraw run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Drawable icon = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_gold).getIcon();
        // Drawing needs bounds; 96 is the square size that the placement check in the first test
        // relies on.
        icon.setBounds(0, 0, 96, 96);
        String[] text = new String[1];
        // Only drawText and drawCircle are overridden to record their arguments, and other drawing
        // goes to the bitmap. If the icon draws several texts or circles, the last one wins.
        icon.draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String s, float x, float y, Paint paint) {
                text[0] = s;
            }

            @Override
            public void drawCircle(float cx, float cy, float r, Paint paint) {
                radius = r;
                x = cx;
                y = cy;
            }
        });
        // Null if the icon drew no text.
        return text[0];
    }
}
