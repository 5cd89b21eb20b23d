// Part of the replacement for XPopup 2.x's list popups (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.impl;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.R;

/**
 * Rows of a list popup: each row layout has tv_text and may have iv_image (shown when an icon is
 * given) and check_view (shown on the checked row, whose text is also drawn in the accent colour).
 */
class ListPopupAdapter extends RecyclerView.Adapter<ListPopupAdapter.Holder> {

    /** Text colour of the checked row. */
    private static final int CHECKED_COLOR = Color.parseColor("#121212");

    interface OnRowClick {
        void onRowClick(int position);
    }

    private final int itemLayoutId;
    private final String[] data;
    private final int[] iconIds;
    private final OnRowClick onRowClick;
    private int checkedPosition;

    ListPopupAdapter(int itemLayoutId, String[] data, int[] iconIds, int checkedPosition, OnRowClick onRowClick) {
        this.itemLayoutId = itemLayoutId;
        this.data = data == null ? new String[0] : data;
        this.iconIds = iconIds;
        this.checkedPosition = checkedPosition;
        this.onRowClick = onRowClick;
    }

    String getItem(int position) {
        return data[position];
    }

    int getCheckedPosition() {
        return checkedPosition;
    }

    void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(data[position]);
        if (holder.image != null) {
            if (iconIds != null && position < iconIds.length) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(iconIds[position]);
            } else {
                holder.image.setVisibility(View.GONE);
            }
        }
        boolean checked = checkedPosition != -1 && position == checkedPosition;
        if (holder.check != null) {
            holder.check.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
        if (checked) {
            holder.text.setTextColor(CHECKED_COLOR);
        } else {
            holder.text.setTextColor(holder.defaultTextColors);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    onRowClick.onRowClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.length;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView text;
        final ImageView image;
        final View check;
        final ColorStateList defaultTextColors;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_text);
            image = itemView.findViewById(R.id.iv_image);
            check = itemView.findViewById(R.id.check_view);
            defaultTextColors = text.getTextColors();
        }
    }
}
