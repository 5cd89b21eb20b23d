/*
 * Binds WaresBeen items into grid cells: cover image by URI, title, label, "￥"-prefixed price,
 * logistics name and a struck-through original price. The add button, when the layout has one,
 * only shows a toast. resetLayout swaps the item layout at run time and asks for every row to be
 * bound again.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.WaresBeen;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.util.List;

/**
 * 更多好物产品
 */
public class HWAdatper extends SimpleAdapter<WaresBeen> {

    public HWAdatper(Context context, List<WaresBeen> list) {
        super(context, R.layout.template_grid_wares, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, WaresBeen item) {
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.getView(R.id.drawee_view);
        // The cover string is parsed as a URI, and the drawee view loads from it.
        draweeView.setImageURI(Uri.parse(item.getCover()));
        holder.getTextView(R.id.text_title).setText(item.getTitle());//标题
        holder.getTextView(R.id.text_label).setText(item.getLabel());//商品描述
        holder.getTextView(R.id.text_price).setText("￥ "+item.getPrice());//最终卖价格
        holder.getTextView(R.id.text_like).setText(item.getLogisticsMethodsName());//物流名称
        // Adds strike-through while keeping the paint's existing flags.
        holder.getTextView(R.id.text_old_price).setPaintFlags(holder.getTextView(R.id.text_old_price).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线；
        holder.getTextView(R.id.text_old_price).setText("原价:"+item.getOriginalPrice());//原价
        Button btn = holder.getButton(R.id.btn_add);
        // The null check lets a layout set through resetLayout leave out btn_add without binding
        // failing.
        if(btn!=null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.show(context,"已添加到购物车");
                }
            });
        }
    }

    public void resetLayout(int layoutResId){
        // Replaces the inherited layout id, then marks every current item changed so it is bound
        // again; with an empty list the range is empty and nothing is refreshed.
        this.layoutResId = layoutResId;
        notifyItemRangeChanged(0, getDatas().size());
    }
}
