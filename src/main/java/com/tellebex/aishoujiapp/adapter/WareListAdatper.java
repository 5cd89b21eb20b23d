/*
 * Binds WaresBeen items into template_grid_wares cells through SimpleAdapter's convert. It loads
 * the cover URI into a SimpleDraweeView and sets the texts and a struck-through original price. It
 * also wires an optional add button that only shows a toast. resetLayout changes the stored item
 * layout id and redraws every current row.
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
 * Description: 商品列表适配器
 */

public class WareListAdatper extends SimpleAdapter<WaresBeen> {

    public WareListAdatper(Context context, List<WaresBeen> list ) {
        super(context, R.layout.template_grid_wares, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, WaresBeen entity) {
        SimpleDraweeView photo = (SimpleDraweeView)holder.getView(R.id.drawee_view);
        // The cover string is turned into a Uri and handed to the SimpleDraweeView to load.
        photo.setImageURI(Uri.parse(entity.getCover()));

        holder.getTextView(R.id.text_title).setText(entity.getTitle());
        holder.getTextView(R.id.text_label).setText(entity.getLabel());
        // The price gets a "￥ " prefix; the original price below gets "原价:" and strike-through.
        holder.getTextView(R.id.text_price).setText("￥ "+entity.getPrice());
        holder.getTextView(R.id.text_like).setText(entity.getLogisticsMethodsName());
        // setFlags keeps the existing paint flags and adds strike-through.
        holder.getTextView(R.id.text_old_price).getPaint().setFlags(holder.getTextView(R.id.text_old_price).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
        holder.getTextView(R.id.text_old_price).setText("原价:" + entity.getOriginalPrice());

        // The null check lets layouts without btn_add bind through the same convert.
        Button btnAdd = holder.getButton(R.id.btn_add);
        if (btnAdd != null) {
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only shows a toast; no cart data is changed here.
                    ToastUtils.show(context,"已添加到购物车");
                }
            });
        }

    }

    /**
     * Stores the new id in the inherited layoutResId field, then marks positions 0 up to the
     * current item count as changed so every existing row is rebound.
     */
    public void resetLayout(int layoutResId ) {
        this.layoutResId = layoutResId;
        notifyItemRangeChanged(0, getDatas().size());
    }
}
