/*
 * Abstract fragment that shows a paged, searchable, sortable grid of skins and decides when to
 * fetch, while subclasses do the fetching in loadPage. Page 1 is requested once the activity is
 * created, and again after a swipe refresh, a search (debounced 1100 ms), a cleared search or a
 * sort change. Later pages come from the endless scroll listener (debounced 200 ms) and from the
 * retry button. Every reload empties the one items list that the SkinAdapter reads directly.
 * searchString and App.sortType describe the current request, so isStale can drop late responses.
 * onCreate must run before the views exist, and setupLayoutManager before any reload, because they
 * create the handlers, executor and scroll listener that the other methods use.
 */
package com.jalrito.nikiskins.activity_main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.adapter.SkinAdapter;
import com.jalrito.nikiskins.activity_skinview.SkinViewActivity;
import com.jalrito.nikiskins.model.Skin;
import com.jalrito.nikiskins.thread.NamedThreadFactory;
import com.jalrito.nikiskins.widget.EndlessScrollListener;
import com.jalrito.nikiskins.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract public class SkinListFragment extends BaseListFragment {

    //Fragment держит в себе items, по которым создается адаптер
    protected ArrayList<Object> items;
    //Поисковой запрос, null если пользователь не искал
    protected String searchString;
    //Хэндлер для фильтрации поискового запроса
    protected Handler filterHandler;
    //Хэндлер для дебаунса при загрузке при листание новых страниц
    protected Handler loadPageHandler;
    //Слушатель скрола
    protected EndlessScrollListener scrollListener;
    //Элементы визуального интерфейса
    protected ProgressBar progressBar;
    protected TextView emptyView;
    protected Button retryButton;
    protected SwipeRefreshLayout swipeRefresh;
    /**
     * Pool of two worker threads for subclasses, created in onCreate and shut down in onDestroy;
     * after shutdown, tasks already submitted still run but new ones are refused.
     */
    protected ExecutorService executor;

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_home, container, false);

        progressBar = v.findViewById(R.id.progressBar1);

        swipeRefresh = v.findViewById(R.id.swipeToRefresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);


        recyclerView = v.findViewById(R.id.recycler_view);

        // The spacing decoration needs a live activity as its context, so it is skipped when the
        // fragment is detached or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
            recyclerView.addItemDecoration(itemDecoration);
        }

        emptyView = v.findViewById(R.id.emptyView);

        // A fresh list on each view creation, so a recreated view starts empty until loadPage
        // fills it; the adapter built in setupAdapter holds a reference to this same list.
        items = new ArrayList<>();

        retryButton = v.findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                // Retries the page the scroll listener last reached; 0 means nothing has been
                // counted yet, so it falls back to page 1.
                int currentPage = scrollListener.getCurrentPage();
                if (currentPage == 0) {
                    currentPage = 1;
                }
                loadPage(currentPage, false);
            }
        });

        //Восстановим сохранённый поисковый запрос
        if (savedInstanceState != null) {
            // Restored here, before onActivityCreated issues the first loadPage, so that first
            // load already sees the saved query.
            searchString = savedInstanceState.getString("searchStr");
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike reloadList, refresh leaves SkinAdapter's stats flag and the progress bar
                // alone and always passes findNew false; emptying the list and resetting the
                // listener make page 1 the next page counted.
                items.clear();
                recyclerView.swapAdapter(adapter, false);
                scrollListener.reset();
                loadPage(1, false);
            }
        });

        return v;
    }

    //Обработчик загрузки новых элементов, будет вызываться при скроле
    protected abstract void loadPage(final int page, boolean findNew);

    /**
     * A response is stale once the sort or the search has changed since its request: the reload
     * for the new one is on its way, so the lists drop it.
     */
    protected boolean isStale(int sortType, String searchString) {
        // Example: a request made with sort 1 and query "red" becomes stale once sortBy(2) runs,
        // or once filter or clearSearch changes searchString; TextUtils.equals treats two nulls as
        // equal, so a request made without a search stays fresh while no search is active.
        return sortType != App.sortType || !TextUtils.equals(searchString, this.searchString);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recyclerView.setHasFixedSize(true);

        // The layout manager and scroll listener must exist before the first loadPage, and the
        // retry, refresh and reload paths all use them.
        setupLayoutManager(getResources().getConfiguration().orientation);

        loadPage(1, false);
    }

    @Override
    public void filter(String newQuery) {
        // An identical query is ignored so the list does not reload again. A null newQuery while
        // searchString is null still schedules a reload.
        if (searchString != null && searchString.equals(newQuery)) {
            return;
        }
        // Cancelling the pending reload before posting a new one means only the last query typed
        // within 1100 ms reaches reloadList; searchString changes at once, so responses still in
        // flight for the old query already count as stale.
        filterHandler.removeCallbacksAndMessages(null);
        searchString = newQuery;
        filterHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadList(true);
            }
        }, 1100);
    }

    @Override
    public void sortBy(int sortByState) {
        // The sort order is stored globally in App.sortType. The list reloads only when that
        // order actually changes.
        if (App.sortType != sortByState) {
            App.sortType = sortByState;
            reloadList(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Handlers created here use the looper of the thread running onCreate, the main thread, so
        // their delayed reloads run on it.
        filterHandler = new Handler();
        loadPageHandler = new Handler();
        executor = Executors.newFixedThreadPool(2, new NamedThreadFactory(null, "my_fragment_thread"));
    }

    protected void setupLayoutManager(int orientation) {
        int deviceWidth = getResources().getConfiguration().smallestScreenWidthDp;
        // Example: portrait always gets 2 columns; landscape gets 3, or 4 when
        // smallestScreenWidthDp is at least 720, so a 600 dp device in landscape gets 3.
        int cols = 2;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cols = 3;
            //Если это планшет, то четыре колонки, иначе три
            if (deviceWidth >= 720) {
                cols = 4;
            }
        }
        layoutManager = new StaggeredGridLayoutManager(cols, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        scrollListener = new EndlessScrollListener(layoutManager, cols) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount, RecyclerView view) {
                // Each onLoadMore cancels the one still pending, so a fast fling that reports
                // several pages loads only the last page reported, after 200 ms without a new
                // report.
                loadPageHandler.removeCallbacksAndMessages(null);
                loadPageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPage(page, false);
                    }
                }, 200);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Rebuilds the options menu each time the fragment comes back to the front.
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void reloadList(boolean findNew) {
        // Without a live activity nothing is reset, and the list keeps its old items.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            items.clear();
            // The flag is static on SkinAdapter: a search reload (findNew true) makes every
            // adapter show titles instead of gold icons until a later reload with findNew false
            // turns it off.
            SkinAdapter.setStatsVisible(findNew);
            // Swapping in the same adapter makes it rebind to the now empty list before page 1 is
            // requested.
            recyclerView.swapAdapter(adapter, false);
            progressBar.setVisibility(View.VISIBLE);
            scrollListener.reset();
            loadPage(1, findNew);
        } catch (NullPointerException e) {
        }
    }

    //Говно кода по изменению возможного количества столбцов
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final float scale = getResources().getDisplayMetrics().density;
        // A 20 dp margin in pixels plus the top padding; at density 2.0 with 8 px of padding it is
        // 48.
        int magicConstant = (int) (20 * scale);
        magicConstant += recyclerView.getPaddingTop();

        int scrollPosition = 0;

        //Записываем текущую страницу, у нее могло уже установиться значение
        final int currentPage = scrollListener.getCurrentPage();
        final int previousTotal = scrollListener.getPreviousTotal();
        final boolean loading = scrollListener.isLoading();

        //При изменении ориентации могут измениться количество столбцов
        layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        if (layoutManager != null) {

            // Only the first span's first visible item is used as the anchor.
            int firstVisibleItem = layoutManager.findFirstVisibleItemPositions(null)[0];

            View firstView = layoutManager.findViewByPosition(firstVisibleItem);
            int topOffset = recyclerView.computeVerticalScrollOffset();
            int cols = layoutManager.getSpanCount();

            if (firstView != null) {
                int rowHeight = firstView.getHeight();
                // Example with 2 columns, item 5 first and 300 px rows: row is ceil(6 / 2) = 3,
                // lastVisibleItem is 7, the fraction 7 / 2 % 1 is 0.5, so lastAddition is 48 + 150
                // = 198.
                int row = (int) Math.ceil((firstVisibleItem + 1) / (float) cols);

                int lastVisibleItem = firstVisibleItem;
                lastVisibleItem += cols;

                int lastAddition = magicConstant;

                if (lastVisibleItem % cols > 0) {
                    float percentFilled = lastVisibleItem / (float) cols % 1;
                    float percentOffset = rowHeight * percentFilled;

                    lastAddition += (int) Math.ceil(percentOffset);
                }

                // The pre-decrement turns the right side into the height of the rows above plus
                // the margin; in the example, an offset above 2 * 300 + 198 = 798 moves the target
                // a row down to 7, otherwise it stays at 5.
                if (topOffset > ((--row * rowHeight) + lastAddition)) {
                    scrollPosition = lastVisibleItem;

                } else {
                    scrollPosition = firstVisibleItem;
                }
            } else {
                // With no laid-out view for that item there is no row height to compare, so the
                // first visible item is kept.
                scrollPosition = firstVisibleItem;
            }
        }

        //Пересоздаём layout manager и слушатель скрола под новое количество столбцов
        recyclerView.removeOnScrollListener(scrollListener);
        // Adapter and layout manager are detached first so the new StaggeredGridLayoutManager
        // attaches with the new span count.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);

        scrollListener = null;

        // Also points the layoutManager field at the new manager, which the layout callback below
        // reads.
        setupLayoutManager(newConfig.orientation);

        //Возвращаем записанные значения
        scrollListener.setCurrentPage(currentPage);
        scrollListener.setPreviousTotal(previousTotal);
        scrollListener.setLoading(loading);
        recyclerView.setAdapter(adapter);

        final int finalScrollPosition = scrollPosition;

        // Jumps to the item first, then corrects to a pixel offset once the new layout has run.
        recyclerView.scrollToPosition(finalScrollPosition);

        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed at once so the correction runs only for the first layout after the
                // change.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int cols = layoutManager.getSpanCount();
                View firstView = layoutManager.findViewByPosition(0);
                if (firstView != null) {
                    int rowHeight = firstView.getHeight();

                    // Integer division with the new column count: position 7 with 3 columns gives
                    // 8 / 3 = 2 rows, so 300 px rows scroll to 600 px; if item 0 is not laid out,
                    // no correction is made.
                    int y = (1+ finalScrollPosition) / cols;
                    int position = y * rowHeight;
                    recyclerView.scrollTo(0, position);
                }
            }
        });
    }

    @Override
    public void clearSearch() {
        //Пользователь не искал
        if (searchString == null) {
            return;
        }

        // Any debounced search still pending is dropped, and the reload is posted without delay
        // and with findNew false, which also turns the static stats flag off.
        filterHandler.removeCallbacksAndMessages(null);
        searchString = null;
        filterHandler.post(new Runnable() {
            @Override
            public void run() {
                reloadList(false);
            }
        });
    }

    protected void setupAdapter() {
        // Intent to open the SkinViewActivity.class with the
        // correct info passed along
        AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The bounds check drops clicks that arrive for positions the current list no
                // longer has after a reload.
                if (getActivity() != null && !getActivity().isFinishing() && items != null && items.size() > position) {
                    Intent skinView = new Intent(getActivity(), SkinViewActivity.class);
                    skinView.putExtra("skinObj", (Skin) items.get(position));

                    // The gold title is offered only when no search is active; the click also
                    // calls refreshAds, so the host activity must be a MainActivity.
                    skinView.putExtra("showGoldTitle", searchString == null);

                    getActivity().startActivity(skinView);
                    ((MainActivity) getActivity()).refreshAds();
                }
            }
        };
        // The adapter shares the items list, so items.clear() and what subclasses add change its
        // data directly; stable ids come from item hash codes.
        adapter = new SkinAdapter(items, itemClickListener);

        adapter.setHasStableIds(true);
        recyclerView.swapAdapter(adapter, false);
        // Needs scrollListener, so setupLayoutManager must have run first.
        scrollListener.reset();
    }
}
