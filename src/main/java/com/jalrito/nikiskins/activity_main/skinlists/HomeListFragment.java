/*
 * Loads pages of skins from the home list endpoint, optionally filtered by a search term, and
 * feeds them into the list and adapter inherited from SkinListFragment. The base class calls
 * loadPage, which passes the current App.sortType and search string to loadSkins. Page 1 clears
 * the list before the request and rebuilds the adapter when the response arrives. Later pages keep
 * the existing list and swap the same adapter back in. A response is dropped if the activity is
 * gone, the executor is shut down, or isStale(sortType, searchString) is true.
 */
package com.jalrito.nikiskins.activity_main.skinlists;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

import com.jalrito.nikiskins.App;
import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.MainActivity;
import com.jalrito.nikiskins.activity_main.SkinListFragment;
import com.jalrito.nikiskins.model.Skin;

import java.util.List;

public class HomeListFragment extends SkinListFragment{
    //method to return the newly created object
    public static HomeListFragment newInstance() {
        return new HomeListFragment();
    }
    protected void loadSkins(int page, int sortType, String searchString, boolean findNew) {
        //hide button
        retryButton.setVisibility(View.GONE);
        //create URL requests
        String url = "https://skinserver.example/data?home&page=" + page;
        // For example, page 2, search "a b" and sort 1 give ...home&page=2&search=a%20b&sort=1;
        // with no search term, the search parameter is left out.
        String requestUrl = (searchString != null ? url + "&search=" + Uri.encode(searchString) : url) + "&sort=" + sortType;
        // The list is emptied before the request is sent, so a first page starts from nothing;
        // find_new is only ever added on page 1.
        if (page == 1) {
            items.clear();
            if (findNew)
                requestUrl += "&find_new";
        }
        Skin.load(getActivity(), requestUrl, new Skin.LoadCallback() {
            @Override
            public void onLoad(final List<Skin> items, VolleyError error) {
                if (getActivity() == null || getActivity().isFinishing()
                        || executor.isShutdown() || isStale(sortType, searchString)) return;
                // update list data
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefresh.setRefreshing(false);
                if (items != null && error == null) {
                    // This checks the field, not the captured parameter. With no search term, an
                    // empty page hides the empty view and adds nothing.
                    if (items.size() == 0 && !TextUtils.isEmpty(HomeListFragment.this.searchString))
                        emptyView.setVisibility(View.VISIBLE);
                    else {
                        emptyView.setVisibility(View.GONE);
                        // The skins are prepared off the main thread; the adapter is rebuilt or
                        // swapped below without waiting, and the task has the main thread, where the
                        // adapter reads the list, add the skins and redraw it.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (Skin skin : items) {
                                    skin.setSortType(App.sortType);
                                }
                                recyclerView.post(() -> {
                                    // Staleness is checked again here, because sort or search can
                                    // change between the response and this posted block.
                                    if (isStale(sortType, searchString)) return;
                                    HomeListFragment.this.items.addAll(items);
                                    adapter.notifyDataSetChanged();
                                });
                            }
                        });
                    }
                } else {
                    LinearLayout mainLayout = ((MainActivity) getActivity()).mainLayout;
                    showSnackbar(mainLayout, getString(R.string.no_internet_title));
                    retryButton.setVisibility(View.VISIBLE);
                }
                // This runs even on error. On page 1 the new adapter is set before the posted
                // addAll runs, so that adapter is the one notified.
                if (page == 1)
                    setupAdapter();
                else
                    recyclerView.swapAdapter(adapter, false);
            }
        });
    }
    //implementation of SkinListFragment
    @Override
    protected void loadPage(int page, boolean findNew) {
        loadSkins(page, App.sortType, searchString, findNew);
    }
}
