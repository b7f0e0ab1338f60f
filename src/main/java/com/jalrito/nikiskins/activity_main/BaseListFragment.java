/*
 * Common base for the skin list fragments, letting MainActivity's search and sort menu call
 * filter, sortBy and clearSearch on whatever list fills the container without knowing its concrete
 * type.
 */
package com.jalrito.nikiskins.activity_main;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.jalrito.nikiskins.activity_main.adapter.SkinAdapter;

public abstract class BaseListFragment extends Fragment {

    protected RecyclerView recyclerView;
    protected SkinAdapter adapter;
    protected StaggeredGridLayoutManager layoutManager;

    protected abstract void filter (String text);
    protected abstract void sortBy (int by);
    protected abstract void clearSearch ();

    protected void showSnackbar (View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // With a null listener the Snackbar hides the action, so only the message shows.
        snackbar.setAction("Action", null);
        snackbar.show();
    }
}
