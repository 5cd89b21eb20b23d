/*
 * Binds HomeFragmentBinnerTwo items into card rows, each showing a title and a cover image. On
 * every bind each card's width is resized to a third of the screen width minus 50 pixels, so about
 * three cards share the screen width.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.HomeFragmentBinnerTwo;

import java.util.List;

public class HomeJinRituijianAdapter extends BaseQuickAdapter<HomeFragmentBinnerTwo, BaseViewHolder> {

    public HomeJinRituijianAdapter(List<HomeFragmentBinnerTwo> data) {
        super(R.layout.item_binner_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeFragmentBinnerTwo item) {

        int screenWidth = getScreenWidth(mContext);
        CardView card_child = helper.getView(R.id.card_child);
        View view = card_child;
        ViewGroup.LayoutParams layoutParams = card_child.getLayoutParams();
        // Integer division already drops the remainder before the cast. For example, a 1080 px
        // screen gives 360, and then a card width of 310 px.
        int i = (int) (screenWidth / 3);
        layoutParams.width=(i-50);
        // Setting the layout params again asks for a new layout, so the changed width takes effect
        // on both new and recycled cards.
        view.setLayoutParams(layoutParams);

        SimpleDraweeView binner2_drawee_view = helper.getView(R.id.binner2_drawee_view);

        helper.setText(R.id.text_title_binner, item.getTitle());
        // Unlike the sibling adapters, this load sets no placeholder or error image.
        Glide.with(mContext).load(item.getCover()).into(binner2_drawee_view);
    }

    /**
     * Returns the default display's width in pixels, read through the WindowManager system
     * service. It is queried again on every bind.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
