package com.jalrito.nikiskins.activity_main.skinlists;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;

import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.BaseListFragment;
import com.jalrito.nikiskins.activity_main.MainActivity;
import com.jalrito.nikiskins.activity_main.adapter.SkinAdapter;
import com.jalrito.nikiskins.activity_skinview.SkinViewActivity;
import com.jalrito.nikiskins.model.Skin;
import com.jalrito.nikiskins.prefs.FavoriteStore;
import com.jalrito.nikiskins.widget.SpacingItemDecoration;
import com.jalrito.nikiskins.thread.SerialHandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the favorites held in FavoriteStore; unlike the other lists it has no paging, and refresh
 * re-requests the stored skins by ID and writes the results back to the store.
 */
public class FavoriteFragment extends BaseListFragment {
    //layout shown when there are no skins
    private LinearLayout noSkinsLayout;
    //pull-to-refresh layout
    private SwipeRefreshLayout refreshLayout;
    //list of skins that are located in the FavoriteFragment
    private List<Object> skins;
    //store to interact with favorite skins
    private FavoriteStore favorites;
    //thread to retrieve data in a separate worker thread
    private SerialHandlerThread workerThread;
    //handler to work with UI thread
    private Handler handler;
    //method to return the newly created object
    public static FavoriteFragment newInstance() {
        return new FavoriteFragment();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //stop thread when destroying fragment
        workerThread.quit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the fragment layout
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        //get views from layout
        noSkinsLayout = view.findViewById(R.id.no_skins_layout);
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
        //create the favorites store
    favorites = new FavoriteStore(getActivity());
        //get views from layout
        recyclerView = view.findViewById(R.id.recycler_view);
        //create decorator to add offsets
        if (getActivity() != null && !getActivity().isFinishing()) {
            SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.item_offset);
            recyclerView.addItemDecoration(itemDecoration);
        }

        /**
         * initialize the skin list
         */
        skins = new ArrayList<>();

        /**
         * reload skins from the server
         */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty list has no IDs to send, so the spinner is stopped at once instead of
                // issuing a request with an empty ID string.
                if (skins.size() == 0) {
                    refreshLayout.setRefreshing(false);
                    return;
                } else
                    fetchFavorites();
            }
        });

        return view;
    }
    //запрос скинов по ID
    private void fetchFavorites() {
        //create a StringBuilder
        StringBuilder sb = new StringBuilder();
        //combine all the skin IDs into a single line, separated by commas(,)
        for (Object o : skins) {
            if (o instanceof Skin)
                sb.append(((Skin) o).getId()).append(",");
        }
        // With skins A(id 5) and B(id 9) this yields "5,9," and the trailing comma is cut below;
        // refresh only calls this when the list is non-empty, but if it holds no Skin entries the
        // string is empty and substring(0, -1) throws.
        String idString = sb.toString();
        //remove the last comma
        idString = idString.substring(0, idString.length() - 1);
        //execute url request to get skins to the activity
Skin.load(getActivity(), "https://skinserver.example/data?favorite", idString, new Skin.LoadCallback() {
    @Override
    public void onLoad(final List<Skin> items, VolleyError error) {
        //if the activity with which this fragment is associated has finished, then we do not execute the code further
        if (getActivity() == null || getActivity().isFinishing()) return;
        //set the visibility of views
        if (items != null && items.size() == 0)
            noSkinsLayout.setVisibility(View.VISIBLE);
        else
            noSkinsLayout.setVisibility(View.GONE);
        // The empty-view choice above runs first, so a null result or an error leaves the previous
        // list and hides the empty view.
        if (items != null && error == null) {
            //store the skins in a separate thread
            workerThread.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the worker may run after the activity has finished.
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    for (Skin skin : items) {
                        //add skin to the repository
                        favorites.add(skin);
                    }
                    //update user interface in the main thread
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //if the activity with which this fragment is associated has finished, then we do not execute the code further
                            if (getActivity() == null || getActivity().isFinishing()) return;
                            //refill the list here, where the adapter reads it, then update the user interface
                            skins.clear();
                            skins.addAll(items);
                            refreshLayout.setRefreshing(false);
                            // Passing false keeps existing views out of the recycled pool, so the
                            // adapter rebinds them against the updated list.
                            recyclerView.swapAdapter(adapter, false);
                        }
                    });
                }
            });
        } else {
            //update user interface
            refreshLayout.setRefreshing(false);
            // The cast assumes the host is always MainActivity.
            if (getActivity() != null && !getActivity().isFinishing()) {
                LinearLayout mainLayout = ((MainActivity) getActivity()).mainLayout;
                showSnackbar(mainLayout, getString(R.string.no_internet_title));
            }
            recyclerView.swapAdapter(adapter, false);
        }
    }
});
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager needs the recycler view, which only exists after onCreateView.
        recyclerView.setHasFixedSize(true);
        //create layout manager
        setupLayoutManager(getResources().getConfiguration().orientation);
        // Keeps the adapter across view recreation so the same list instance stays bound.
        if (adapter == null)
            setupAdapter();
    }
    //implementation of BaseListFragment
    @Override
    protected void filter(String text) {
    }
    //implementation of BaseListFragment
    @Override
    protected void clearSearch() {
    }
    //implementation of BaseListFragment
    @Override
    protected void sortBy(int sortType) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //enable option menu
        setHasOptionsMenu(true);
        //initialize thread
        workerThread = new SerialHandlerThread("favorite-thread");
        //activate thread
        workerThread.start();
        //initialize the handler
        handler = new Handler();
    }
    /**
     * Portrait always uses 2 columns; landscape uses 4 at a smallest width of 720dp or more,
     * otherwise 3.
     */
    protected void setupLayoutManager(int orientation) {
        int columns = 2;
        int smallestWidthDP = getResources().getConfiguration().smallestScreenWidthDp;
        //update settings for landscape mode
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = (smallestWidthDP >= 720) ?  4 :  3; }
        layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        //update items in menu of options
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().invalidateOptionsMenu();
        //clear skins
        skins.clear();
        //retrieve favorite skins from storage
        skins.addAll(favorites.getAll());
        if (skins.size() == 0)
            noSkinsLayout.setVisibility(View.VISIBLE);
        else
            noSkinsLayout.setVisibility(View.GONE);
        //update list data
        recyclerView.swapAdapter(adapter, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //define future padding offset top
        final int itemPaddingTopPx = (int) (20 * getResources().getDisplayMetrics().density);
        //meaning to be applied to RecyclerView
        int paddingTop = recyclerView.getPaddingTop() + itemPaddingTopPx;
        //determine visible item position (if any)
        layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int pos = 0;
        if (layoutManager != null) {
            // Only the first span's entry is used; position 0 is kept when no manager is set.
            pos = layoutManager.findFirstVisibleItemPositions(null)[0];
            View child = layoutManager.findViewByPosition(pos);
            int verticalScrollOffset = recyclerView.computeVerticalScrollOffset();
            int spanCount = layoutManager.getSpanCount();
            if (child != null) {
                int childHeight = child.getHeight();
                // Row of the item counted from 1; with 3 spans, position 4 gives ceil(5/3) = 2.
                int pRow = (int) Math.ceil((pos + 1) / (float) spanCount);
                // True whenever pos is not a multiple of spanCount, i.e. the item is not in the
                // first column.
                if ((pos + spanCount) % spanCount > 0) {
                    int percentOfChildToSkip =
                            (int) Math.ceil(((pos + spanCount) / (float) spanCount % 1) * childHeight);
                    paddingTop += percentOfChildToSkip;
                }
                // Estimated pixel offset of the row start; if the list has scrolled past it, the
                // next row's position is used instead.
                int totalChildHeight = (pRow - 1) * childHeight + paddingTop;
                if (verticalScrollOffset > totalChildHeight)
                    pos += spanCount;
            }
        }
        //execute actions in order
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        setupLayoutManager(newConfig.orientation);
        recyclerView.setAdapter(adapter);
        //scroll to the first visible item
        final int position = pos;
        recyclerView.scrollToPosition(position);
        //restore the scroll offset once the new layout is done
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the offset is applied only after this first layout, not on
                // every later layout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int spanCount = layoutManager.getSpanCount();
                int verticalScrollOffset = 0;
                View firstVisibleItem = layoutManager.findViewByPosition(0);
                if (firstVisibleItem != null) {
                    int height = firstVisibleItem.getHeight();
                    // Integer division: with 3 spans, position 4 gives row 1, so the offset is one
                    // item height measured from item 0.
                    int pRow = (int) ((position + 1) / (float) spanCount);
                    verticalScrollOffset = pRow * height;
                    //apply the offset to a new value
                    recyclerView.scrollTo(0, verticalScrollOffset);
                }
            }
        });
    }
    protected void setupAdapter() {
        adapter = new SkinAdapter(skins,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Guards against clicks that arrive after the activity ends or after the
                        // list shrank.
                        if (getActivity() == null || getActivity().isFinishing() || skins == null || skins.size() <= position)
                            return;
                        Intent intent = new Intent(getActivity(), SkinViewActivity.class);
                        intent.putExtra("skinObj", (Skin) skins.get(position));
                        intent.putExtra("showGoldTitle", true);
                        getActivity().startActivity(intent);
                        ((MainActivity) getActivity()).refreshAds();
                    }
                });
        // Stable IDs let swapAdapter keep item views matched to the same skins across updates.
        adapter.setHasStableIds(true);
        recyclerView.swapAdapter(adapter, false);
    }
}
