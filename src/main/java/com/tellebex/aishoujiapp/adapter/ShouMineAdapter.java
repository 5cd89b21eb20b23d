/*
 * Binds MineShopList items into template_grid_wares grid cells through BaseQuickAdapter's convert
 * callback. It sets the title, label, price, logistics text and a struck-through original price,
 * then loads the cover with Glide, using a local image when the cover string is empty.
 */
package com.tellebex.aishoujiapp.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.MineShopBean;

import java.util.List;

public class ShouMineAdapter extends BaseQuickAdapter<MineShopBean.MineShopList, com.chad.library.adapter.base.BaseViewHolder> {
    /**
     * The cell layout is fixed here, and the list goes to BaseQuickAdapter, which calls convert
     * for each item.
     */
    public ShouMineAdapter( List<MineShopBean.MineShopList> list) {
        super(R.layout.template_grid_wares, list);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, MineShopBean.MineShopList item) {
        SimpleDraweeView photo = helper.getView(R.id.drawee_view);
        helper.setText(R.id.text_title, item.getTitle())
                .setText(R.id.text_label, item.getLabel())
                .setText(R.id.text_price, "￥"+item.getPrice())
                .setText(R.id.text_like,item.getLogisticsMethodsName())
                .setText(R.id.text_old_price, "原价:" + item.getOriginalPrice());

        //中划线
        TextView tvOldPrice= helper.getView(R.id.text_old_price);
        // Adds strike-through while keeping the existing paint flags.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );

        //设置图片加载在(imageView,url)
        if(item.getCover().isEmpty()){
            Glide.with(mContext).load(R.mipmap.binnernoimg)
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.placel_img)
                    .into(photo);
        }else {
            Glide.with(mContext).load(item.getCover())
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.placel_img)
                    .into(photo);
        }
    }
}
