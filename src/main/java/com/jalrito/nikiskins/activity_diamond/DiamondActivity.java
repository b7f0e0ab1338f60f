/*
 * Shows a sortable grid of skins that loads one page at a time from a remote endpoint, with an
 * adaptive banner ad, a diamond badge in the toolbar and a rewarded ad offered through a dialog.
 * onCreate builds the views, the ad, a worker executor and the grid's layout manager with an
 * endless-scroll listener, then asks for page 1. Each load goes through loadSkins: the page-1
 * response builds a fresh adapter over the shared skins list, and later pages are appended to that
 * same list. Picking a sort in the menu clears the list and restarts at page 1. A rotation
 * rebuilds the ad and the layout manager and carries the scroll listener's paging state over to
 * the new one.
 */
package com.jalrito.nikiskins.activity_diamond;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.adapter.SkinAdapter;
import com.jalrito.nikiskins.activity_skinview.SkinViewActivity;
import com.jalrito.nikiskins.model.Skin;
import com.jalrito.nikiskins.diamonddialog.DiamondDialogFragment;
import com.jalrito.nikiskins.prefs.CommonUtils;
import com.jalrito.nikiskins.prefs.init.RewardedAdManager;
import com.jalrito.nikiskins.thread.NamedThreadFactory;
import com.jalrito.nikiskins.widget.EndlessScrollListener;
import com.jalrito.nikiskins.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DiamondActivity extends AppCompatActivity {

    StaggeredGridLayoutManager layoutManager;
    FrameLayout mainLayout;
    LinearLayout rootLayout;
    Toolbar toolbar;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Holds the loaded skins in display order and is the same list object the adapter reads, so
     * appending here is what makes new items appear after notifyDataSetChanged.
     */
    ArrayList<Object> skins;
    /**
     * Sort code sent to the endpoint: 0 latest, 1 views, 2 downloads, 3 favorites, 4 weekly top,
     * matching the menu items in onOptionsItemSelected and onPrepareOptionsMenu.
     */
    int sortType;
    /**
     * Tracks which page comes next; it is replaced in setupLayoutManager, so any code holding the
     * old instance must re-read this field.
     */
    EndlessScrollListener endlessScrollListener;
    AdView adView;
    RewardedAdManager rewardedAdManager;
    SkinAdapter adapter;
    private Button retryButton;
    /**
     * Two worker threads that prepare fetched skins; its shutdown state also tells late network
     * callbacks that the activity is gone.
     */
    private ExecutorService executor;
    /**
     * Created on the main thread in onCreate, so delayed page loads posted here run on the main
     * thread; it carries only those loads.
     */
    private Handler handler;


    private void loadSkins(int page, int sortType) {
        // Each attempt hides the retry button, and only a failed response shows it again.
        this.retryButton.setVisibility(View.GONE);

        String url = "https://skins-api.example/data?gold&page=" + page;
        url += "&sort=" + sortType;

        // A page-1 load starts from an empty list so a refresh or re-sort never keeps items from
        // the old order.
        if (page == 1)
            skins.clear();

        Skin.load(DiamondActivity.this, url, new Skin.LoadCallback() {
            @Override
            public void onLoad(List<Skin> result, VolleyError e) {
                // onDestroy shuts the executor down, so a response that arrives after the activity
                // is gone returns here without touching any views; so does one for a sort that has
                // changed since, as the reload for the new sort is on its way.
                if (executor.isShutdown() || sortType != DiamondActivity.this.sortType) {
                    return;
                }

                progressBar.setVisibility(View.INVISIBLE);

                swipeRefreshLayout.setRefreshing(false);

                if (result == null || e != null) {
                    showSnackbar(mainLayout, getString(R.string.no_internet_title));
                    DiamondActivity.this.retryButton.setVisibility(View.VISIBLE);
                } else {
                    // New skins are prepared on a worker thread, which then has the main thread,
                    // where the adapter reads the list, append them (unless the sort has changed
                    // meanwhile) and refresh the adapter.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Stamps every fetched skin with the sort in force when the worker
                            // runs, before the main thread appends them.
                            for (Skin skin : result) {
                                skin.setSortType(DiamondActivity.this.sortType);
                            }
                            runOnUiThread(() -> {
                                if (sortType != DiamondActivity.this.sortType) return;
                                skins.addAll(result);
                                adapter.notifyDataSetChanged();
                            });
                        }
                    });

                }
                // This runs on failure as well as success; page 1 always gets a new adapter (which
                // also resets the scroll listener), while later pages re-attach the existing
                // adapter.
                if (page == 1)
                    setupAdapter();
                else
                    recyclerView.swapAdapter(adapter, false);
            }

        });
    }


    private void showSnackbar(View v, String text) {
        // Long-duration snackbar whose action has no click handler, so it only shows the message.
        Snackbar snackbar = Snackbar.make(v, text, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        snackbar.show();
    }


    private void setupLayoutManager(int orientation) {
        // Span count depends on orientation and the smallest screen width: portrait is always 2
        // columns, landscape is 3 below 720dp (e.g. a 411dp phone) and 4 at 720dp or more (e.g. an
        // 800dp tablet).
        int smallestWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        int spanCount = 2;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (smallestWidthDp < 720)
                spanCount = 3;
            else
                spanCount = 4;
        }

        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The listener receives the span count so it can judge the end of the list across all
        // columns.
        endlessScrollListener = new EndlessScrollListener(layoutManager, spanCount) {

            @Override
            public void onLoadMore(final int page, int totalItemsCount, final RecyclerView recyclerView) {
                // Clearing anything already queued makes rapid onLoadMore calls within 200 ms
                // collapse into a single load of the latest page asked for.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiamondActivity.this.loadPage(page);
                    }
                }, 200);

            }

        };
        recyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void loadPage(int page) {
        // Every page load uses the sort in force at the moment it starts, which the response
        // callback later compares against.
        loadSkins(page, DiamondActivity.this.sortType);
    }

    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Converts the screen width from pixels to dp, which the adaptive banner API expects; e.g.
        // 1080 px at density 3.0 gives 360 dp.
        float adWidth = displayMetrics.widthPixels / displayMetrics.density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void reloadSkins() {
        // Unlike the swipe refresh, a re-sort also shows the progress bar and hides the adapter's
        // stats until new data arrives.
        skins.clear();
        SkinAdapter.setStatsVisible(false);
        recyclerView.swapAdapter(adapter, false);
        progressBar.setVisibility(View.VISIBLE);
        endlessScrollListener.reset();
        loadPage(1);
    }

    public void setSortType(int sortType) {
        // Choosing the sort already in force does nothing, so no needless reload happens.
        if (this.sortType != sortType) {
            this.sortType = sortType;
            reloadSkins();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishing explicitly lets the slide-out animation below replace the default exit
        // transition.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The banner size is computed from the current screen width, so the old view is destroyed
        // and a new one sized for the new orientation takes its place.
        rootLayout.removeView(adView);
        adView.destroy();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        rootLayout.addView(adView);
        adView.setAdSize(createAdSize());

        loadAd();

        if (toolbar != null) {

            // The toolbar height is looked up by resource name so the value for the new
            // configuration is used.
            float height = getResources().getDimension(getResources().getIdentifier("toolbar_height", "dimen", getPackageName()));

            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
            lp.height = (int) height;
            toolbar.setLayoutParams(lp);
            toolbar.requestLayout();


            // Each toolbar child is set to be centred vertically within the resized toolbar.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                Toolbar.LayoutParams params = (Toolbar.LayoutParams) child.getLayoutParams();
                params.gravity = Gravity.CENTER_VERTICAL;
            }
        }


        int firstVisiblePos = 0;

        // 20 dp in pixels; e.g. density 2.0 gives 40 px, added to the top padding as the grid's
        // top offset.
        int spaceSize = (int) (20 * getResources().getDisplayMetrics().density);

        int recyclerTopOffset = recyclerView.getPaddingTop() + spaceSize;

        // Paging state is read from the old listener before it is discarded so the new one
        // continues from the same page instead of restarting.
        int page = endlessScrollListener.getCurrentPage();
        int prevTotal = endlessScrollListener.getPreviousTotal();
        boolean loading = endlessScrollListener.isLoading();

        layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        // Find the first item to keep in view once the span count changes
        if (layoutManager != null) {
            firstVisiblePos = layoutManager.findFirstVisibleItemPositions(null)[0];

            View viewItem = layoutManager.findViewByPosition(firstVisiblePos);

            int offset = recyclerView.computeVerticalScrollOffset();

            int spanCount = layoutManager.getSpanCount();
            if (viewItem != null) {
                int height = viewItem.getHeight();
                // Worked case: span 2, position 3, item height 300, offset 40 px: row = ceil(4/2)
                // = 2; position 3 is not at a span start, so half an item (150) is added, giving
                // an offset of 190; the threshold is 300 + 190 = 490, so a scroll offset of 500
                // moves the target one row on, to position 5.
                int row = (int) Math.ceil(((float) (firstVisiblePos + 1) / (float) spanCount));
                if (((firstVisiblePos + spanCount) % spanCount) > 0)
                    recyclerTopOffset += (int) Math.ceil(((float) (firstVisiblePos + spanCount) / (float) spanCount % 1) * height);
                boolean split = (offset > (((row - 1) * height)) + recyclerTopOffset);

                if (split) {
                    firstVisiblePos += spanCount;
                }

            }
        }

        // The old listener, adapter and layout manager are detached first so nothing from the old
        // grid reacts while the new one is set up.
        recyclerView.removeOnScrollListener(endlessScrollListener);
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);

        endlessScrollListener = null;
        setupLayoutManager(newConfig.orientation);

        // setupLayoutManager created a fresh listener, so the saved page, previous total and
        // loading flag are copied onto it.
        endlessScrollListener.setCurrentPage(page);
        endlessScrollListener.setPreviousTotal(prevTotal);
        endlessScrollListener.setLoading(loading);

        recyclerView.setAdapter(adapter);


        recyclerView.scrollToPosition(firstVisiblePos);

        final int pos = firstVisiblePos;

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself at once makes this run only after the first layout pass of the
                // rebuilt grid.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int spanCount = layoutManager.getSpanCount();

                // Item 0's height is used as the row height for the whole grid.
                View viewItem = layoutManager.findViewByPosition(0);

                if (viewItem != null) {
                    int vHeight = viewItem.getHeight();
                    // Integer division by the span count turns the saved position into a row
                    // count; e.g. position 5 with 3 spans gives 2 rows times the item height.
                    int toScroll = (((pos + 1) / spanCount) * vHeight);
                    recyclerView.scrollTo(0, toScroll);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diamond);

        rewardedAdManager = new RewardedAdManager(this);

        mainLayout = findViewById(R.id.mainLayout);
        rootLayout = findViewById(R.id.rootLayout);

        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        rootLayout.addView(adView);
        adView.setAdSize(createAdSize());

        loadAd();

        sortType = 0;
        // Created on the main thread, so it posts to the main looper.
        handler = new Handler();
        // Two worker threads; onDestroy shuts this down, which the load callback checks.
        executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(null, "my_fragment_thread"));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_white_24dp);
        toolbar.setTitle(getString(R.string.nav_gold));
        setSupportActionBar(toolbar);

        progressBar = findViewById(R.id.progressBar1);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        recyclerView = findViewById(R.id.recycler_view);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        skins = new ArrayList<>();

        retryButton = findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the page the scroll listener is on, treating page 0 as page 1 so a
                // failed first load retries from the start.
                progressBar.setVisibility(View.VISIBLE);
                int currentPage = endlessScrollListener.getCurrentPage();
                if (currentPage == 0)
                    currentPage = 1;
                loadPage(currentPage);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh relies on its own spinner instead of the progress bar, but
                // otherwise resets the list and paging just like a re-sort.
                skins.clear();
                recyclerView.swapAdapter(adapter, false);
                endlessScrollListener.reset();
                loadPage(1);
            }
        });

        // Declares that the list's own size does not depend on its contents, letting RecyclerView
        // skip re-measuring it when items change.
        recyclerView.setHasFixedSize(true);

        setupLayoutManager(getResources().getConfiguration().orientation);

        loadPage(1);

        // A diamond dialog restored with this activity reports to it, not to the one that opened it.
        if (getSupportFragmentManager().findFragmentByTag("DiamondDialog") != null)
            DiamondDialogFragment.setListener(result -> { if (result) showRewardedAd(); });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.diamond, menu);
        // The diamond menu icon is a layer drawable so the badge with App.diamonds can be drawn
        // onto it.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.action_gold).getIcon();
        CommonUtils.setBadgeCount(this, icon, App.diamonds, false);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Shutdown accepts no new tasks, so later network callbacks see isShutdown() and leave the
        // views alone.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.action_gold:
                // A true result from the dialog starts the rewarded ad; restored dialogs are
                // rewired in onCreate.
                DiamondDialogFragment diamondDialogFragment = DiamondDialogFragment.newInstance(new DiamondDialogFragment.DiamondListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result)
                            showRewardedAd();
                    }

                });
                diamondDialogFragment.show(getSupportFragmentManager(), "DiamondDialog");
                break;
            case R.id.sort_latest:
                item.setChecked(true);
                setSortType(0);
                break;
            case R.id.sort_views:
                item.setChecked(true);
                setSortType(1);
                break;
            case R.id.sort_downloads:
                item.setChecked(true);
                setSortType(2);
                break;
            case R.id.sort_favorites:
                item.setChecked(true);
                setSortType(3);
                break;
            case R.id.weekly_top:
                item.setChecked(true);
                setSortType(4);
                break;
        }

        // Reports every selection as handled, including ids not listed above.
        return true;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-checks the radio item for the current sort each time the menu is prepared, so the
        // check survives menu rebuilds; a code outside 0 to 4 leaves none checked.
        switch (sortType) {
            case 0:
                menu.findItem(R.id.sort_latest).setChecked(true);
                break;
            case 1:
                menu.findItem(R.id.sort_views).setChecked(true);
                break;
            case 2:
                menu.findItem(R.id.sort_downloads).setChecked(true);
                break;
            case 3:
                menu.findItem(R.id.sort_favorites).setChecked(true);
                break;
            case 4:
                menu.findItem(R.id.weekly_top).setChecked(true);
                break;

        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set elsewhere when the diamond count changes; rebuilding the menu redraws
        // the badge, and clearing the flag limits this to once per change.
        if (App.diamondsChanged) {
            invalidateOptionsMenu();
            App.diamondsChanged = false;
        }
    }

    public void setupAdapter() {
        adapter = new SkinAdapter(skins, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a click on a position the list no longer holds, e.g. right after
                // a refresh cleared it.
                if (skins == null || skins.size() <= position) return;

                Intent intent = new Intent(DiamondActivity.this, SkinViewActivity.class);
                // The list is typed as Object, so entries are cast back to Skin for the intent.
                intent.putExtra("skinObj", (Skin) skins.get(position));
                intent.putExtra("showGoldTitle", true);
                startActivity(intent);

            }
        });
        // Stable ids must be set before the adapter is attached, as RecyclerView rejects the
        // change once observers are registered.
        adapter.setHasStableIds(true);
        recyclerView.swapAdapter(adapter, false);
        endlessScrollListener.reset();
    }

    public void showRewardedAd() {
        // Without a network the ad is not attempted and nothing is shown.
        if (!CommonUtils.isNetworkAvailable(this))
            return;
        rewardedAdManager.setListener(new RewardedAdManager.Listener() {

            @Override
            public void onRewardGranted() {
                // A granted reward changes the diamond count, so the menu is rebuilt to refresh
                // the badge.
                invalidateOptionsMenu();
            }
        });
        rewardedAdManager.showAd();
    }

}
