/*
 * Wraps a RecyclerView row, caching child views by id in a SparseArray so each findViewById runs
 * once per holder. Clicks on the whole row are forwarded to BaseAdapter.OnItemClickListener with
 * the row's layout position. Every typed getter goes through retrieveView.
 */
package com.tellebex.aishoujiapp.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SparseArray<View> views;
    private BaseAdapter.OnItemClickListener mOnItemClickListener;

    public BaseViewHolder(View itemView, final BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        mOnItemClickListener = onItemClickListener;
        views = new SparseArray<>();
    }

    public TextView getTextView(@IdRes int viewId) {
        return retrieveView(viewId);
    }

    public CheckBox getCheckBox(@IdRes int viewId) {
        return retrieveView(viewId);
    }

    public Button getButton(@IdRes int viewId) {
        return retrieveView(viewId);
    }

    public ImageView getImageView(@IdRes int viewId) {
        return retrieveView(viewId);
    }

    public View getView(@IdRes int viewId) {
        return retrieveView(viewId);
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller; an id not found stores null, so that lookup is repeated on the next call.
     */
    protected <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        // With no listener the click is ignored; getLayoutPosition gives the position as last laid
        // out.
        if (null != mOnItemClickListener) mOnItemClickListener.onItemClick(v, getLayoutPosition());
    }
}
