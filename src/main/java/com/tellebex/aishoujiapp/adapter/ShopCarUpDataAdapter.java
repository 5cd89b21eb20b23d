/*
 * Shows cart data as a two-level list: each ShopBean is a group row with the store name. Under it
 * sits exactly one child, a CustomExpandableListView, whose own SecondAdapter draws each GoodsBean
 * as a row with image, title, price, spec and quantity. Data arrives through setData, which
 * replaces the list and refreshes the view. Until then getGroupCount reports zero groups. View
 * holders are filled by xUtils injection and kept in each row's tag, so recycled rows skip the
 * lookup.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CustomExpandableListView;
import com.tellebex.aishoujiapp.bean.UpdataShoppingCarDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;

import java.util.List;

public class ShopCarUpDataAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Button btnOrder;
    private final TextView tv_good_uphejijiage;
    private final TextView tv_goods_upcont;
    private double total_price;
    /**
     * This stays null until setData is called. getGroupCount tolerates null, but the other lookups
     * index into it directly.
     */
    private List<UpdataShoppingCarDataBean.ShopBean> data;

    public ShopCarUpDataAdapter(Context context, Button btnOrder, TextView tv_good_uphejijiage, TextView tv_goods_upcont) {
        this.context = context;
        this.btnOrder = btnOrder;
        this.tv_good_uphejijiage = tv_good_uphejijiage;
        this.tv_goods_upcont = tv_goods_upcont;
    }

    /**
     * The caller's list is kept by reference, not copied. Later changes to it show up only after
     * another setData or notify call.
     */
    public void setData(List<UpdataShoppingCarDataBean.ShopBean> data) {
        this.data = data;
        notifyDataSetChanged();// 更新adapter
    }

    @Override
    public int getGroupCount() {
        // A null or empty list both give 0, so no rows are drawn before the data is set.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each store has a single child, the nested list that holds all of its goods. That is why
        // childPosition is only ever 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With childPosition 0, this returns the shop's first goods item.
        return data.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CarGroupViewHolder holder;
        // A new row is inflated only when no recycled view exists. Otherwise the holder is taken
        // back from the tag set when that row was created.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragmen_order_all_one, null);
            holder = new CarGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CarGroupViewHolder) convertView.getTag();
        }
        UpdataShoppingCarDataBean.ShopBean shopBean = data.get(groupPosition);
        String identification = shopBean.getIdentification();
        String name = shopBean.getName();
        // A null name is replaced with empty text, so a recycled row does not keep the previous
        // store's name.
        if (name != null) {
            holder.tvStoreName.setText(name);
        } else {
            holder.tvStoreName.setText("");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled nested list is reused, but a new SecondAdapter is attached on each call so it
        // shows this group's goods.
        CustomExpandableListView second = (CustomExpandableListView) convertView;
        if (second == null) {
            second = new CustomExpandableListView(context);
        }
        second.setAdapter(new SecondAdapter(context, data.get(groupPosition).getGoodsList()));
        return second;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    static class CarGroupViewHolder {

        @ViewInject(R.id.tv_dianpuming)
        TextView tvStoreName;

        @ViewInject(R.id.car_ll)
        LinearLayout ll;

        @ViewInject(R.id.tv_order_zhuangtai)
        TextView tv_order_zhuangtai;

        CarGroupViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /**
     * This holder is for a goods row; its fields are filled by id through xUtils injection in the
     * same way.
     */
    static class CarChildViewHolder {
        @ViewInject(R.id.iv_order_images)
        SimpleDraweeView ivPhoto;

        @ViewInject(R.id.tv_order_gshu)
        TextView tv_order_gshu;
        @ViewInject(R.id.tv_order_names)
        TextView tv_order_names;
        @ViewInject(R.id.tv_order_guige)
        TextView tv_order_guige;
        @ViewInject(R.id.tv_order_jiaqian)
        TextView tv_order_jiaqian;


        CarChildViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }


    /**
     * Presents each goods item as a group with no children, so every item draws as one flat row
     * inside the nested list.
     */
    class SecondAdapter extends BaseExpandableListAdapter {
        Context context;
        LayoutInflater inflater;
        private List<UpdataShoppingCarDataBean.ShopBean.GoodsBean> listSecondModel;

        public SecondAdapter(Context context, List<UpdataShoppingCarDataBean.ShopBean.GoodsBean> listSecondModel) {
            this.context = context;
            this.listSecondModel = listSecondModel;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            // The goods list must be non-null here, because size() is called without a check. Each
            // call also writes the count to the debug log.
            int size = listSecondModel.size();
            LogUtil.d("bigname", "getGroupCount: " + size);
            return size;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Because there are no children, getChild, getChildId and getChildView below are never
            // asked for a real child.
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listSecondModel.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            CarChildViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragmen_order_all_two, null);
                holder = new CarChildViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (CarChildViewHolder) convertView.getTag();
            }

            UpdataShoppingCarDataBean.ShopBean.GoodsBean represent = listSecondModel.get(groupPosition);

            String url = represent.getUrl();
            String goodsIdentification = represent.getGoodsIdentification();
            String identification = represent.getIdentification();
            String title = represent.getTitle();
            String price = represent.getPrice();
            String guige = represent.getGoodsSelectedSKU();
            String shuliang = represent.getGoodsCount();

            // Shows the loading image until the photo arrives, and the fallback image if the load
            // fails.
            Glide.with(context).load(url).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(holder.ivPhoto);

            // Each null field is shown as empty text, so recycled rows do not keep the values of
            // the item they last showed.
            if (title != null) {
                holder.tv_order_names.setText(title);
            } else {
                holder.tv_order_names.setText("");
            }

            if (price != null) {
                holder.tv_order_jiaqian.setText("￥" + price);
            } else {
                holder.tv_order_jiaqian.setText("");
            }
            if (guige != null) {
                holder.tv_order_guige.setText(guige);
            } else {
                holder.tv_order_guige.setText("");
            }
            if (shuliang != null) {
                // The quantity gets an "x" prefix, so a count of 3 shows as x3.
                holder.tv_order_gshu.setText("x" + shuliang);
            } else {
                holder.tv_order_gshu.setText("");
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

}
