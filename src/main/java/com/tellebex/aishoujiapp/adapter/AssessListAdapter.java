/*
 * Fills assess_shop_list rows with a review's nickname, content, creation time and SKU, and loads
 * the reviewer's head image into a circular view.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.AssessBeen;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AssessListAdapter extends BaseQuickAdapter<AssessBeen, com.chad.library.adapter.base.BaseViewHolder> {
    Context mContextss;
    public AssessListAdapter(List<AssessBeen> data,Context context) {
        super(R.layout.assess_shop_list, data);
        this.mContextss=context;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, AssessBeen item) {
        CircleImageView imageView=helper.getView(R.id.im_pingjia);
        helper.setText(R.id.tv_pingjiaren,item.getNickName());
        helper.setText(R.id.tv_pingjiaxiangqing,item.getContent());
        helper.setText(R.id.tv_pingjiashijian,item.getCreateTime());
        helper.setText(R.id.tv_fenlei,item.getGoodsSKU());
        // Glide is bound to the adapter's inherited mContext; the loading image shows while
        // fetching and the placeholder image if the load fails.
        Glide.with(mContext).load(item.getHeadImage()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(imageView);
        BGANinePhotoLayout photoLayout=(BGANinePhotoLayout)helper.getView(R.id.npl_item_moment_photos);
    }
}
