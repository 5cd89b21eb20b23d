/*
 * Lays out RecyclerView items in wrapping rows. Each item goes to the right of the previous one
 * until it would pass the right padding edge, then starts a new row below the tallest item of the
 * row before. Each layout pass rebuilds every position from 0, and nothing here handles scrolling.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局：规格值从左到右排列，一行放不下时换到下一行。不滚动，配合 setAutoMeasureEnabled(true)
 * 让 RecyclerView 按内容高度测量。
 */
public class SpecLayoutManager extends RecyclerView.LayoutManager {

    public SpecLayoutManager() {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping every attached view first lets each pass re-add all items from position 0,
        // with no stale children left behind.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount == 0) {
            return;
        }
        int left = getPaddingLeft();
        // right is the usable right edge. Before the view has a width it can be at or below left,
        // and the wrap test below then never fires.
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Sizes include decoration insets and margins, so a SpaceItemDecoration's offsets
            // count toward whether an item fits.
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 宽度未知（0）时不换行，全部排在一行。
            if (x > left && right > left && x + w > right) {
                x = left;
                // The next row starts below the tallest item of the row just finished, not below
                // the last item placed.
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
