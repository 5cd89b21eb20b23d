/*
 * Binds logistics entries as a vertical timeline. Position 0 gets the zbred color and its own
 * marker, later rows are gray, and connector lines are shown or hidden so the line starts at the
 * first row and ends at the last.
 */
package com.tellebex.aishoujiapp.adapter.orders;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.OrderKuaiDiBean;

import java.util.List;

public class OrderKuaiDiAdapter extends BaseQuickAdapter<OrderKuaiDiBean.LogisticsListBean, BaseViewHolder> {
    private Context context;
    private List<OrderKuaiDiBean.LogisticsListBean > data;
    /**
     * The same list goes to super and is also kept here, because convert needs its size for the
     * first-row and last-row tests.
     */
    public OrderKuaiDiAdapter(Context context, int layoutResId, @Nullable List<OrderKuaiDiBean.LogisticsListBean> data) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
    }
    @Override
    protected void convert(BaseViewHolder helper, OrderKuaiDiBean.LogisticsListBean item) {
        int color = helper.getLayoutPosition() == 0 ?
                context.getResources().getColor(R.color.zbred) :
                context.getResources().getColor(R.color.gray);
        // With one entry, both markers are gone and the long line is invisible, while the short
        // and bottom lines show. The time text is the substrings 0–10 and 11–19, so any AcceptTime
        // shorter than 19 characters throws StringIndexOutOfBoundsException.
        helper.setGone(R.id.iv_new, (helper.getLayoutPosition() == 0) && (data.size() > 1))
                .setGone(R.id.iv_old, (helper.getLayoutPosition() != 0) && (data.size() > 1))
                .setVisible(R.id.v_long_line, helper.getLayoutPosition() != data.size() - 1)
                .setGone(R.id.v_short_line, helper.getLayoutPosition() != 0)
                .setGone(R.id.v_bottom_line, helper.getLayoutPosition() != data.size() - 1)
                .setTextColor(R.id.tv_info, color)
                .setTextColor(R.id.tv_date, color)
                .setTextColor(R.id.tv_date2, color)
                .setText(R.id.tv_info, item.getAcceptStation())
                .setText(R.id.tv_date, item.getAcceptTime().substring(0, 10))
                .setText(R.id.tv_date2, item.getAcceptTime().substring(11, 19));
    }
}
