/*
 * Lists ShoppingCarDataBean.LoseListBean items in item_shopping_car_child_lose rows with title,
 * selected SKU, a "￥"-prefixed price and a Glide-loaded image. The delete view's click is
 * registered through addOnClickListener, so the host gets it from the adapter's item-child click
 * listener.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.ShoppingCarDataBean;

import java.util.List;

public class CartLoseAdapter extends BaseQuickAdapter<ShoppingCarDataBean.LoseListBean, com.chad.library.adapter.base.BaseViewHolder> {
    Context mmContext;
    public CartLoseAdapter(List<ShoppingCarDataBean.LoseListBean> data,Context context) {
        super(R.layout.item_shopping_car_child_lose, data);
        this.mmContext=context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, ShoppingCarDataBean.LoseListBean item) {
        SimpleDraweeView photo=helper.getView(R.id.iv_photo);
        helper.setText(R.id.tv_name,item.getTitle())
                .setText(R.id.tv_sku,item.getGoodsSelectedSKU())
                .setText(R.id.tv_price_key,"￥"+item.getPrice());
        // Glide loads into the SimpleDraweeView as a plain ImageView, using the inherited mContext
        // rather than mmContext.
        Glide.with(mContext).load(item.getUrl()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(photo);
        helper.addOnClickListener(R.id.tv_dell_lost);
    }
}
