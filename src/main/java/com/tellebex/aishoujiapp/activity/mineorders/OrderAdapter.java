/*
 * Renders a flat list of OrderData rows in which each row's own type field picks one of three
 * layouts: a shop header, a goods line or a footer. getItemViewType turns that field into a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it through
 * ViewHolder.getView, which caches each view lookup per holder. A click on any row goes to the one
 * itemClickListeren set through setItemOnClick, with the row's adapter position.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tellebex.aishoujiapp.R;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list and keeps that reference.
     */
    private List<OrderData> dataList = new ArrayList<>();
    /**
     * These values equal the OrderData type codes 1 to 3 that getItemViewType maps.
     */
    private final int HEAD = 1, ITEM = 2, FOOT = 3;
    private Context context;

    public OrderAdapter(List<OrderData> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types outside HEAD, ITEM and FOOT match no case here.
        switch (viewType) {
            case HEAD:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.fragmen_order_all_one, parent, false));

            case ITEM:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.fragmen_order_all_two, parent, false));

            case FOOT:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.fragmen_order_all_three, parent, false));
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The view type is worked out again from the row so each branch fills only the views its
        // layout has.
        if (getItemViewType(position) == HEAD) {
            TextView tv_dianpuming =  holder.getView(R.id.tv_dianpuming);
            TextView tv_order_zhuangtai =  holder.getView(R.id.tv_order_zhuangtai);
            tv_dianpuming.setText(dataList.get(position).getName());
            tv_order_zhuangtai.setText(dataList.get(position).getStatusName());

        } else if (getItemViewType(position) == ITEM) {
            TextView tv_order_names = holder.getView(R.id.tv_order_names);
            TextView tv_order_guige = holder.getView(R.id.tv_order_guige);
            TextView tv_order_jiaqian = holder.getView(R.id.tv_order_jiaqian);
            TextView tv_order_gshu = holder.getView(R.id.tv_order_gshu);
            TextView tv_order_gshu1 = holder.getView(R.id.tv_order_gshu1);
            TextView tv_order_jiaqian_heji = holder.getView(R.id.tv_order_jiaqian_heji);
            tv_order_names.setText(dataList.get(position).getTitle());
            tv_order_guige.setText(dataList.get(position).getGoodsSKU());
            // A price of 12.5 is shown as "￥12.5"; the count text shows "x2" for two items, and
            // the summary line reports the same count.
            tv_order_jiaqian.setText("￥" + dataList.get(position).getGoodsPrice()    );
            tv_order_gshu.setText("x" + dataList.get(position).getGoodsCount());
            tv_order_gshu1.setText("共" + dataList.get(position).getGoodsCount() + "件商品");
            tv_order_jiaqian_heji.setText("合计: ￥" + dataList.get(position).getGoodsTotalPrice());

            SimpleDraweeView iv_order_images = holder.getView(R.id.iv_order_images);
            // Glide shows the loading image until the picture arrives and the error image if it
            // fails.
            Glide.with(context).
                    load(dataList.get(position).getUrl())
                    .placeholder(R.mipmap.loading)
                    .error(R.mipmap.placel_img)
                    .into(iv_order_images);
        } else if (getItemViewType(position) == FOOT) {

        }

    }

    @Override
    public int getItemViewType(int position) {
        // The row's type value alone picks the layout; values other than 1, 2 and 3 map to 0.
        switch (dataList.get(position).getType()) {
            case 1:
                return HEAD;
            case 2:
                return ITEM;
            case 3:
                return FOOT;
            default:
                return 0;
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keyed by view id, so each id is looked up with findViewById once per holder and reused
         * on every later bind.
         */
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the holders are created
                    // still receives clicks.
                    if (listeren != null) {
                        listeren.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
        /**
         * The cast is unchecked: the caller's declared type must match the real view for that id.
         */
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T)view;
        }

    }

    /**
     * Finds the header text views directly and sends clicks on the row and on either text to the
     * same listener.
     */
    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivIcon;
        private TextView tvUsername;
        private TextView tvMessage;

        public OneViewHolder(View itemView) {
            super(itemView);
            tvUsername = itemView.findViewById(R.id.tv_dianpuming);
            tvMessage = itemView.findViewById(R.id.tv_order_zhuangtai);

            itemView.setOnClickListener(this);
            tvUsername.setOnClickListener(this);
            tvMessage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listeren != null) {
                listeren.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * One listener for the whole adapter; null means clicks do nothing.
     */
    private itemClickListeren listeren;

    //对外方法,设置点击事件
    public void setItemOnClick(itemClickListeren listeren) {
        this.listeren = listeren;
    }

    //接口回调
    public interface itemClickListeren {
        void onItemClick(View view, int position);
    }
}
