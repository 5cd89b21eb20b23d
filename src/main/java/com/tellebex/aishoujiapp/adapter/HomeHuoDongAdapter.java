/*
 * Shows one poster image for each HomeFragmentHuoDongBean in a list row.
 */
package com.tellebex.aishoujiapp.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.HomeFragmentHuoDongBean;

import java.util.List;

public class HomeHuoDongAdapter extends BaseQuickAdapter<HomeFragmentHuoDongBean, BaseViewHolder> {


    public HomeHuoDongAdapter(List<HomeFragmentHuoDongBean> data) {
        super(R.layout.home_huodong_list, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentHuoDongBean item) {
        // set view and data
        SimpleDraweeView huodong_imgUrl = helper.getView(R.id.huodong_imgUrl);

        String url = item.getPoster();
        // The loading image covers the slot until the poster arrives, and the fallback image
        // replaces it if the load fails. Glide also clears the request that a recycled row held
        // for its previous item.
        Glide.with(mContext).load(url).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(huodong_imgUrl);

    }
}
