// Replacement for XPopup 2.x's CenterListPopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A centred list of strings (layouts xpopup_impl_list and xpopup_adapter_text). checkedPosition
 * marks one row (-1 = none). Choosing a row calls the OnSelectListener, moves the mark to it and
 * closes the popup.
 */
public class CenterListPopupView extends CenterPopupView {

    private CharSequence title;
    private String[] data;
    private int[] iconIds;
    private int checkedPosition = -1;
    private OnSelectListener selectListener;

    public CenterListPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        // The list layout is fixed in this stub, as is the row layout passed to the adapter below,
        // whereas XPopup's own CenterListPopupView lets bindLayout and bindItemLayout replace
        // them.
        return R.layout.xpopup_impl_list;
    }

    public CenterListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public CenterListPopupView setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        return this;
    }

    public CenterListPopupView setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) {
            if (TextUtils.isEmpty(title)) {
                tv_title.setVisibility(GONE);
            } else {
                tv_title.setText(title);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ListPopupAdapter[] adapter = new ListPopupAdapter[1];
        adapter[0] = new ListPopupAdapter(R.layout.xpopup_adapter_text, data, iconIds, checkedPosition,
                new ListPopupAdapter.OnRowClick() {
                    @Override
                    public void onRowClick(int position) {
                        if (selectListener != null) {
                            selectListener.onSelect(position, adapter[0].getItem(position));
                        }
                        if (adapter[0].getCheckedPosition() != -1) {
                            checkedPosition = position;
                            adapter[0].setCheckedPosition(position);
                        }
                        if (popupInfo.autoDismiss) {
                            dismiss();
                        }
                    }
                });
        recyclerView.setAdapter(adapter[0]);
    }
}
