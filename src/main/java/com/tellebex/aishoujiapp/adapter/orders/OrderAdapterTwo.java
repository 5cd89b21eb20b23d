/*
 * Renders a flat list of OrderData rows as order cards, where each row's type picks one of three
 * layouts: a header with shop name and status, a goods line with price, count and image, or a
 * footer of action buttons. Which footer buttons show depends on the row's order status string,
 * and most buttons ask for confirmation in an XPopup dialog first. A confirmed action either
 * starts another screen or sends an authenticated GET through initGetSb. Its OkHttp callback
 * parses the JSON reply and hands a Message to uiHandler, which shows a toast on success. A tap on
 * any row goes to the registered itemClickListeren together with the shared orderlistID list.
 */
package com.tellebex.aishoujiapp.adapter.orders;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityPayActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderData;
import com.tellebex.aishoujiapp.activity.mineorders.Order_KuaiDi;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

//根据type 显示三种布局
public class OrderAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty default with the caller's list, and the adapter keeps
     * that reference, so later changes to it are what gets bound.
     */
    private List<OrderData> dataList = new ArrayList<>();
    /**
     * HEAD, ITEM and FOOT serve both as RecyclerView view types and as the values compared against
     * OrderData.getType(), so the two numberings must stay equal.
     */
    private final int HEAD = 1;
    private final int ITEM = 2;
    private final int FOOT = 3;
    private Context context;
    private String IDs;
    /**
     * Holds the Identification of every head row in list order, rebuilt each time a head row is
     * bound. This same list object is handed to every click callback.
     */
    ArrayList<String> orderlistID = new ArrayList<>();
    //listener对象
    private itemClickListeren listeren;

    public OrderAdapterTwo(List<OrderData> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    //创建holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case HEAD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_one, parent, false);
                return new OneViewHolder(view);
            case ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_two, parent, false);
                return new TwoViewHolder(view);
            case FOOT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_three, parent, false);
                return new ThreeViewHolder(view);
        }
        return null;
    }

    //绑定数据
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Holders are never reused, so every bind starts from a freshly inflated layout. Footer
        // visibilities and click listeners set for one row therefore cannot carry over to another
        // row.
        holder.setIsRecyclable(false);//设置复用为false
        if (getItemViewType(position) == HEAD) {
            OneViewHolder oneHolder = (OneViewHolder) holder;
            oneHolder.tvUsername.setText(dataList.get(position).getName());
            oneHolder.tvMessage.setText(dataList.get(position).getStatusName());
            // Every header bind rescans the whole list. For example, types [1,2,3,1,2,3] give two
            // entries, the Identification of row 0 and then row 3.
            orderlistID.clear();
            for (OrderData data : dataList) {
                if (data.getType() == HEAD) {
                    orderlistID.add(data.getIdentification());
                }
            }
        } else if (getItemViewType(position) == ITEM) {
            TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
            twoViewHolder.tv_order_names.setText(dataList.get(position).getTitle());
            twoViewHolder.tv_order_guige.setText(dataList.get(position).getGoodsSKU());
            // The unit price gets a "￥" prefix, and the same goods count is shown twice, as "x3"
            // and as "共3件商品" for a count of 3.
            twoViewHolder.tv_order_jiaqian.setText("￥" + dataList.get(position).getGoodsPrice());//单价

            twoViewHolder.tv_order_gshu.setText("x" + dataList.get(position).getGoodsCount());//商品数量

            twoViewHolder.tv_order_gshu1.setText("共"+dataList.get(position).getGoodsCount()+"件商品");//商品数量

            twoViewHolder.tv_order_jiaqian_heji.setText("合计: ￥" + dataList.get(position).getTotalPrice());//合计
            //加载占位图
            Glide.with(context)
                    .load(dataList.get(position).getUrl())
                    .placeholder(R.mipmap.loading) // 指定占位图
                    .error(R.mipmap.placel_img) // 指定加载失败时显示的图片
                    .into(twoViewHolder.draweeView);//商品图片
        } else if (getItemViewType(position) == FOOT) {
            ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;

            // Status "0" shows modify-address, cancel and pay. "1" shows cancel only. "2" shows
            // logistics, extend-receipt and confirm-receipt. "3" shows delete and evaluate, and
            // "4" shows delete only. Any other status leaves the buttons as the inflated layout
            // has them.
            if ("0".equals(dataList.get(position).getOrderStatus())) {//订单状态

                threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                threeViewHolder.tv_order_fukuan.setVisibility(View.VISIBLE);

            } else if ("1".equals(dataList.get(position).getOrderStatus())) {//订单状态

                threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                threeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

            } else if ("2".equals(dataList.get(position).getOrderStatus())) {//订单状态

                threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                threeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                threeViewHolder.tv_order_chakanwuliu.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

            } else if ("3".equals(dataList.get(position).getOrderStatus())) {//订单状态

                threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                threeViewHolder.tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_pingjia.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

            } else if ("4".equals(dataList.get(position).getOrderStatus())) {//订单状态

                threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                threeViewHolder.tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

            }

            //确认收货
            threeViewHolder.tv_order_qurenshouhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .asConfirm("确认收货", "确定您已收到货物，点击确定资金将会支付给商家,如有问题可联系客服跟商家",
                                    "取消","确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //调用确认订单接口
                                            String url1 = "https://api.shop.example/client/order/confirmreceiptorderitems/" + dataList.get(position).getIdentification();
                                            initGetSb(url1);
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();
                }
            });
            //修改地址
            threeViewHolder.tv_order_xiugaidizhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .asConfirm("修改地址", "您确定要修改当前地址吗？",
                                    "暂不修改","确定修改",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {

                                            Intent intent = new Intent(context, AddressListActivity.class);
                                            intent.putExtra("myaddress", "1");
                                            context.startActivity(intent);
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();
                }
            });
            //取消订单
            threeViewHolder.tv_order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .asConfirm("取消订单", "您确定要取消订单吗？",
                                    "取消","确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //调用取消订单接口
                                            String url1 = "https://api.shop.example/client/order/cancellation/" + dataList.get(position);
                                            initGetSb(url1);
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();
                }
            });
            //删除订单
            threeViewHolder.tv_order_shangchudingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .asConfirm("删除订单", "您确定要删除当前订单吗？",
                                    "取消","确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //调用删除订单接口
                                            String url1 = "https://api.shop.example/client/order/delete/" + dataList.get(position).getIdentification();
                                            initGetSb(url1);
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();
                }
            });
            //查看物流
            threeViewHolder.tv_order_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Order_KuaiDi.class);
                    intent.putExtra("wuliu_detil", dataList.get(position).getIdentification());
                    context.startActivity(intent);
                }
            });
            //延长收货
            threeViewHolder.tv_order_yangchangshouhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .asConfirm("延长收货", "您确定要延长收获吗？\n注：延长收货只能延长一次，\n增加七日",
                                    "取消","确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //调用延长收货接口
                                            String url1 = "https://api.shop.example/client/order/extendtimeorderitems/" + dataList.get(position).getIdentification();
                                            initGetSb(url1);
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();
                }
            });


            //取消订单
            threeViewHolder.tv_order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new XPopup.Builder(context)
                            .asConfirm("取消订单", "您确定要取消订单吗？",
                                    "取消","确定",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //调用取消订单接口
                                            String url1 = "https://api.shop.example/client/order/cancellation/" + dataList.get(position).getIdentification();
                                            initGetSb(url1);
                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();
                }
            });

            //付款
            threeViewHolder.tv_order_fukuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    new XPopup.Builder(context)
                            .asConfirm("付款", "您将支付待付款商品？",
                                    "取消付款","确定付款",
                                    new OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            //跳转到支付界面
                                            Intent intent = new Intent(context, CommodityPayActivity   .class);
                                            // Passes the order number under "order" and the fixed
                                            // string "1" under "price", whatever the row's actual
                                            // price.
                                            intent.putExtra("order", dataList.get(position).getOrderNumber() );
                                            intent.putExtra("price", "1");
                                            context.startActivity(intent);

                                        }
                                    }, null, false)
                            .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                            .show();

                }
            });

        }


    }


    //判断数据类型返回布局状态
    @Override
    public int getItemViewType(int position) {
        // Type values 1, 2 and 3 pass through unchanged, and any other type maps to 0.
        switch (dataList.get(position).getType()) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    //数据总条数
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    //head
    class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvUsername;
        private TextView tvMessage;

        public OneViewHolder(@NonNull View itemView) {
            super(itemView);
            tvUsername = itemView.findViewById(R.id.tv_dianpuming);
            tvMessage = itemView.findViewById(R.id.tv_order_zhuangtai);
            //设置监听
            itemView.setOnClickListener(this);
            tvUsername.setOnClickListener(this);
            tvMessage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listeren != null) {
                // getAdapterPosition() is read at tap time and can be RecyclerView.NO_POSITION
                // (-1) while the item is pending an update.
                listeren.onItemClick(v, getAdapterPosition(),orderlistID);
            }
        }

    }

    //midden
    class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_order_names;
        private TextView tv_order_guige;
        private TextView tv_order_jiaqian;
        private TextView tv_order_gshu;
        SimpleDraweeView draweeView;
        private TextView tv_order_gshu1;
        private TextView tv_order_jiaqian_heji;

        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_order_names = itemView.findViewById(R.id.tv_order_names);
            tv_order_guige = itemView.findViewById(R.id.tv_order_guige);
            tv_order_jiaqian = itemView.findViewById(R.id.tv_order_jiaqian);
            tv_order_gshu = itemView.findViewById(R.id.tv_order_gshu);
            tv_order_gshu1 = itemView.findViewById(R.id.tv_order_gshu1);
            tv_order_jiaqian_heji = itemView.findViewById(R.id.tv_order_jiaqian_heji);
            // R.id.iv_order_images must be a SimpleDraweeView in fragmen_order_all_two, or this
            // cast throws ClassCastException.
            draweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_order_images);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listeren != null) {
                listeren.onItemClick(v, getAdapterPosition(),orderlistID);
            }
        }

    }

    //foot
    class ThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //修改订单
        private TextView tv_order_xiugaidd;
        //修改地址
        private TextView tv_order_xiugaidizhi;
        //删除订单
        private TextView tv_order_shangchudingdan;
        //查看物流
        private TextView tv_order_chakanwuliu;
        //延长收货
        private TextView tv_order_yangchangshouhuo;
        //取消订单
        private TextView tv_order_quxiaodingdan;
        //确认收货
        private TextView tv_order_qurenshouhuo;
        //评价
        private TextView tv_order_pingjia;
        //付款
        private TextView tv_order_fukuan;


        public ThreeViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tv_order_xiugaidd = itemView.findViewById(R.id.tv_order_xiugaidd);
            tv_order_xiugaidizhi = itemView.findViewById(R.id.tv_order_xiugaidizhi);
            tv_order_shangchudingdan = itemView.findViewById(R.id.tv_order_shangchudingdan);
            tv_order_chakanwuliu = itemView.findViewById(R.id.tv_order_chakanwuliu);
            tv_order_yangchangshouhuo = itemView.findViewById(R.id.tv_order_yangchangshouhuo);
            tv_order_quxiaodingdan = itemView.findViewById(R.id.tv_order_quxiaodingdan);
            tv_order_qurenshouhuo = itemView.findViewById(R.id.tv_order_qurenshouhuo);
            tv_order_pingjia = itemView.findViewById(R.id.tv_order_pingjia);
            tv_order_fukuan = itemView.findViewById(R.id.tv_order_fukuan);

        }

        @Override
        public void onClick(View v) {
            if (listeren != null) {
                listeren.onItemClick(v, getAdapterPosition(),orderlistID);
            }
        }

    }

    //定义接口回调
    public interface itemClickListeren {
        void onItemClick(View view, int pos, ArrayList orderlistID);
    }

    //set方法回调
    public void setItemOnClick(itemClickListeren listeren) {
        this.listeren = listeren;
    }

    //根据不同的url处理不同
    private void initGetSb( String url) {
        // The token comes from the "userInfo" preferences, and it is sent as an empty string when
        // none is stored.
        SharedPreferences spSharePre = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = spSharePre.getString("token", "");
        NetUtil.doLoginGet(url, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged, and nothing is sent to uiHandler.
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's background thread, so the result goes through uiHandler instead
                // of touching views here. The body is expected to be a JSON object with a boolean
                // "Flag". Without it, the result is treated as a failure.
                String mBody = response.body().string().trim();
                // Message.obtain() takes a Message from the shared pool rather than allocating a
                // new one.
                Message message = Message.obtain();
                try {
                    JSONObject mlist = JSON.parseObject(mBody);
                    LogUtil.i("response", mBody);

                    // Boolean.TRUE.equals makes a missing or null "Flag" count as false, so the
                    // branch picks code 3.
                    if (Boolean.TRUE.equals(mlist.getBoolean("Flag"))) {
                        LogUtil.i("Data", JSON.toJSONString(mlist.get("Data")));
                        message.what = 2;
                        message.obj = mlist.getString("Message");
                    } else {
                        message.what = 3;
                        message.obj = mlist.getString("Message");
                    }
                    // This overwrites both branches' obj with String.valueOf, so a missing
                    // "Message" becomes the text "null" instead of null, and msg.obj.toString() in
                    // the handler cannot throw.
                    message.obj = String.valueOf(mlist.getString("Message"));
                } catch (RuntimeException e) {
                    LogUtil.i("response", mBody);
                    message.what = 3;
                    message.obj = "";
                }
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * The Handler has no Looper argument, so it delivers to the Looper of the thread that
     * constructs this adapter. Codes other than 2 and 3 are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    onUrlSuccess(msg.obj.toString());
                    break;
                case 3:
                    onUrlFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Shows the fixed "操作成功" toast and ignores the server message passed in.
     */
    private void onUrlSuccess(String toString) {
        ToastUtils.show(context, "操作成功");
    }

    private void onUrlFailed(String toString) {
    }

}
