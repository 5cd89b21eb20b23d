/*
 * Turns one flat list of CarSubDataBean rows into a grouped order view. Rows of type 1 show a shop
 * header, rows of type 2 a goods line, and rows of type 3 a shop footer with subtotal, delivery
 * method, freight and a remark box. getItemViewType picks the layout in onCreateViewHolder and
 * onBindViewHolder fills it, so a shop's goods must sit between its header and its footer in the
 * list. Remarks typed into footers are gathered into one list ordered by footer and passed to the
 * OnEditTextListener after every edit. Clicks on any row go to the itemClickListeren with that
 * row's adapter position.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.ShopCarUpDataBean;

import java.util.ArrayList;
import java.util.List;

public class CarDataAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ShopCarUpDataBean.ListBean> mShopCarUpDataListBean = new ArrayList<>();
    private List<ShopCarUpDataBean.ListBean.GoodsListBean> mShopCarUpDataGoodListBean = new ArrayList<>();
    private ShopCarUpDataBean mShopCarUpDataBean;
    private List<CarSubDataBean> dataList = new ArrayList<>();//全部的数据
    private Context context;
    private OnEditTextListener onEditTextListener; // 空事件接口

    private final int HEAD = 1;//头部
    private final int ITEM = 2;//内容
    private final int FOOT = 3;//尾部

    /**
     * The adapter keeps the caller's list itself, not a copy, so later changes to it show up after
     * a notify call. The list must not be null, because getItemCount reads its size.
     */
    public CarDataAdapterTwo(List<CarSubDataBean> list, Context contexts) {
        this.dataList = list;
        this.context = contexts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == HEAD) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragmen_order_all_one, viewGroup, false);
            return new OneViewHolder(view);
        }  else if (viewType== ITEM){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragmen_order_all_two, viewGroup, false);
            return new CarDataAdapterTwo.TwoViewHolder(view);
        }else if (viewType== FOOT){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_car_three, viewGroup, false);
            return new CarDataAdapterTwo.ThreeViewHolder(view);
        }


        return null;

    }


    /**
     * 展示每一条的内容
     *
     * @param viewHolder
     * @param i
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // A holder that cannot be recycled is never rebound to another position with its old
        // TextWatcher still attached, so each remark box writes only to its own footer's slot.
        viewHolder.setIsRecyclable(false);
        if (getItemViewType(i) == HEAD) {
            CarDataAdapterTwo.OneViewHolder holder = (CarDataAdapterTwo.OneViewHolder) viewHolder;
            holder.tvUsername.setText(dataList.get(i).getName());

        } else if (getItemViewType(i) ==ITEM) {
            final CarDataAdapterTwo.TwoViewHolder holder = (CarDataAdapterTwo.TwoViewHolder) viewHolder;
            // Glide shows the loading image until the URL loads and the fallback image if it
            // fails.
            Glide.with(context).load(dataList.get(i).getUrl()).placeholder(R.mipmap.loading)//加载中显示的图片
                    .error(R.mipmap.placel_img)//加载失败显示的图片
                    .into(holder.draweeView);
            holder.tv_order_names.setText(dataList.get(i).getTitle());
            holder.tv_order_guige.setText(dataList.get(i).getGoodsSelectedSKU());
            holder.tv_order_jiaqian.setText("￥" + dataList.get(i).getPrice() + "");
            holder.tv_order_gshu.setText("x" + dataList.get(i).getGoodsCount() + "");
            dataList.get(i).getFreight();
            // The extra block in the goods layout is hidden on every goods line.
            holder.llzzz.setVisibility(View.GONE);
        } else if (getItemViewType(i) ==FOOT) {
            final CarDataAdapterTwo.ThreeViewHolder holder = (CarDataAdapterTwo.ThreeViewHolder) viewHolder;
            holder.tv_goods_jiage.setText("小计:"+dataList.get(i).getTotalPrice() + "");
            holder.tv_good_peisongfei.setText(dataList.get(i).getLogisticsMethodsName());
            holder.tv_goods_kaudifei.setText(dataList.get(i).getAllFreight());
            // Computed once per bind and captured by the watcher, so every edit in this box is
            // stored at the same footer's slot.
            final int footIndex = footerIndex(i);
            holder.Ed_beizhu.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // map holds the last text typed into any footer. Each shop's remark is kept
                    // in strings at its footer's index.
                    map = s.toString();
                    if (strings == null) {
                        strings = new ArrayList<>();
                    }
                    // Pads the list so that any footer can be edited first. If the second shop's
                    // box (index 1) is typed into while strings is empty, two blanks are added and
                    // then slot 1 is set, giving ["", text].
                    while (strings.size() <= footIndex) {
                        strings.add("");
                    }
                    strings.set(footIndex, map);
                    if (onEditTextListener != null) {
                        // The listener receives the same list object on every edit, holding the
                        // current remark of each footer edited so far and "" for the others.
                        onEditTextListener.onEditTextListener(strings);
                    }
                }
            });
        }

    }

    private String map;

    private List<String> strings;

    /**
     * Counts the footer rows before position. For row types [1,2,3,1,2,2,3], position 6 has one
     * footer before it, so its index is 1, and position 2 gets 0.
     */
    private int footerIndex(int position) {
        int n = 0;
        for (int k = 0; k < position; k++) {
            if (getItemViewType(k) == FOOT) {
                n++;
            }
        }
        return n;
    }

    public void setOnEditTextListener(OnEditTextListener onEditTextListener) {
        this.onEditTextListener = onEditTextListener;
    }

    /**
     * 空事件接口
     */
    public interface OnEditTextListener {
        void onEditTextListener(List<String> mMap);
    }


    /**
     * Types 1, 2 and 3 map to HEAD, ITEM and FOOT, which carry the same numbers. Any other type
     * returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        int type = dataList.get(position).getType();
        if (type == 1) {
            type = HEAD;
        } else if (type == 2) {
            type = ITEM;
        }else if (type == 3) {
            type = FOOT;
        }else {
            return 0;
        }
        return type;
    }

    @Override
    public int getItemCount() {//集合大小
        return dataList.size();
    }

    private itemClickListeren listeren;


    public void setItemOnClick(itemClickListeren listenerk) {
        this.listeren = listenerk;
    }

    /**
     * 这个监听事件接口是给外部调用的
     */
    public interface itemClickListeren {
        void onItemClick(View v, int i);//单个条目的点击事件
    }


    /**
     * Taps on the whole row, the shop name or the status text all report the row's adapter
     * position, which is RecyclerView.NO_POSITION while layout updates are pending.
     */
    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvUsername;
        private TextView tvMessage;

        public OneViewHolder(View itemView) {
            super(itemView);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_dianpuming);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_order_zhuangtai);
            itemView.setOnClickListener(this);
            //设置子条目的监听事件
            tvUsername.setOnClickListener(this);
            tvMessage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {//自条目的条目的监听事件
            if (listeren != null) {
                listeren.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Only the whole goods row is clickable, and it reports the same adapter position as the other
     * holders.
     */
    class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_order_names;
        private TextView tv_order_guige;
        private TextView tv_order_jiaqian;
        private TextView tv_order_gshu;
        private LinearLayout llzzz;
        private TextView tv_order_gshu1;
        private TextView tv_order_jiaqian_heji;

        SimpleDraweeView draweeView;


        public TwoViewHolder(View itemView) {
            super(itemView);
            tv_order_names = (TextView) itemView.findViewById(R.id.tv_order_names);
            tv_order_guige = (TextView) itemView.findViewById(R.id.tv_order_guige);
            tv_order_jiaqian = (TextView) itemView.findViewById(R.id.tv_order_jiaqian);
            tv_order_gshu = (TextView) itemView.findViewById(R.id.tv_order_gshu);
            tv_order_gshu1 = (TextView) itemView.findViewById(R.id.tv_order_gshu1);
            tv_order_jiaqian_heji = (TextView) itemView.findViewById(R.id.tv_order_jiaqian_heji);
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_order_images);


            llzzz = (LinearLayout) itemView.findViewById(R.id.llzzz);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (listeren != null) {
                listeren.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Taps on the footer row go to the click listener, while typing in the remark box goes through
     * the TextWatcher added in onBindViewHolder.
     */
    class ThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_goods_jiage;
        private EditText Ed_beizhu;
        private TextView tv_good_peisongfei;
        private TextView tv_goods_kaudifei;

        public ThreeViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_goods_jiage = (TextView) itemView.findViewById(R.id.tv_shopallprice);
            Ed_beizhu = (EditText) itemView.findViewById(R.id.Ed_beizhu);
            tv_good_peisongfei = (TextView) itemView.findViewById(R.id.tv_good_peisongfei);
            tv_goods_kaudifei = (TextView) itemView.findViewById(R.id.tv_goods_kaudifei);
        }

        @Override
        public void onClick(View v) {

            if (listeren != null) {
                listeren.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
