package com.jalrito.nikiskins.activity_main.skinlists;

import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

import com.jalrito.nikiskins.R;
import com.jalrito.nikiskins.activity_main.MainActivity;
import com.jalrito.nikiskins.activity_main.SkinListFragment;
import com.jalrito.nikiskins.model.Skin;

import java.util.List;

/**
 * Random list: no search, no sort and no find_new, and the list is never cleared here, so pages
 * keep appending.
 */
public class RandomListFragment extends SkinListFragment{
    //function to retrieve data
    private void loadRandomPage(int page) {
        //hide button
        retryButton.setVisibility(View.GONE);
        //create a link
        String url = "https://skinserver.example/data?random&page=" + page;
        Skin.load(getActivity(), url, new Skin.LoadCallback() {
            @Override
            public void onLoad(final List<Skin> items, VolleyError error) {
                //if the activity with which this fragment is associated has finished, then we do not execute the code further
                if (getActivity() == null || getActivity().isFinishing()
                        || executor.isShutdown()) return;
                //update user interface
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefresh.setRefreshing(false);
                if (items != null && error == null) {
                    // The skins are appended as they arrive, without the sort value set by the
                    // other lists, on the main thread, where the adapter reads the list.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.post(() -> {
                                RandomListFragment.this.items.addAll(items);
                                adapter.notifyDataSetChanged();
                            });
                        }
                    });
                } else {
                    LinearLayout mainLayout = ((MainActivity) getActivity()).mainLayout;
                    showSnackbar(mainLayout, getString(R.string.no_internet_title));
                    retryButton.setVisibility(View.VISIBLE);
                }
                // Page 1 builds the adapter; later pages swap it so appended items appear.
                if (page == 1)
                    //setting up the adapter
                    setupAdapter();
                else
                    recyclerView.swapAdapter(adapter, false);
            }
        });
    }

    //method to return the newly created object
    public static RandomListFragment newInstance() {
        return new RandomListFragment();
    }

    //implementation of SkinListFragment
    @Override
    protected void loadPage(int page, boolean findNew) {
        // The findNew flag is ignored for this list.
        loadRandomPage(page);
    }
}
