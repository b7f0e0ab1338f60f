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

/**
 * List of newer-version skins; searching leaves this list for the home endpoint.
 */
public class NewVersionListFragment extends SkinListFragment{
    //method to return the newly created object
    public static NewVersionListFragment newInstance() {
        return new NewVersionListFragment();
    }

    protected void loadSkins(int page, int sortType, String searchString, boolean findNew) {
        //hide button
        retryButton.setVisibility(View.GONE);
        //create request URL; a search goes to the home list
        String url = "https://skinserver.example/data?version_new&page=" + page;
        // When a search is given the version filter is dropped and the home endpoint is queried
        // instead.
        url = searchString != null ? "https://skinserver.example/data?home&page=" + page + "&search=" + Uri.encode(searchString) : url;
        url += "&sort=" + sortType;
// find_new only applies to the first page, where the list is also reset.
if (page == 1) {
    //clear the list
    items.clear();
    //add parameter to find new skins
    if (findNew) url += "&find_new";
}
        Skin.load(getActivity(), url, new Skin.LoadCallback() {
            @Override
            public void onLoad(final List<Skin> items, VolleyError error) {
                //if the activity with which this fragment is associated has finished, then we do not execute the code further
                if (getActivity() == null || getActivity().isFinishing() || executor.isShutdown()
                        || isStale(sortType, searchString)) return;
                //update user interface
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefresh.setRefreshing(false);
                if (items != null && error == null) {
                    // An empty result shows the empty view only during a search.
                    if (items.size() == 0 && !TextUtils.isEmpty(NewVersionListFragment.this.searchString))
                        emptyView.setVisibility(View.VISIBLE);
                    else {
                        emptyView.setVisibility(View.GONE);
                        // The adapter is set up or swapped below without waiting for this task, so
                        // the task has the main thread add the skins and redraw the list.
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (Skin skin : items) {
                                    //pass the current sort value to the skin
                                    skin.setSortType(App.sortType);
                                }
                                //add the skins on the main thread, where the adapter reads the list
                                recyclerView.post(() -> {
                                    if (isStale(sortType, searchString)) return;
                                    NewVersionListFragment.this.items.addAll(items);
                                    adapter.notifyDataSetChanged();
                                });
                            }
                        });
                    }
                }
                else {
                    //display notification
                    LinearLayout mainLayout = ((MainActivity) getActivity()).mainLayout;
                    showSnackbar(mainLayout, getString(R.string.no_internet_title));
                    retryButton.setVisibility(View.VISIBLE);
                }
                // Page 1 creates a new adapter after the list was cleared; later pages reuse the
                // current one.
                if (page == 1)
                    //setting up the adapter
                    setupAdapter();
                else
                    //update data in the list
                    recyclerView.swapAdapter(adapter, false);
            }
        });
    }
    @Override
    protected void loadPage(int page, boolean findNew) {
        //load skins
        loadSkins(page, App.sortType, searchString, findNew);
    }
}
