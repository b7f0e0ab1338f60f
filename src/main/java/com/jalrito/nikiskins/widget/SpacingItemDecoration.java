/*
 * Gives every RecyclerView item the same pixel inset on all four sides, so neighbouring items end
 * up twice the spacing apart.
 */
package com.jalrito.nikiskins.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpacingItemDecoration(Context context, int resId) {
        // Reads the spacing from a dimension resource as whole pixels.
        this(context.getResources().getDimensionPixelSize(resId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This overwrites whatever the super call wrote. For example, a spacing of 8 gives offsets
        // of 8 on every side.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
