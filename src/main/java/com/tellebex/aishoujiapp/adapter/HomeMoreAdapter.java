/*
 * Fills a product card from a HomeMoreBean: title, price, logistics method name, a struck-through
 * original price and a cover image loaded by Glide.
 */
package com.tellebex.aishoujiapp.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.HomeMoreBean;

import java.util.List;

public class HomeMoreAdapter extends BaseQuickAdapter<HomeMoreBean, BaseViewHolder> {

    public HomeMoreAdapter(List<HomeMoreBean> data) {
        super(R.layout.template_home_wares, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeMoreBean item) {

        SimpleDraweeView drawee_view = helper.getView(R.id.drawee_view);
        // Prefixes are joined to the raw values, so a price of 99 shows as ￥99. A null value shows
        // as the text "null".
        helper.setText(R.id.text_title, item.getTitle()).setText(R.id.text_price, "￥" + item.getPrice())
                .setText(R.id.text_like, item.getLogisticsMethodsName()).setText(R.id.text_old_price, "原价:" + item.getOriginalPrice());
        ((TextView) helper.getView(R.id.text_old_price)).getPaint().setFlags(((TextView) helper.getView(R.id.text_old_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(drawee_view);

    }
}
