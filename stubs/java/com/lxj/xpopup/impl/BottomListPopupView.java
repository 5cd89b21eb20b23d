// Replacement for XPopup 2.x's BottomListPopupView (not served by any registry here): own code written from this app's callers.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.R;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A list of strings along the bottom of the screen, in the layout given to {@link #bindLayout(int)}
 * (ids tv_title, recyclerView, and optionally tv_cancel, which closes it) with rows from
 * {@link #bindItemLayout(int)} (id tv_text). Choosing a row calls the
 * OnSelectListener and closes the popup. Without bound layouts the plain xpopup_impl_list and
 * xpopup_adapter_text are used.
 */
public class BottomListPopupView extends BottomPopupView {

    private int bindLayoutId;
    private int bindItemLayoutId;
    private CharSequence title;
    private String[] data;
    private OnSelectListener selectListener;

    public BottomListPopupView(Context context) {
        super(context);
    }

    public BottomListPopupView bindLayout(int layoutId) {
        this.bindLayoutId = layoutId;
        return this;
    }

    public BottomListPopupView bindItemLayout(int itemLayoutId) {
        this.bindItemLayoutId = itemLayoutId;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId != 0 ? bindLayoutId : R.layout.xpopup_impl_list;
    }

    public BottomListPopupView setStringData(CharSequence title, String[] data) {
        this.title = title;
        this.data = data;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener selectListener) {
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
        View tv_cancel = findViewById(R.id.tv_cancel);
        if (tv_cancel != null) {
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        int itemLayout = bindItemLayoutId != 0 ? bindItemLayoutId : R.layout.xpopup_adapter_text;
        final ListPopupAdapter[] adapter = new ListPopupAdapter[1];
        adapter[0] = new ListPopupAdapter(itemLayout, data, null, -1,
                new ListPopupAdapter.OnRowClick() {
                    @Override
                    public void onRowClick(int position) {
                        if (selectListener != null) {
                            selectListener.onSelect(position, adapter[0].getItem(position));
                        }
                        if (popupInfo.autoDismiss) {
                            dismiss();
                        }
                    }
                });
        recyclerView.setAdapter(adapter[0]);
    }
}
