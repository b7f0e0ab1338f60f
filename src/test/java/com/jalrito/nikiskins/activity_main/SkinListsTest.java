/*
 * Tests for the main screen's skin lists, run under Robolectric against the stub skin server that
 * Host starts. Each test starts from a launched main activity whose first list has loaded. It then
 * drives the drawer, scrolling, pull-to-refresh, server failures, search, sort and rotation, and
 * compares the fragment's items and bound views with pages fetched straight from the server. The
 * request count taken at setup lets assertions count only the requests a test itself causes. The
 * current fragment and its layout manager are looked up again on every use, because navigation
 * replaces the fragment.
 */
package com.jalrito.nikiskins.activity_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.Host;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.model.Skin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import skinserver.SkinServer;

/** The skin lists as a user drives them from the launcher, against the stub skin server. */
@RunWith(RobolectricTestRunner.class)
public class SkinListsTest {
    private SkinServer server;
    private MainActivity activity;
    private int homeRequests; // the server's count before this test's own home requests

    @Before
    public void launch() throws Exception {
        server = Host.start();
        activity = (MainActivity) Host.launch();
        Host.awaitList(activity);
        // Read only after awaitList, so the launch's own page-one request is already in the
        // baseline and each later home request adds exactly one.
        homeRequests = server.requestCount("home");
    }

    @Test
    public void drawerItemsLoadPageOneOfTheirListAndSetTheTitle() throws Exception {
        // These three arrays are parallel: index i pairs a drawer item with its expected title and
        // the server list it must request. Home comes last, so the thumbnail check after the loop
        // runs on the home list.
        int[] items = {R.id.nav_random, R.id.nav_ver_old, R.id.nav_ver_new, R.id.nav_model_steve, R.id.nav_model_alex, R.id.nav_home};
        int[] titles = {R.string.nav_random, R.string.nav_type_old, R.string.nav_type_new, R.string.nav_model_steve, R.string.nav_model_alex, R.string.nav_home};
        String[] lists = {"random", "version_old", "version_new", "model_steve", "model_alex", "home"};
        for (int i = 0; i < items.length; i++) {
            // Taken per list just before navigating, so the assertion below proves that picking
            // the item caused exactly one request for that list.
            int requests = server.requestCount(lists[i]);
            nav(items[i]);
            assertEquals(activity.getString(titles[i]), activity.getSupportActionBar().getTitle().toString());
            // nav returns once the new fragment has a view, which can be before it has an adapter.
            Host.idleUntil(() -> list().recyclerView.getAdapter() != null);
            assertEquals(requests + 1, server.requestCount(lists[i]));
            JSONArray page = page(lists[i] + "&page=1&sort=0");
            awaitItems(page.length());
            // The random list (index 0) only has to differ in order from home's first page. Every
            // other list must match its own page exactly.
            if (i == 0) assertNotEquals(ids(page("home&page=1&sort=0")), ids(list().items)); // shuffled
            else assertShown(page, false);
        }
        // thumbnails come from the server through DropShadowTransformation: 48x96 with an 18 px margin
        for (int c = 0; c < list().recyclerView.getChildCount(); c++) {
            ImageView thumb = list().recyclerView.getChildAt(c).findViewById(R.id.news_image);
            // Each visible thumbnail must become a bitmap 132 px high: 96 plus two 18 px margins.
            Host.idleUntil(() -> thumb.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getHeight() == 132);
        }
    }

    @Test
    public void scrollingPastTheThresholdAppendsPageTwo() throws Exception {
        // Two pages of 50 make 100, so this scrolls until page two has been appended.
        scrollUntil(() -> list().items.size() == 100);
        assertEquals(homeRequests + 1, server.requestCount("home"));
        List<Integer> both = ids(page("home&page=1&sort=0"));
        both.addAll(ids(page("home&page=2&sort=0")));
        // Page two is appended after page one in server order; it does not replace it.
        assertEquals(both, ids(list().items));
    }

    @Test
    public void pullToRefreshReloadsPageOne() throws Exception {
        scrollUntil(() -> list().items.size() == 100);
        // Back to the top first, because SwipeRefreshLayout only starts a pull when its child
        // cannot scroll up.
        list().recyclerView.scrollBy(0, -100_000);
        SwipeRefreshLayout swipe = list().swipeRefresh;
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y=10, moves in 50 px steps down to y=600, then up at 600, with
        // event times rising, which pulls far enough to trigger a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        // Lets the spinner's animations run in looper time before the completion call below.
        idle(1000);
        // The layout calls its listener from the spinner's View.onAnimationEnd, which only drawing calls: call it as drawing would.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // The layout has the list and the spinner as its two children, so 1 minus the list's index
        // gives the spinner's index: the list at 0 gives 1.
        animationEnd.invoke(swipe.getChildAt(1 - swipe.indexOfChild(list().recyclerView))); // the spinner
        awaitItems(50);
        assertFalse(swipe.isRefreshing());
        // The refresh is the second home request after setup: page two, then a fresh page one.
        assertEquals(homeRequests + 2, server.requestCount("home"));
        assertEquals(ids(page("home&page=1&sort=0")), ids(list().items));
        // Refreshing also resets the scroll listener's paging back to page one.
        assertEquals(1, list().scrollListener.getCurrentPage());
    }

    @Test
    public void failedLoadsShowTheSnackbarAndRetryLoadsThePageAgain() throws Exception {
        server.setDown(true);
        // With the server down, scrolling asks for page two, which fails and shows the retry
        // button.
        scrollUntil(() -> list().retryButton.getVisibility() == View.VISIBLE);
        Host.idleUntil(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals(activity.getString(R.string.no_internet_title), ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // The failed load keeps page one's 50 items.
        assertEquals(50, list().items.size());
        server.setDown(false);
        list().retryButton.performClick();
        // Retry asks for page two again and appends it, giving 100 items.
        awaitItems(100);
        assertEquals(View.GONE, list().retryButton.getVisibility());

        // A failure on a new list's very first page must also offer retry, and retry must load
        // that list's page one.
        server.setDown(true);
        nav(R.id.nav_model_steve);
        Host.idleUntil(() -> list().retryButton.getVisibility() == View.VISIBLE);
        server.setDown(false);
        list().retryButton.performClick();
        awaitItems(50);
        assertShown(page("model_steve&page=1&sort=0"), false);
    }

    @Test
    public void searchFiltersThroughTheServerAndCollapsingReloadsTheList() throws Exception {
        MenuItem search = activity.toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        activity.searchView.setQuery("dragon", false);
        // Advances the paused main looper by 1.1 s of fake time so that any delayed work posted
        // for the query runs before the results are awaited.
        idle(1100);
        awaitItems(4);
        assertShown(page("home&page=1&search=dragon&sort=0"), true); // gold icons hidden in a search

        // A blank query brings back the unfiltered first page of 50 without any idle wait.
        activity.searchView.setQuery("  ", false);
        awaitItems(50);
        activity.searchView.setQuery("qqq", false);
        idle(1100);
        // A query with no matches leaves no items and shows the empty view.
        Host.idleUntil(() -> list().emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, list().items.size());

        // Collapsing the search view reloads the unfiltered home list and hides the empty view.
        search.collapseActionView();
        awaitItems(50);
        assertEquals(View.GONE, list().emptyView.getVisibility());
        assertShown(page("home&page=1&sort=0"), false);

        // On the random list, both the search and sort menu items are hidden.
        nav(R.id.nav_random);
        Host.idleUntil(() -> !activity.toolbar.getMenu().findItem(R.id.action_search).isVisible());
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_sort).isVisible());
    }

    @Test
    public void sortItemsReloadInTheServersOrder() throws Exception {
        // Parallel arrays: each sort menu item and the code it must store in App.sortType and send
        // to the server as sort. The loop ends on favorites, code 3.
        int[] items = {R.id.sort_views, R.id.sort_downloads, R.id.weekly_top, R.id.sort_latest, R.id.sort_favorites};
        int[] sorts = {1, 2, 4, 0, 3};
        for (int i = 0; i < items.length; i++) {
            activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(items[i]));
            assertEquals(sorts[i], App.sortType);
            awaitItems(50);
            assertShown(page("home&page=1&sort=" + sorts[i]), false);
        }
        // Choosing favorites again while it is already the sort must send no home request within
        // 500 ms.
        int requests = server.requestCount("home");
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(R.id.sort_favorites));
        idle(500);
        assertEquals(requests, server.requestCount("home"));

        // The chosen sort carries over to another list: version_old is loaded with sort=3 (40
        // items), and the favorites item stays checked.
        nav(R.id.nav_ver_old);
        awaitItems(40);
        assertShown(page("version_old&page=1&sort=3"), false);
        Host.idleUntil(() -> activity.toolbar.getMenu().findItem(R.id.sort_favorites).isChecked());
    }

    @Test
    public void aSortChosenBeforeTheFirstPageArrivesIsTheOneShown() throws Exception {
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_ver_new, 0);
        // The new fragment is created but the looper is not idled, so its page-one response is
        // still pending when the sort changes.
        activity.getSupportFragmentManager().executePendingTransactions(); // page 1 asked for, not yet delivered
        activity.onOptionsItemSelected(activity.toolbar.getMenu().findItem(R.id.sort_downloads));
        awaitItems(page("version_new&page=1&sort=2").length());
        // Gives any late sort-0 response time to arrive, so the assertion would see it if it
        // replaced the sorted list.
        idle(500);
        assertShown(page("version_new&page=1&sort=2"), false);
    }

    @Test
    public void aHolderBoundBeforeItIsInTheListShowsItsPosition() throws Exception {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list().recyclerView.getAdapter();
        // The holder is created and bound straight through the adapter and never attached to the
        // RecyclerView, yet it must show item 3's title.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list().recyclerView, adapter.getItemViewType(3));
        adapter.bindViewHolder(holder, 3);
        assertEquals(((Skin) list().items.get(3)).getTitle(), text(holder.itemView, R.id.skin_title));
    }

    @Test
    public void rotationRelaysTheGridAndKeepsItemsAndPaging() throws Exception {
        scrollUntil(() -> list().items.size() == 100);
        // The position arrays are indexed by span: the first visible item in span 0 and the last
        // in span 1 bound what was on screen in portrait.
        int first = grid().findFirstVisibleItemPositions(null)[0], last = grid().findLastVisibleItemPositions(null)[1];
        // Qualifiers starting with '+' are added to the current configuration. The activity then
        // handles the change in place rather than being recreated, so the same fragment keeps its
        // items and page count.
        rotate("+land");
        assertEquals(3, grid().getSpanCount());
        int top = grid().findFirstVisibleItemPositions(null)[0]; // the place is kept: an item shown before is on top
        assertTrue(top >= first && top <= last);
        assertEquals(100, list().items.size());
        assertEquals(2, list().scrollListener.getCurrentPage());
        // Reaching 130 items in landscape means page three arrived. That is the second home
        // request after setup (pages two and three).
        scrollUntil(() -> list().items.size() == 130);
        assertEquals(homeRequests + 2, server.requestCount("home"));
        // sw720dp gives 4 spans and portrait gives 2, and none of these changes drops items.
        rotate("+sw720dp");
        assertEquals(4, grid().getSpanCount());
        rotate("+port");
        assertEquals(2, grid().getSpanCount());
        assertEquals(130, list().items.size());
    }

    private SkinListFragment list() {
        // Can be null while a fragment transaction is pending, which awaitItems checks for.
        return (SkinListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Picks a drawer item and waits for its list to replace the current one. */
    private void nav(int item) throws InterruptedException {
        SkinListFragment old = list();
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        // Finishes only when a different fragment instance is in the container and its view
        // exists.
        Host.idleUntil(() -> list() != old && list().getView() != null);
    }

    private StaggeredGridLayoutManager grid() {
        return (StaggeredGridLayoutManager) list().recyclerView.getLayoutManager();
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward and runs every task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void rotate(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // Passes a copy of the application's now-updated configuration, as the system would on a
        // real rotation.
        activity.onConfigurationChanged(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
        idle(100);
    }

    /** Scrolls the list down a step at a time until the condition holds. */
    private void scrollUntil(BooleanSupplier done) throws InterruptedException {
        // Each poll scrolls 400 px and idles 250 ms before testing the condition, so paging
        // triggered by the scroll can finish.
        Host.idleUntil(() -> {
            list().recyclerView.scrollBy(0, 400);
            idle(250);
            return done.getAsBoolean();
        });
    }

    private void awaitItems(int count) throws InterruptedException {
        // Also requires laid-out children, so later checks on views have rows to read. The extra
        // 50 ms lets pending binds settle.
        Host.idleUntil(() -> list() != null && list().items != null && list().items.size() == count
                && list().recyclerView.getChildCount() > 0);
        idle(50);
    }

    private JSONArray page(String query) throws Exception {
        // The "\A" delimiter makes Scanner return the whole response body as one token.
        return new JSONArray(new Scanner(new URL(server.url() + "/data?" + query).openStream()).useDelimiter("\\A").next());
    }

    private static List<Integer> ids(JSONArray page) throws Exception {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < page.length(); i++) ids.add(page.getJSONObject(i).getInt("id"));
        return ids;
    }

    private static List<Integer> ids(List<Object> items) {
        List<Integer> ids = new ArrayList<>();
        for (Object skin : items) ids.add(((Skin) skin).getId());
        return ids;
    }

    /** Checks the listed skins and the shown items against the server's page: ids, title, counters, gold icon. */
    private void assertShown(JSONArray page, boolean searching) throws Exception {
        // Ids are compared for the whole list. The loop below checks only the children laid out,
        // matching each to its page entry by adapter position rather than child order.
        assertEquals(ids(page), ids(list().items));
        RecyclerView view = list().recyclerView;
        for (int i = 0; i < view.getChildCount(); i++) {
            View item = view.getChildAt(i);
            JSONObject skin = page.getJSONObject(view.getChildAdapterPosition(item));
            // The gold icon takes the title's place, and only outside a search; in a search a gold
            // skin shows its title.
            boolean gold = skin.getInt("gold") > 0 && !searching;
            assertEquals(skin.getString("title"), text(item, R.id.skin_title));
            assertEquals(gold ? View.GONE : View.VISIBLE, item.findViewById(R.id.skin_title).getVisibility());
            assertEquals(gold ? View.VISIBLE : View.GONE, item.findViewById(R.id.goldIcon).getVisibility());
            // Sort 3 (favorites) uses a row that shows the favorite count and has no views stat.
            // Other sorts show views and loads.
            if (App.sortType == 3) {
                assertEquals(skin.getString("favorites"), text(item, R.id.stat_favorite));
                assertTrue(item.findViewById(R.id.stat_views) == null);
            } else {
                assertEquals(skin.getString("views"), text(item, R.id.stat_views));
                assertEquals(skin.getString("loads"), text(item, R.id.stat_loads));
            }
        }
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
