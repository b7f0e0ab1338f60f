/*
 * Tests the single-skin screen as a user reaches it: each test starts the stub server, launches
 * the main activity, clicks a skin in the home list and builds the skin activity from the recorded
 * start intent, because Robolectric records starts instead of performing them. The tests cover the
 * title and price, the image and the 3D preview's texture, the download dialog's gallery, game and
 * store choices, paying for premium skins in diamonds, and adding a favourite that the favourites
 * list later refreshes from the server. openSkin sets the server URL and main activity fields that
 * the tests read afterwards.
 */
package com.jalrito.nikiskins.activity_skinview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.MainActivity;
import com.jalrito.nikiskins.activity_main.skinlists.FavoriteFragment;
import com.jalrito.nikiskins.activity_skinrender.SkinRenderer;
import com.jalrito.nikiskins.model.Skin;
import com.jalrito.nikiskins.prefs.FavoriteStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinViewActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String server;
    private MainActivity main;

    @Test
    public void clickInTheHomeListOpensTheSkinWithItsPriceAndPicture() throws Exception {
        SkinViewActivity a = openSkin(true);
        String title = a.skin.getTitle();
        // A gold skin's title carries its price in diamonds.
        assertEquals(title + " (" + a.skin.getGold() + " diamonds)", a.getSupportActionBar().getTitle().toString());
        Host.idleUntil(() -> ((ImageView) a.findViewById(R.id.skinImage)).getDrawable() != null);
        // the 3D preview on screen gets the skin's PNG from the server
        Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer"), skin = SkinRenderer.class.getDeclaredField("skin");
        renderer.setAccessible(true);
        skin.setAccessible(true);
        SkinRenderer shown = (SkinRenderer) renderer.get(a.findViewById(R.id.skinRender));
        Bitmap[] png = new Bitmap[1];
        // The one-slot array lets the polling lambda hand back the bitmap it found. sameAs then
        // compares it pixel by pixel with a fresh decode of the served PNG.
        Host.idleUntil(() -> (png[0] = bitmap(skin, shown)) != null);
        try (InputStream in = new URL(a.skin.getSkinUrl()).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(png[0]));
        }
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        // a search result opens without the price
        Intent intent = new Intent(a.getIntent()).putExtra("showGoldTitle", false);
        AppCompatActivity plain = Robolectric.buildActivity(SkinViewActivity.class, intent).setup().get();
        assertEquals(title, plain.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void downloadToGallerySavesTheServedPng() throws Exception {
        SkinViewActivity a = openSkin(false);
        openDialog(a).findViewById(R.id.btnToGallery).performClick();
        File file = saved(a);
        Host.idleUntil(file::exists);
        try (InputStream in = new URL(a.skin.getSkinUrl()).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in), kept = BitmapFactory.decodeFile(file.getPath());
            // Sizes are compared first, so a mismatch reports readable dimensions before the pixel
            // comparison.
            assertEquals(served.getWidth() + "x" + served.getHeight(), kept.getWidth() + "x" + kept.getHeight());
            assertTrue(served.sameAs(kept));
        }
        assertEquals(a.getString(R.string.skin_saved), ShadowToast.getTextOfLatestToast());
        // Saving to the gallery starts no other activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void downloadToGameSavesAndOpensTheGameOrTheTrialsStorePage() throws Exception {
        SkinViewActivity a = openSkin(false);
        // Registers the game as a launcher activity in the shadow package manager so a launch
        // intent for it can resolve.
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, filter);

        Dialog dialog = openDialog(a);
        dialog.findViewById(R.id.btnToMcft).performClick();
        // The game button starts the game and has already saved the skin file.
        assertEquals(game, nextStarted(a).getComponent());
        assertTrue(saved(a).exists());
        dialog.findViewById(R.id.btnToMcftTrial).performClick();
        // The trial is not registered, so its button opens the trial's store page.
        assertEquals("market://details?id=com.mojang.minecrafttrialpe", nextStarted(a).getDataString());
    }

    @Test
    public void premiumChoiceSpendsThePriceOncePerDialogOrSavesNothing() throws Exception {
        SkinViewActivity a = openSkin(true);
        int price = a.skin.getGold();
        // One diamond short: the save is refused with a toast, and neither the balance nor the
        // changed flag moves.
        App.diamonds = price - 1;
        App.diamondsChanged = false;
        openDialog(a).findViewById(R.id.btnToGallery).performClick();
        assertEquals(a.getString(R.string.not_enough_diamonds), ShadowToast.getTextOfLatestToast());
        assertEquals(price - 1, App.diamonds);
        assertFalse(App.diamondsChanged);
        // the dialog closes, so the next one asks for the price again
        Host.idleUntil(() -> dialogFragment(a) == null);
        assertFalse(saved(a).exists());

        App.diamonds = price;
        Dialog dialog = openDialog(a);
        dialog.findViewById(R.id.btnToGallery).performClick();
        // Paying the exact price leaves 0, which is also written to the default shared preferences
        // under "diamonds".
        assertEquals(0, App.diamonds);
        assertTrue(App.diamondsChanged);
        assertEquals(0, androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).getInt("diamonds", -1));
        Host.idleUntil(saved(a)::exists);
        // already paid in this dialog
        dialog.findViewById(R.id.btnToMcft).performClick();
        assertTrue(nextStarted(a).getDataString().startsWith("market://"));
        assertEquals(0, App.diamonds);
        // With a balance of 0, spending 1 is refused.
        assertFalse(App.spendDiamonds(context, 1));
    }

    @Test
    public void favouriteJoinsTheFavouritesListWhichRefreshesFromTheServer() throws Exception {
        server = Host.start().url();
        // A favourite stored before launch with a stale title; the refresh below must replace it
        // by the server's data for id 2.
        new FavoriteStore(context).add(new Skin(new JSONObject().put("id", 2).put("title", "Old name")
                .put("model", "Steve").put("image", server + "/thumb/2.png").put("skin", server + "/skin/2.png")));
        SkinViewActivity a = openSkin(false);
        a.findViewById(R.id.favoriteButton).performClick();
        assertEquals(a.getString(R.string.favorite_added), ShadowToast.getTextOfLatestToast());

        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Selects the drawer item through the listener directly rather than through a click.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_my_favorite));
        Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof FavoriteFragment);
        RecyclerView list = Host.awaitList(main);
        // The old favourite comes first and the skin just added follows it.
        Host.idleUntil(() -> titles(list).equals(Arrays.asList("Old name", a.skin.getTitle())));
        assertEquals(View.GONE, main.findViewById(R.id.no_skins_layout).getVisibility());

        SwipeRefreshLayout refresh = main.findViewById(R.id.swipeToRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.idleUntil(() -> titles(list).equals(Arrays.asList("Dr. Pickaxe", a.skin.getTitle())));
        // written back in place by id, as a new store on the same files reads them
        List<Skin> stored = new FavoriteStore(context).getAll();
        assertEquals(2, stored.size());
        assertEquals("Dr. Pickaxe", stored.get(0).getTitle());
        assertEquals(a.skin.getId(), stored.get(1).getId());
    }

    /** From the launcher: clicks the home list's first skin that is (or is not) gold. */
    private SkinViewActivity openSkin(boolean gold) throws Exception {
        server = Host.start().url();
        main = (MainActivity) Host.launch();
        RecyclerView list = Host.awaitList(main);
        JSONArray page;
        try (InputStream in = new URL(server + "/data?home&page=1&sort=0").openStream()) {
            page = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
        }
        Host.idleUntil(() -> list.getAdapter().getItemCount() == page.length());
        int i = 0;
        while ((page.getJSONObject(i).getInt("gold") > 0) != gold) i++;
        int position = i;
        // Scrolling first makes sure a holder exists at that position before it is clicked.
        list.scrollToPosition(position);
        Host.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SkinViewActivity.class.getName(), intent.getComponent().getClassName());
        SkinViewActivity a = Robolectric.buildActivity(SkinViewActivity.class, intent).setup().get();
        assertEquals(page.getJSONObject(position).getInt("id"), a.skin.getId());
        return a;
    }

    private static Bitmap bitmap(Field skin, SkinRenderer renderer) {
        try {
            return (Bitmap) skin.get(renderer);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static DialogFragment dialogFragment(SkinViewActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogDownload");
    }

    private static Dialog openDialog(SkinViewActivity a) throws Exception {
        a.findViewById(R.id.downloadButton).performClick();
        // Waits until the dialog fragment exists and its dialog is actually showing.
        Host.idleUntil(() -> dialogFragment(a) != null && dialogFragment(a).getDialog() != null
                && dialogFragment(a).getDialog().isShowing());
        return dialogFragment(a).getDialog();
    }

    private static Intent nextStarted(SkinViewActivity a) throws Exception {
        Intent[] next = new Intent[1];
        // Polls because the start can happen after queued work runs; the array carries the intent
        // out of the lambda.
        Host.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    private static File saved(SkinViewActivity a) {
        // The file that a save is expected to write: skin_<id>.png in the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "skin_" + a.skin.getId() + ".png");
    }

    private static List<String> titles(RecyclerView list) {
        // Sized by the adapter and filled only from laid-out children, so any position off screen
        // stays null and would fail the callers' equality checks.
        String[] titles = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < list.getChildCount(); i++)
            titles[list.getChildAdapterPosition(list.getChildAt(i))] = ((TextView) list.getChildAt(i).findViewById(R.id.skin_title)).getText().toString();
        return new ArrayList<>(Arrays.asList(titles));
    }
}
