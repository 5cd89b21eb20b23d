/*
 * Drives a two-level shopping-cart list, with shops as groups and their goods as children, and
 * also runs the bottom bar views handed to the constructor. Selection state lives in the beans
 * themselves: each goods item has its own isSelect flag, and the shop flag is recomputed from its
 * goods every time a group row is drawn. getGroupView also recomputes the select-all icon, total
 * price and selected quantity, and rebinds the bar's click handlers on each group render. Any
 * click that ends in notifyDataSetChanged therefore refreshes both the list and the bar. Checkout,
 * collect, delete and quantity changes are not carried out here; the adapter builds a fastjson
 * string and passes it to the matching listener, if one is set.
 */
package com.tellebex.aishoujiapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.xuexiang.xutil.app.ActivityUtils;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.bean.ShoppingCarDataBean;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCarAdapter extends BaseExpandableListAdapter {
    private final Context context;

    /**
     * Shop beans shared with the caller by reference; select flags and goods counts are changed in
     * place on these objects.
     */
    private List<ShoppingCarDataBean.ShopBean> data;
    /**
     * Bottom bar views owned by the host layout; the adapter only sets their text or images and
     * replaces their click listeners.
     */
    private final ImageView ivSelectAll;
    private final Button btnOrder;
    private final TextView btnDelete;
    private final TextView tvTotalPrice;
      /*
  * 监听接口
  * */

    private OnChangeCountListener mChangeCountListener;
    private OnCollectionLister mCollectionLister;
    private OnDeleteListener mDeleteListener;
    /**
     * Holds only the last computed sum; reset to zero and rebuilt on every group render.
     */
    private double total_price;
    private OnUpDataOrderListener mUpDataOrderListener;
    private final TextView tvCollection;
    /**
     * Derived from the goods flags while a group is drawn, then flipped by the select-all click
     * before the refresh recomputes it.
     */
    private boolean isSelectAll = false;
    private final LinearLayout llSelectAll;
    private final LinearLayout rlTotalPrice;

    /**
     * Only stores the views; nothing is bound or listened to until the list first draws a group
     * row.
     */
    public ShoppingCarAdapter(Context context, LinearLayout llSelectAll, ImageView ivSelectAll, Button btnOrder, TextView btnDelete, LinearLayout rlTotalPrice, TextView tvTotalPrice, TextView tvCollection) {
        this.context = context;
        this.llSelectAll = llSelectAll;
        this.ivSelectAll = ivSelectAll;
        this.btnOrder = btnOrder;
        this.btnDelete = btnDelete;
        this.rlTotalPrice = rlTotalPrice;
        this.tvTotalPrice = tvTotalPrice;
        this.tvCollection = tvCollection;
    }

    /**
     * Stores the caller's list itself, so later edits to it show after the next refresh;
     * notifyDataSetChanged redraws the groups and, through them, the bottom bar.
     */
    public void setData(List<ShoppingCarDataBean.ShopBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null or empty list both give zero groups, so the list asks for nothing else before
        // setData.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A shop whose goods list is null or empty shows no children.
        if (data.get(groupPosition).getGoodsList() != null && data.get(groupPosition).getGoodsList().size() > 0) {
            return data.get(groupPosition).getGoodsList().size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; with hasStableIds false the list does not rely on them across
        // data changes.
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
        GroupViewHolder holder;
        // Reused rows keep their holder in the view tag, so views are looked up only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_group, null);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        /*
        * 数据绑定
        * */
        final ShoppingCarDataBean.ShopBean shopBean = data.get(groupPosition);
        final String shop_Identification = shopBean.getIdentification();
        String shopName = shopBean.getName();
        //赋值
        if (shopName != null) {
            holder.tvStoreName.setText(shopName);
        } else {
            holder.tvStoreName.setText("");
        }

        // Recomputes the shop flag from its goods: it is set true after each selected item and
        // false at the first unselected one. For example, goods [true, true, false] give true,
        // true, then false and stop. An empty goods list leaves the flag as it was.
        for (int i = 0; i < shopBean.getGoodsList().size(); i++) {
            boolean isSelect = shopBean.getGoodsList().get(i).getIsSelect();
            if (!isSelect) {
                //一旦有没选中的,就设置为false
                shopBean.setIsSelect_shop(false);
                break;
            }
            shopBean.setIsSelect_shop(true);
        }

        // A snapshot taken at bind time; the row click toggles from this value, not from a fresh
        // read.
        final boolean isSelect_shop = shopBean.getIsSelect_shop();
        //根据状态设置左侧的选择图标
        if (isSelect_shop) {
            holder.ivSelect.setImageResource(R.mipmap.select);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.unselect);
        }

        // Gives the shop and every goods item under it the inverse of the snapshot, so the next
        // render's recompute agrees with the click.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //改变当前商家的状态
                shopBean.setIsSelect_shop(!isSelect_shop);

                //让当前商家下的全部商品状态也跟着一起改变
                List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = shopBean.getGoodsList();
                for (int j = 0; j < goodsList.size(); j++) {
                    ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                    goodsBean1.setIsSelect(!isSelect_shop);
                }
                //数据适配器刷新
                notifyDataSetChanged();
            }
        });

        /*
         * 底部的设置
         * */
        outer:
        for (int i = 0; i < data.size(); i++) {
            List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);

                boolean isSelect = goodsBean1.getIsSelect();
                if (!isSelect) {
                    isSelectAll = false;
                    break outer;
                }
                isSelectAll = true;
            }
        }

        //根据状态设置全选图标
        if (isSelectAll) {
            ivSelectAll.setBackgroundResource(R.mipmap.select);
        } else {
            ivSelectAll.setBackgroundResource(R.mipmap.unselect);
        }

        //监听全选按钮的点击
        llSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1 改变全选按钮的状态
                isSelectAll = !isSelectAll;

                //遍历整个项目的全部商品,同时把状态改为和全选一致
                if (isSelectAll) {

                    for (int i = 0; i < data.size(); i++) {
                        List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
                        for (int j = 0; j < goodsList.size(); j++) {
                            ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                            //直接把该商品的状态改为true
                            goodsBean1.setIsSelect(true);
                        }
                    }
                } else {
                    for (int i = 0; i < data.size(); i++) {
                        List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
                        for (int j = 0; j < goodsList.size(); j++) {
                            ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                            //直接把该商品的状态改为false
                            goodsBean1.setIsSelect(false);
                        }
                    }
                }

                //3适配器刷新
                notifyDataSetChanged();
            }
        });

        // Cleared first so the bar shows ¥0.00 when nothing is selected, because the text is only
        // rewritten inside the selected branch.
        total_price = 0;
        tvTotalPrice.setText("¥0.00");

        /*
         * 计算总金额
         */
        for (int i = 0; i < data.size(); i++) {
            List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                boolean isSelect = goodsBean1.getIsSelect();
                if (isSelect) {
                    String goodsCount = goodsBean1.getGoodsCount();
                    String price = goodsBean1.getPrice();
                    // Count and price are strings parsed on every render; a non-numeric value
                    // throws NumberFormatException from inside getGroupView.
                    double goosCount = Double.parseDouble(goodsCount);
                    double dPrice = Double.parseDouble(price);
                    total_price = total_price + (goosCount * dPrice);
                    // For example, 2 × "19.90" plus 1 × "5" gives 44.8, which "0.00" formats as
                    // "¥44.80".
                    DecimalFormat df = new DecimalFormat("0.00");
                    tvTotalPrice.setText("¥" + df.format(total_price));
                }
            }
        }

        /*
         * 计算商品的个数
         */
        btnOrder.setText("结算(0)");
        int allProductCount = 0;
        for (int i = 0; i < data.size(); i++) {
            List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);

                boolean isSelect = goodsBean1.getIsSelect();
                if (isSelect) {
                    // The count is parsed as an integer here but as a double in the price sum, so
                    // only whole-number counts pass both steps.
                    allProductCount += Integer.parseInt(goodsBean1.getGoodsCount());
                    btnOrder.setText("结算(" + allProductCount + ")");
                }
            }
        }

        // Collects the selected goods beans in shop order and serializes the whole beans as a JSON
        // array for the order listener. An empty selection shows a toast, and with no listener set
        // the click does nothing further.
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收集选中的商品
                List<ShoppingCarDataBean.ShopBean.GoodsBean> list=new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
                    for (int j = 0; j < goodsList.size(); j++) {
                        ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                        boolean isSelect = goodsBean1.getIsSelect();
                        if (isSelect) {
                           list.add(goodsBean1);
                        }
                    }
                }
                if(list.size()>0) {
                    String JsonStr= JSONObject.toJSONString(list);
                    if (mUpDataOrderListener != null) {
                        mUpDataOrderListener.onUpDataOrder(JsonStr);
                    }
                }else{
                    ToastUtils.show(context, "您还未选择结算商品哦");
                }
            }
        });

        /*
        * 选中收藏
        * */
        tvCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> goodIdentificationList = new ArrayList<>();
                List<ShoppingCarDataBean.ShopBean.GoodsBean> list = new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
                    for (int j = 0; j < goodsList.size(); j++) {
                        ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                        boolean isSelect = goodsBean1.getIsSelect();
                        if (isSelect) {
                            list.add(goodsBean1);
                            //收集多个Identification
                            String Identification = goodsBean1.getIdentification();
                            goodIdentificationList.add(Identification);
                        }
                    }
                }
                if (list.size() > 0) {
                    Map<String, List<String>> map = new HashMap<>();
                    map.put("List", goodIdentificationList);
                    String JsonStr = JSONObject.toJSONString(map);
                    if (mCollectionLister != null) {
                        mCollectionLister.onCollection(JsonStr);
                    }
                } else {
                    ToastUtils.show(context, "请选择要收藏的商品");
                }
            }
        });

        /*
        * 选中删除
        * */
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> goodIdentificationList = new ArrayList<>();
                List<ShoppingCarDataBean.ShopBean.GoodsBean> list = new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    List<ShoppingCarDataBean.ShopBean.GoodsBean> goodsList = data.get(i).getGoodsList();
                    for (int j = 0; j < goodsList.size(); j++) {
                        ShoppingCarDataBean.ShopBean.GoodsBean goodsBean1 = goodsList.get(j);
                        boolean isSelect = goodsBean1.getIsSelect();
                        if (isSelect) {
                            list.add(goodsBean1);
                            //收集多个Identification
                            String Identification = goodsBean1.getIdentification();
                            goodIdentificationList.add(Identification);
                        }
                    }
                }

                if (list.size() > 0) {
                    Map<String, List<String>> map = new HashMap<>();
                    map.put("List", goodIdentificationList);
                    String JsonStr = JSONObject.toJSONString(map);
                    if (mDeleteListener != null) {
                        mDeleteListener.onDelete(JsonStr);
                    }
                } else {
                    ToastUtils.show(context, "请选择要删除的商品");
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_shopping_car_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //拿到数据对待
        final ShoppingCarDataBean.ShopBean shopBean = data.get(groupPosition);
        String shop_Identification = shopBean.getIdentification();
        String shopName = shopBean.getName();
        boolean isSelect_shop = shopBean.getIsSelect_shop();
        //获取列表里的子项
        final ShoppingCarDataBean.ShopBean.GoodsBean goodsBean = shopBean.getGoodsList().get(childPosition);

        String cover = goodsBean.getUrl();
        // The goods identification opens the product page, while the item's own identification
        // (cart_id) identifies it in count updates.
        final String goods_id = goodsBean.getGoodsIdentification();
        final String cart_id = goodsBean.getIdentification();
        String title = goodsBean.getTitle();
        String price = goodsBean.getPrice();
        String goodsSelectedSKU = goodsBean.getGoodsSelectedSKU();
        String goodsCount = goodsBean.getGoodsCount();
        final boolean isSelect = goodsBean.getIsSelect();
        /*
        * 数据填充
        * */
        //设置图片加载在(imageView,url)
        Glide.with(context).load(cover)
                .placeholder(R.mipmap.loading)
                .error(R.mipmap.placel_img)
                .into(holder.ivPhoto);
        if (title != null) {
            holder.tvName.setText(title);
        } else {
            holder.tvName.setText("");
        }
        if (price != null) {
            holder.tvPriceValue.setText(price);
        } else {
            holder.tvPriceValue.setText("");
        }
        if (price != null) {
            holder.tvSkus.setText(goodsSelectedSKU);
        } else {
            holder.tvSkus.setText("");
        }

        if (goodsCount != null) {
            holder.tvEditBuyNumber.setText(goodsCount);
        } else {
            holder.tvEditBuyNumber.setText("");
        }

        //根据商品的状态设置,左侧的选择状态
        if (isSelect) {
            holder.ivSelect.setImageResource(R.mipmap.select);
        } else {
            holder.ivSelect.setImageResource(R.mipmap.unselect);
        }
        /*
        * 打开商品
        * */
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CommodityActivity with the goods identification under
                // "homemore_Identification"; FLAG_ACTIVITY_NEW_TASK allows starting it from a
                // Context that is not an Activity.
                Intent intent = new Intent(context, CommodityActivity.class);
                intent.putExtra("homemore_Identification", goods_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        });

        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityActivity.class);
                intent.putExtra("homemore_Identification", goods_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        });

        /*
        * 商品选中选项点击
        * */
        holder.ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //1取反设置状态
                goodsBean.setIsSelect(!isSelect);

                //取消选中商品时,商家的选中状态一定是false
                if (isSelect) {
                    shopBean.setIsSelect_shop(false);
                }
                //刷新整个适配器
                notifyDataSetChanged();
            }
        });
        /*
        * 选中商品“添加”点击
        * */
        holder.ivEditAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is updated before the listener runs, so the row shows the new count
                // whatever the host does. For example, "3" becomes 4 and sends
                // {"Num":4,"Identification":cart_id}.
                Integer goosCount = Integer.valueOf(goodsBean.getGoodsCount());
                int newGoosCount = goosCount + 1;
                goodsBean.setGoodsCount(newGoosCount + "");

                if (mChangeCountListener != null) {
                    //更新后台数据
                    Map<String, Object> map = new HashMap<>();
                    map.put("Num", newGoosCount);
                    map.put("Identification", cart_id);
                    String JsonStr = JSON.toJSONString(map);
                    mChangeCountListener.onChangeCount(JsonStr);
                }
                //刷新适配器
                notifyDataSetChanged();
            }
        });
        /*
        * 选中商品“减少”点击
        * */
        holder.ivEditSubtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer goosCount = Integer.valueOf(goodsBean.getGoodsCount());
                // Counts never drop below 1: at 1 the click shows a toast and sends nothing, while
                // notifyDataSetChanged still runs in both branches.
                if (goosCount > 1) {
                    int newGoosCount = goosCount - 1;
                    goodsBean.setGoodsCount(newGoosCount + "");
                    if (mChangeCountListener != null) {
                        //更新后台数据
                        Map<String, Object> map = new HashMap<>();
                        map.put("Num", newGoosCount);
                        map.put("Identification", cart_id);
                        String JsonStr = JSON.toJSONString(map);
                        mChangeCountListener.onChangeCount(JsonStr);
                    }
                } else {
                    ToastUtils.show(context, "商品不能再减少了");
                }
                //刷新适配器
                notifyDataSetChanged();
            }
        });

        //最后一个子条目显示底部分隔,其余显示普通分隔
        if (childPosition == data.get(groupPosition).getGoodsList().size() - 1) {
            holder.view.setVisibility(View.GONE);
            holder.viewLast.setVisibility(View.VISIBLE);
        } else {
            holder.view.setVisibility(View.VISIBLE);
            holder.viewLast.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children do not take the list's own item selection; all interaction goes through the
        // listeners set in getChildView.
        return false;
    }

    /**
     * ViewUtils.inject fills the annotated fields from the row view by their ids.
     */
    static class GroupViewHolder {
        @ViewInject(R.id.iv_select)
        ImageView ivSelect;
        @ViewInject(R.id.tv_store_name)
        TextView tvStoreName;
        @ViewInject(R.id.ll)
        LinearLayout ll;

        GroupViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /**
     * Filled by ViewUtils.inject in the same way; tvPriceKey is injected but never set here.
     */
    static class ChildViewHolder {
        @ViewInject(R.id.view_last)
        View viewLast;
        @ViewInject(R.id.iv_photo)
        ImageView ivPhoto;
        @ViewInject(R.id.tv_name)
        TextView tvName;
        @ViewInject(R.id.tv_price_key)
        TextView tvPriceKey;
        @ViewInject(R.id.tv_price_value)
        TextView tvPriceValue;
        @ViewInject(R.id.iv_select)
        ImageView ivSelect;
        @ViewInject(R.id.tv_sku)
        TextView tvSkus;
        @ViewInject(R.id.view)
        View view;
        @ViewInject(R.id.iv_edit_subtract)
        ImageView ivEditSubtract;
        @ViewInject(R.id.tv_edit_buy_number)
        TextView tvEditBuyNumber;
        @ViewInject(R.id.iv_edit_add)
        ImageView ivEditAdd;

        ChildViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    /*
  * 定义接口
  * */
    //当改变条目中的商品个数时,需要去后台进行修改
    public interface OnChangeCountListener {
        void onChangeCount(String data);
    }

    //当点击结算的时候,需要把集合给外面
    public interface OnUpDataOrderListener {
        void onUpDataOrder(String data);
    }

    //点击删除的时候,需要把集合给外面
    public interface OnDeleteListener {
        void onDelete(String data);
    }

    //当点击收藏的时候,需要把集合给外面
    public interface OnCollectionLister {
        void onCollection(String data);
    }

  /*
  * 设置监听
  * */
    public void setOnDeleteListener(OnDeleteListener mListener) {
        this.mDeleteListener = mListener;
    }

    public void setOnCollectionLister(OnCollectionLister mListener) {
        this.mCollectionLister = mListener;
    }

    public void setOnChangeCountListener(OnChangeCountListener mListener) {
        this.mChangeCountListener = mListener;
    }

    public void setUpDataOrderListener(OnUpDataOrderListener mListener) {
        this.mUpDataOrderListener = mListener;
    }
}
