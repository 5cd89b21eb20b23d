// Replacement for SmartRefreshLayout 1.x's SmartRefreshLayout (1.x not served by any registry here): own code, the 1.x class name over the served 2.x kernel (io.github.scwang90:refresh-layout-kernel).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * The 1.x SmartRefreshLayout (named in layouts as com.scwang.smartrefresh.layout.SmartRefreshLayout):
 * the 2.x kernel does the work. Like 1.x, a layout without its own header or footer gets default ones
 * (the classic header and footer) when it is attached.
 */
public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the 2.x callbacks on to the 1.x listener, with this layout as its 1.x RefreshLayout. */
    public RefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        if (listener == null) {
            super.setOnRefreshLoadMoreListener((com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener) null);
            return this;
        }
        super.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(SmartRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            if (getRefreshHeader() == null) {
                setRefreshHeader(new ClassicsHeader(getContext()));
            }
            if (getRefreshFooter() == null) {
                setRefreshFooter(new ClassicsFooter(getContext()));
            }
        }
        super.onAttachedToWindow();
    }
}
