package com.jalrito.nikiskins.widget;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private FloatingActionButton fab;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 15;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPage = 1;

    private RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager, int columnCount) {
        this.layoutManager = layoutManager;
        // The threshold scales with the lists' column count; a columnCount of 0 would
        // make it 0, and then no further page would ever load.
        visibleThreshold = visibleThreshold * columnCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * On an empty array this returns 0; otherwise it returns the largest entry, even when that
     * entry is negative.
     */
    public int findMax(int[] offsets) {
        int max = 0;
        for(int i = 0; i < offsets.length; i++) {
            if (i==0) {
                max = offsets[i];
            } else if (offsets[i] > max) {
                max = offsets[i];
            }
        }

        return max;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getPreviousTotal() {
        return previousTotal;
    }

    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * After a reset, loading stays true until the item count grows past 0, so no page is requested
     * before the first data arrives.
     */
    public void reset() {
        this.currentPage = this.startingPage;
        this.previousTotal = 0;
        this.loading = true;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        // Hide the button while scrolling down, show it again while scrolling up.
        if (fab!=null) {
            if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                fab.hide();
            } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                fab.show();
            }
        }

        // A layout manager of any other type leaves this at 0, which keeps the threshold check
        // from firing until more than 50 - visibleThreshold items are loaded.
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            lastVisibleItemPosition = findMax(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && totalItemCount >= 50 && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            // The flag is set before onLoadMore so repeated scroll events do not request the same
            // page twice. It is cleared on a later scroll, once the item count has grown.
            loading = true;
            currentPage++;
            onLoadMore(currentPage, totalItemCount, recyclerView);
        }
    }
}
