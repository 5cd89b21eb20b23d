/*
 * Shows the signed-in user's order list as one flat RecyclerView. initGetData posts a query for
 * the first page of orders, parses the reply on OkHttp's background thread, and hands the result
 * to the main thread through a Handler. On the main thread, initseData flattens each order into a
 * header row, one row per item and a footer row, then rebuilds the adapter. The fragment and the
 * inner adapter share the same backing list, and the adapter's footer actions call back into
 * initGetData to reload after a server-side change. A reload starts on create, on pull-to-refresh
 * and each time the fragment is shown again.
 */
package com.tellebex.aishoujiapp.activity.mineorders.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressListSelect_Activity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityPayActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.activity.mineorders.OrderData;
import com.tellebex.aishoujiapp.activity.mineorders.OrderDetilActivity;
import com.tellebex.aishoujiapp.activity.mineorders.Order_KuaiDi;
import com.tellebex.aishoujiapp.adapter.orders.OrdersBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every load path clears the shared list before fetching, because initseData only appends;
 * skipping the clear would show each order twice.
 */
public class TabTwoFragment extends Fragment {

    /**
     * Fields marked with ViewInject are filled by ViewUtils.inject in onCreateView, so they are
     * null before that call.
     */
    @ViewInject(R.id.recyclerview_orderall_two)
    private RecyclerView orderall_recycle;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    /**
     * Replaced with a new instance on every successful load, so any reference held elsewhere can
     * point to an adapter that is no longer attached.
     */
    private TabOrderAdapterTwo mAllOrderAdapter;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    /**
     * Sent as the Sort field of the list request; nothing in this class changes it from 0.
     */
    private int Sort = 0; //排序方式
    /**
     * Stays 1 because onLoadMore never advances it, so at most pageSize orders are ever shown.
     */
    private int pageIndex = 1;//列表页索引
    /**
     * With pageIndex fixed at 1, only the first 40 orders from the server reach the list.
     */
    private int pageSize = 40;//列表页数量
    /**
     * Parsed order objects from the last successful reply; written on the network thread and read
     * on the main thread by initseData.
     */
    private List<OrdersBeen> mOrdersBeen = new ArrayList<>();
    /**
     * Flattened display rows shared by reference with TabOrderAdapterTwo, so clearing it here also
     * empties the adapter's data.
     */
    private List<OrderData> list = new ArrayList<>();

    /**
     * Injects the views first so that initseData and the refresh listener find them set, then
     * starts the first load. Both branches fetch; the list is cleared only when it already holds
     * rows, such as when the view is recreated while the fragment instance is kept.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab2, container, false);
        ViewUtils.inject(this, view);
        if (list != null && !list.isEmpty()) {
            list.clear();
            initGetData();
        } else {
            initGetData();
        }

        smartRefreshView();
        return view;
    }

    /**
     * Builds the row list from mOrdersBeen. An order with two items adds four rows in this order:
     * a type 1 header, two type 2 item rows and a type 3 footer. Three orders with 1, 2 and 3
     * items give 3 + 4 + 5 = 12 rows.
     */
    private void initseData() {
        for (int i = 0; i < mOrdersBeen.size(); i++) {
            // The header row gets the order's status name, its name and its shop identifier; the
            // shop identifier is later sent to the shop screen when the name is tapped.
            list.add(new OrderData(1, "", mOrdersBeen.get(i).getStatusName(), mOrdersBeen.get(i).getName(), "", "", "", "", "", "", "","","","","","","","",mOrdersBeen.get(i).getShopIdentification(),""));
            // Item rows take the title, SKU, count, image url, unit price, line total, item
            // identifier and refund status of each entry in the order's item list.
            for (int j = 0; j < mOrdersBeen.get(i).getOrderItemsList().size(); j++) {
                list.add(new OrderData(2, "", mOrdersBeen.get(i).getOrderItemsList().get(j).getStatusName(), "", "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getTitle(), mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsSKU(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsCount(), "", mOrdersBeen.get(i).getOrderItemsList().get(j).getUrl(), mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsPrice(),
                        "", mOrdersBeen.get(i).getOrderItemsList().get(j).getTotalPrice(), "", "", "", "", mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderItemIdentification(),
                        "","","","",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderRefundStatus()));
            }
            // The footer row gets the order status, order identifier, totals, order number, paid
            // amount and freight, plus the identifier of the first item, which the detail and
            // address actions send on.
            list.add(new OrderData(3, mOrdersBeen.get(i).getOrderStatus(), "", "", mOrdersBeen.get(i).getIdentification(), "", "", "",
                    "", "", "", "", mOrdersBeen.get(i).getTotalPrice(), mOrdersBeen.get(i).getOrderNumber(), mOrdersBeen.get(i).getTotalPrice(),
                    mOrdersBeen.get(i).getActualAmountPaid(), mOrdersBeen.get(i).getGoodsFreight(), mOrdersBeen.get(i).getOrderItemsList().get(0).getOrderItemIdentification(),"",""));
        }

        // A new layout manager and adapter are attached on every load rather than reusing the old
        // ones.
        orderall_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAllOrderAdapter = new TabOrderAdapterTwo(list, getActivity());
        orderall_recycle.setAdapter(mAllOrderAdapter);
        // Notifying right after setAdapter has no earlier state to compare with; the new adapter
        // already reads the full list.
        mAllOrderAdapter.notifyDataSetChanged();

    }

    /**
     * Pull-to-refresh reloads the list, and load-more is closed at once because paging is not
     * used.
     */
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Tells the layout there is no more data right away, so the footer spinner stops
                // without a request being made.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears before fetching so the rebuilt list does not keep rows from the previous
                // load.
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    initGetData();
                } else {
                    initGetData();
                }
                // Called just after the request starts, not when it finishes, so the refresh
                // indicator closes before the new rows arrive.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Posts the order list query with the stored token and routes the outcome to uiHandler: what 1
     * on success, what 0 on failure. Callers must clear list first because onSuccess and
     * initseData append to it.
     */
    private void initGetData() {
        // getActivity() must be non-null here, so this only works while the fragment is attached;
        // a missing token yields an empty string.
        SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sp.getString("token", "");

        // The body asks for page pageIndex of pageSize orders, sorted by Sort, with an empty
        // keyword and Status 0; IsAll and IsReview are both false.
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Sort", Sort);
        params.put("KeyWord", "");
        params.put("IsAll", false);
        params.put("IsReview", false);
        params.put("Status", 0);

        // fastjson serialises the map into the JSON object sent as the request body, for example
        // {"PageIndex":1,"PageSize":40,...}.
        String bodyData = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);
        LogUtil.i("bodyData", bodyData);
        // OkHttp calls this callback on a background thread, so neither branch touches views
        // directly; both post a Message instead.
        NetUtil.doLoginPost("https://api.mall.example/client/order/orderlist", body, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read as a string once and trimmed before parsing.
                String strData = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(strData);
                Message msg = Message.obtain();
                Boolean flag = jsonObject.getBoolean("Flag");
                // Flag decides the outcome: true parses Data.Items into OrdersBeen objects, false
                // reports the server's Message.
                if (flag) {
                    String dataStr = JSON.toJSONString(jsonObject.get("Data"));
                    LogUtil.i("Data", dataStr);
                    JSONObject data = jsonObject.getJSONObject("Data");

                    // Items is turned back into JSON text and then parsed as a typed list,
                    // replacing mOrdersBeen before the main thread reads it in onSuccess.
                    mOrdersBeen = JSONArray.parseArray(JSON.toJSONString(data.get("Items")), OrdersBeen.class);
                    msg.what = 1;
                    msg.obj = jsonObject.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonObject.getString("Message");
                }
                // Whichever branch ran, the message text ends up as the server's Message field.
                msg.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    //添加到主线程更新控件
    private Handler uiHandler = new Handler() {
        // Created with the no-argument Handler constructor during field initialisation, so it runs
        // on the looper of the thread that built the fragment, normally the main thread. That is
        // where the views may be updated.
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 1 are used by this fragment; the adapter has its own handler for 2 and
            // 3.
            switch (msg.what) {
                case 0:
                    onFailed(msg.obj.toString());
                    break;
                case 1:
                    onSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Rebuilds rows in both cases; the only difference is whether the empty-state layout is shown.
     * With zero orders, initseData adds no rows and the empty layout is shown over an empty list.
     */
    private void onSuccess(String msg) {
        if (mOrdersBeen.isEmpty()) {
            list.clear();
            initseData();
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            list.clear();
            initseData();
            rl_no_contant.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the failure text, either the fixed network message or the server's Message field.
     */
    private void onFailed(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    /**
     * Called on show/hide fragment transactions, not on the first display. When hidden it only
     * fills a local Message; when shown again it reloads so the list reflects changes made on
     * other screens.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Message msg = Message.obtain();
        if (hidden) {
            msg.what = 0;
            msg.obj = "隐藏";

        } else {
            msg.what = 1;
            msg.obj = "显示";
            // Clearing before the request and then notifying makes the old adapter draw zero rows
            // until the reply arrives and a new adapter is attached.
            if (list != null && !list.isEmpty()) {
                list.clear();
                initGetData();
                if (mAllOrderAdapter != null) {
                    mAllOrderAdapter.notifyDataSetChanged();
                }
            } else {
                initGetData();
                if (mAllOrderAdapter != null) {
                    mAllOrderAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Draws the three row kinds built by initseData and runs the footer actions. It is an inner
     * class so that it can start activities through the fragment and reload through initGetData.
     */
    public class TabOrderAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These values match the type codes written into OrderData by initseData and are returned
         * unchanged by getItemViewType.
         */
        private final int HEAD = 1, ITEM = 2, FOOT = 3;

        private Context context;
        /**
         * The constructor replaces this list with the fragment's own list, so both sides see the
         * same rows.
         */
        private List<OrderData> dataList = new ArrayList<>();

        public TabOrderAdapterTwo(List<OrderData> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case HEAD:
                    View view_one = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_one, parent, false);
                    OneViewHolder oneViewHolder = new OneViewHolder(view_one);
                    return oneViewHolder;

                case ITEM:
                    View view_two = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_two, parent, false);
                    TwoViewHolder twoViewHolder = new TwoViewHolder(view_two);
                    return twoViewHolder;

                case FOOT:
                    View view_three = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_three, parent, false);
                    ThreeViewHolder threeViewHolder = new ThreeViewHolder(view_three);
                    return threeViewHolder;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            // Holders marked not recyclable are not reused for other positions, so click listeners
            // that capture position stay with the row they were bound to.
            holder.setIsRecyclable(false);
            if (getItemViewType(position) == HEAD) {
                OneViewHolder oneViewHolder = (OneViewHolder) holder;
                oneViewHolder.tvUsername.setText(dataList.get(position).getName());
                oneViewHolder.tvMessage.setText(dataList.get(position).getStatusName());
                // The identifier of each bound header row is appended every time the row is bound,
                // so scrolling a header back into view adds it again.
                orderlistID.add(dataList.get(position).getIdentification());
                oneViewHolder.tvUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MineShopActivity.class);
                        // The shop identifier comes from the header row built in initseData.
                        intent.putExtra("shopid",dataList.get(position).getShopIdentification());
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ITEM) {
                TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
                twoViewHolder.tv_order_zhuangtai_child.setText(dataList.get(position).getStatusName());
                twoViewHolder.tv_order_names.setText(dataList.get(position).getTitle());
                twoViewHolder.tv_order_guige.setText(dataList.get(position).getGoodsSKU());
                // Prices and counts are shown as the server sent them; for example count 2 reads
                // "x2" and "共2件商品".
                twoViewHolder.tv_order_jiaqian.setText("￥"+dataList.get(position).getGoodsPrice());
                twoViewHolder.tv_order_gshu.setText("x"+dataList.get(position).getGoodsCount());
                twoViewHolder.tv_order_gshu1.setText("共" + dataList.get(position).getGoodsCount() + "件商品");
                twoViewHolder.tv_order_jiaqian_heji.setText("小计: ￥" + dataList.get(position).getTotalPrice());

                // Refund status "0" clears the label, "1" and "2" set the two refund texts, and
                // any other value leaves the label as the layout had it.
                if("0".equals(dataList.get(position).getOrderRefundStatus())){
                    twoViewHolder.tv_order_status.setText("");
                }else if("1".equals(dataList.get(position).getOrderRefundStatus())){
                    twoViewHolder.tv_order_status.setText("退款中");
                }else if("2".equals(dataList.get(position).getOrderRefundStatus())){
                    twoViewHolder.tv_order_status.setText("退款完成");
                }

                // Glide shows the loading image while fetching and the placeholder image if the
                // url fails.
                Glide.with(context).load(dataList.get(position).getUrl())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.placel_img)
                        .into(twoViewHolder.draweeView);
                twoViewHolder.rl_order_check_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetilActivity.class);
                        // Opens the detail screen with the item's own identifier, not the order's.
                        intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == FOOT) {
                ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
                // Footer totals read the order-level values from the footer row. Below this, each
                // status from "0" to "4" sets all nine buttons; an unlisted status keeps the
                // layout's default visibility.
                threeViewHolder.tv_order_gshu1_all.setText("总价：￥" + dataList.get(position).getFatherTotalPrice());
                threeViewHolder.tv_order_yunfei_all.setText("运费: ￥" + dataList.get(position).getFatherGoodsFreight());
                threeViewHolder.tv_order_jiaqian_heji_all.setText("需付款: ￥" + dataList.get(position).getFatherActualAmountPaid());

                //根据状态显示操作
                if ("0".equals(dataList.get(position).getOrderStatus())) {
                    //待付款
                    threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    threeViewHolder.tv_order_fukuan.setVisibility(View.VISIBLE);

                } else if ("1".equals(dataList.get(position).getOrderStatus())) {
                    //待发货
                    threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    threeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

                } else if ("2".equals(dataList.get(position).getOrderStatus())) {
                    //待收货
                    threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    threeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    threeViewHolder.tv_order_chakanwuliu.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

                } else if ("3".equals(dataList.get(position).getOrderStatus())) {
                    //已完成
                    threeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    threeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    threeViewHolder.tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    threeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    threeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    threeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    threeViewHolder.tv_order_pingjia.setVisibility(View.VISIBLE);
                    threeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

                } else if ("4".equals(dataList.get(position).getOrderStatus())) {
                    //已取消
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

                //点击事件
                threeViewHolder.tv_order_xiugaidizhi.setOnClickListener(new View.OnClickListener() {
                    // Asks for confirmation, then opens address selection with mode "2", the order
                    // identifier and the first item's identifier from the footer row.
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("修改地址", "您确定要修改当前地址吗？", "暂不修改", "确定修改",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                        Intent intent = new Intent(context, AddressListSelect_Activity.class);
                                        intent.putExtra("myaddress", "2");
                                        intent.putExtra("addressID", dataList.get(position).getIdentification());
                                        intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                                        context.startActivity(intent);
                                            }
                                        }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                threeViewHolder.tv_order_shangchudingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("删除订单", "您确定要删除当前订单吗？", "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // The delete, extend and cancel actions differ only
                                                // in the path; each appends the order identifier and
                                                // calls initGetSb, which reloads the list on
                                                // success.
                                                String url = "https://api.mall.example/client/order/delete/" + dataList.get(position).getIdentification();
                                                initGetSb(url);
                                            }
                                        }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                threeViewHolder.tv_order_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the tracking screen for this order without a confirmation dialog.
                        Intent intent = new Intent(context, Order_KuaiDi.class);
                        intent.putExtra("wuliu_detil", dataList.get(position).getIdentification());
                        context.startActivity(intent);
                    }
                });
                threeViewHolder.tv_order_yangchangshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("延长收货", "您确定要延长收货吗？\n注：延长收货只能延长一次，\n增加七日",
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // The dialog text says the extension adds seven days
                                                // and can be used only once; this code sends the
                                                // request without checking that.
                                                String url = "https://api.mall.example/client/order/extendtimeorderitems/" + dataList.get(position).getIdentification();
                                                initGetSb(url);
                                            }
                                        }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                threeViewHolder.tv_order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("取消订单", "您确定要取消订单吗？",
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Cancelling is offered for statuses "0" and "1";
                                                // the server reply decides whether it succeeds.
                                                String url = "https://api.mall.example/client/order/cancellation/" + dataList.get(position).getIdentification();
                                                initGetSb(url);
                                            }
                                        }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                threeViewHolder.tv_order_fukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("付款", "您将支付待付款商品？",
                                        "取消付款", "确定付款",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Payment passes the order number and the paid
                                                // amount from the footer row to the pay screen.
                                                Intent intent = new Intent(context, CommodityPayActivity.class);
                                                intent.putExtra("order",dataList.get(position).getOrderNumber());
                                                intent.putExtra("price",dataList.get(position).getFatherActualAmountPaid());
                                                context.startActivity(intent);
                                            }
                                        }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the row's type code to a view type; any code other than 1, 2 or 3 falls through
            // and returns 0.
            switch (dataList.get(position).getType()) {
                case 1:
                    return HEAD;
                case 2:
                    return ITEM;
                case 3:
                    return FOOT;
                default:
                    break;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Header holder; its own click handler is empty, and the shop name click is set in
         * onBindViewHolder.
         */
        class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvUsername;
            private TextView tvMessage;

            public OneViewHolder(@NonNull View itemView) {
                super(itemView);
                tvUsername = itemView.findViewById(R.id.tv_dianpuming);
                tvMessage = itemView.findViewById(R.id.tv_order_zhuangtai);
                // These listeners are replaced for tvUsername in onBindViewHolder, while the item
                // view and tvMessage keep the empty handler.
                itemView.setOnClickListener(this);
                tvUsername.setOnClickListener(this);
                tvMessage.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * Item holder; the detail screen opens from rl_order_check_child, which is bound in
         * onBindViewHolder.
         */
        class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private RelativeLayout rl_order_check_child;
            private TextView tv_order_names;
            private TextView tv_order_guige;
            private TextView tv_order_jiaqian;
            private TextView tv_order_gshu;
            private TextView tv_order_gshu1;
            private TextView tv_order_jiaqian_heji;
            SimpleDraweeView draweeView;
            private TextView tv_order_zhuangtai_child;
            private TextView tv_order_status;
            public TwoViewHolder(@NonNull View itemView) {
                super(itemView);
                rl_order_check_child = itemView.findViewById(R.id.rl_order_check_child);
                tv_order_names = itemView.findViewById(R.id.tv_order_names);
                tv_order_guige = itemView.findViewById(R.id.tv_order_guige);
                tv_order_jiaqian = itemView.findViewById(R.id.tv_order_jiaqian);
                tv_order_gshu = itemView.findViewById(R.id.tv_order_gshu);
                tv_order_gshu1 = itemView.findViewById(R.id.tv_order_gshu1);
                tv_order_jiaqian_heji = itemView.findViewById(R.id.tv_order_jiaqian_heji);
                draweeView = itemView.findViewById(R.id.iv_order_images);
                tv_order_zhuangtai_child = itemView.findViewById(R.id.tv_order_zhuangtai_child);
                tv_order_status = itemView.findViewById(R.id.tv_order_status);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * Footer holder with the totals texts and the nine action buttons whose visibility depends
         * on order status.
         */
        class ThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tv_order_xiugaidd;
            private TextView tv_order_xiugaidizhi;
            private TextView tv_order_shangchudingdan;
            private TextView tv_order_chakanwuliu;
            private TextView tv_order_yangchangshouhuo;
            private TextView tv_order_quxiaodingdan;
            private TextView tv_order_qurenshouhuo;
            private TextView tv_order_pingjia;
            private TextView tv_order_fukuan;
            private TextView tv_order_gshu1_all;
            private TextView tv_order_jiaqian_heji_all;
            private TextView tv_order_yunfei_all;

            public ThreeViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_order_xiugaidd = itemView.findViewById(R.id.tv_order_xiugaidd);
                tv_order_xiugaidizhi = itemView.findViewById(R.id.tv_order_xiugaidizhi);
                tv_order_shangchudingdan = itemView.findViewById(R.id.tv_order_shangchudingdan);
                tv_order_chakanwuliu = itemView.findViewById(R.id.tv_order_chakanwuliu);
                tv_order_yangchangshouhuo = itemView.findViewById(R.id.tv_order_yangchangshouhuo);
                tv_order_quxiaodingdan = itemView.findViewById(R.id.tv_order_quxiaodingdan);
                tv_order_qurenshouhuo = itemView.findViewById(R.id.tv_order_qurenshouhuo);
                tv_order_pingjia = itemView.findViewById(R.id.tv_order_pingjia);
                tv_order_fukuan = itemView.findViewById(R.id.tv_order_fukuan);
                tv_order_gshu1_all = itemView.findViewById(R.id.tv_order_gshu1_all);
                tv_order_jiaqian_heji_all = itemView.findViewById(R.id.tv_order_jiaqian_heji_all);
                tv_order_yunfei_all = itemView.findViewById(R.id.tv_order_yunfei_all);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * Collects header identifiers as rows are bound.
         */
        ArrayList<String> orderlistID = new ArrayList<String>();

        private String IDs;
        private String chiledSelectID;

        /**
         * Sends an authorised GET to an action url and reports through the adapter's uiHandler
         * with 2 on success or 3 on failure. Inside this callback uiHandler resolves to the
         * adapter's field, which shadows the fragment's field of the same name.
         */
        private void initGetSb(String url) {
            SharedPreferences sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String token = sp.getString("token", "");

            // The token comes from the same preferences file and key as in initGetData.
            NetUtil.doLoginGet(url, token, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = "网络请求失败！";
                    uiHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String strData = response.body().string().trim();
                    JSONObject jsonObject = JSON.parseObject(strData);
                    Message msg = Message.obtain();
                    Boolean flag = jsonObject.getBoolean("Flag");
                    // Flag true counts as success; the Data field is only logged and not used.
                    if (flag) {
                        String dataStr = JSON.toJSONString(jsonObject.get("Data"));
                        LogUtil.i("Data", dataStr);
                        msg.what = 2;
                        msg.obj = jsonObject.getString("Message");
                    } else {
                        msg.what = 3;
                        msg.obj = jsonObject.getString("Message");
                    }
                    msg.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(msg);
                }
            });
        }

        /**
         * Handles codes 2 and 3 on the thread that built the adapter, where toasts and the reload
         * are started.
         */
        private Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 0 and 1 are not handled here because they belong to the fragment's
                // handler.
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
         * After a change on the server, clears the shared rows and calls the fragment's
         * initGetData, which attaches a new adapter once the reply arrives; this adapter then only
         * shows the success toast.
         */
        private void onUrlSuccess(String msg) {
            if (list != null && !list.isEmpty()) {
                list.clear();
                initGetData();
            } else {
                initGetData();
            }
            ToastUtils.show(context, "操作成功");
        }

        /**
         * Shows the server's Message text or the fixed network failure text.
         */
        private void onUrlFailed(String msg) {
            ToastUtils.show(context, msg);
        }

    }
}
