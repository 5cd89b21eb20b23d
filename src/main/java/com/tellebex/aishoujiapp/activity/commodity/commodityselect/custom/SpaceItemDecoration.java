/*
 * Gives every RecyclerView item the same fixed pixel margins on all four sides.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 规格值之间的间距：左右各 horizontalSpace，上下各 verticalSpace（px）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the full amount. Two neighbours are therefore 2 × horizontalSpace apart,
        // and rows 2 × verticalSpace apart; with 8 and 4, that is 16 px between items and 8 px
        // between rows.
        outRect.set(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
    }
}
