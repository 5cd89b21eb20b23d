/*
 * Binds each CommodityTypeModel into a grid-cell layout: the name goes into the text view and
 * Glide loads the quick-entry icon URL into the image view.
 */
package com.tellebex.aishoujiapp.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.CommodityTypeModel;

import java.util.List;

public class HomeFenleiAdapter extends BaseQuickAdapter<CommodityTypeModel, BaseViewHolder> {

    public HomeFenleiAdapter(List<CommodityTypeModel> data) {
        super(R.layout.home_item_gridview, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommodityTypeModel item) {
        // The view is typed as SimpleDraweeView, but Glide's into() only needs an ImageView, so
        // Glide rather than a drawee controller fills it.
        SimpleDraweeView imgUrl = helper.getView(R.id.imgUrl);
        helper.setText(R.id.proName, item.getName());

        String url = item.getQuickEntryIcon();

        // While the icon downloads the loading image is shown, and the fallback image replaces it
        // if the load fails.
        Glide.with(mContext).load(url).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(imgUrl);

    }
}
