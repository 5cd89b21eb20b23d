/*
 * Renders one spec group's values as tappable labels. Each label's fill, border, text colour and
 * selected/enabled flags follow its value's status, and taps are forwarded to an
 * ItemClickListener. The adapter keeps the list it was given without copying it. Status changes
 * made through getAttributeMembersEntities therefore show up after notifyDataSetChanged.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.sku;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellebex.aishoujiapp.R;

import java.util.List;

/**
 * 一个规格组的规格值列表。已选：红底白字；可选：灰底黑字；不可选（无货）：浅灰字、不可点。
 * 点击交给 {@link ItemClickListener} 处理联动。
 */
public class SkuAdapter extends RecyclerView.Adapter<SkuAdapter.SkuViewHolder> {

    /**
     * A null list is treated as empty by getItemCount, so binding never runs on it.
     */
    private final List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities;
    private final String groupName;
    /**
     * Taps are ignored while this is null.
     */
    private ItemClickListener onClickListener;

    public SkuAdapter(List<ProductModel.AttributesEntity.AttributeMembersEntity> attributeMembersEntities, String groupName) {
        this.attributeMembersEntities = attributeMembersEntities;
        this.groupName = groupName;
    }

    public List<ProductModel.AttributesEntity.AttributeMembersEntity> getAttributeMembersEntities() {
        return attributeMembersEntities;
    }

    public void setOnClickListener(ItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ItemClickListener getOnClickListener() {
        return onClickListener;
    }

    @Override
    public SkuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sku_value, parent, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SkuViewHolder holder, int position) {
        final ProductModel.AttributesEntity.AttributeMembersEntity entity = attributeMembersEntities.get(position);
        holder.tvValue.setText(entity.getName());
        // Joins the group and value names for accessibility, e.g. "Colour:Red".
        holder.tvValue.setContentDescription(groupName + ":" + entity.getName());
        // Corner radius is 4 dp and stroke width 1 dp, scaled by density. At density 2.75 that
        // gives 11 px corners and, because of the int cast, a 2 px stroke.
        float density = holder.itemView.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        // CHECKED gets a pale red fill, red border and red text; UNCHECKABLE gets a light grey
        // fill, pale text and is disabled; default covers CHECKABLE.
        switch (entity.getStatus()) {
            case CHECKED:
                bg.setColor(Color.parseColor("#FFEEEE"));
                bg.setStroke((int) density, Color.parseColor("#E4393C"));
                holder.tvValue.setTextColor(Color.parseColor("#E4393C"));
                holder.tvValue.setSelected(true);
                holder.tvValue.setEnabled(true);
                break;
            case UNCHECKABLE:
                bg.setColor(Color.parseColor("#F5F5F5"));
                holder.tvValue.setTextColor(Color.parseColor("#CCCCCC"));
                holder.tvValue.setSelected(false);
                // Taps on sold-out values are still turned away by ItemClickListener's status
                // check.
                holder.tvValue.setEnabled(false);
                break;
            default:
                bg.setColor(Color.parseColor("#F0F0F0"));
                holder.tvValue.setTextColor(Color.parseColor("#333333"));
                holder.tvValue.setSelected(false);
                holder.tvValue.setEnabled(true);
                break;
        }
        // A new drawable on every bind keeps recycled holders from carrying over another value's
        // look.
        holder.tvValue.setBackground(bg);
        // Re-set on every bind so a recycled holder reports the entity now at its position.
        // onClickListener is read at tap time, so a listener set after binding still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onItemClickListener(entity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so no view holders are bound.
        return attributeMembersEntities == null ? 0 : attributeMembersEntities.size();
    }

    static class SkuViewHolder extends RecyclerView.ViewHolder {
        final TextView tvValue;

        SkuViewHolder(View itemView) {
            super(itemView);
            // The item_sku_value layout must contain a TextView with id tv_sku_value.
            tvValue = (TextView) itemView.findViewById(R.id.tv_sku_value);
        }
    }
}
