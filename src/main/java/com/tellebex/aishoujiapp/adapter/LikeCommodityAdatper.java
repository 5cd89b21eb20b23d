/*
 * Fills a product card from a LikeCommodityBeen: title, label, price, logistics method name, a
 * struck-through original price and a cover image loaded by Glide.
 */
package com.tellebex.aishoujiapp.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.LikeCommodityBeen;

import java.util.List;

public class LikeCommodityAdatper extends BaseQuickAdapter<LikeCommodityBeen, BaseViewHolder> {
    public LikeCommodityAdatper(List<LikeCommodityBeen> data) {
        super(R.layout.template_hot_wares, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LikeCommodityBeen item) {

        // The price prefix here has a space after the currency sign, so 99 shows as "￥ 99". The
        // old price gets a text prefix before it.
        helper.setText(R.id.text_title, item.getTitle()).setText(R.id.text_label, item.getLabel())
                .setText(R.id.text_price, "￥ " + item.getPrice()).setText(R.id.text_like, item.getLogisticsMethodsName())
                .setText(R.id.text_old_price, "原价:" + item.getOriginalPrice());
        ((TextView) helper.getView(R.id.text_old_price)).getPaint().setFlags(((TextView) helper.getView(R.id.text_old_price)).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        SimpleDraweeView drawee_view = helper.getView(R.id.drawee_view);
        // The loading image shows until the cover arrives, and the fallback image replaces it if
        // the load fails.
        Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(drawee_view);

    }
}
