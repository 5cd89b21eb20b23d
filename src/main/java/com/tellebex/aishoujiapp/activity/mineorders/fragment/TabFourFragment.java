/*
 * Shows one status-filtered list of the user's orders in a pull-to-refresh RecyclerView.
 * initGetData posts a JSON query with the saved token, and the OkHttp callback parses the reply
 * with fastjson into mOrdersBeen. It then posts a message to the fragment's uiHandler, whose
 * onSuccess rebuilds the flat row list through initseData and installs a new adapter. Each order
 * becomes a shop header row followed by an item row and a footer row per order item, and the
 * adapter picks a layout from each row's type number. Footer buttons send delete, extend-receipt
 * or confirm-receipt requests through the adapter's own handler, which on success clears the rows
 * and fetches again. The list is reloaded in onCreateView, on pull-to-refresh and whenever the
 * hidden fragment is shown again.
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
import androidx.annotation.Nullable;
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The fragment and its inner adapter share the `list` field: the adapter holds the same list
 * object, so every clear or add here changes what the RecyclerView shows once it is notified or
 * given a new adapter.
 */
public class TabFourFragment extends Fragment {

    /**
     * Filled by ViewUtils.inject in onCreateView; like the other injected fields it is null before
     * that call.
     */
    @ViewInject(R.id.recyclerview_orderall_two)
    private RecyclerView orderall_recycle;
    /**
     * The pull-to-refresh container; smartRefreshView attaches its refresh and load-more listener.
     */
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    /**
     * The empty-state view: onSuccess shows it when the server returns no orders and hides it
     * otherwise.
     */
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;

    private View headerView;
    /**
     * Sort, pageIndex and pageSize go into every request body unchanged; nothing in this class
     * modifies them, so each fetch asks for page 1 with up to 40 orders and sort value 0.
     */
    private int Sort = 0;
    private int pageIndex = 1;
    private int pageSize = 40;
    /**
     * Created anew by each initseData call, so it stays null until the first successful reply has
     * been handled; onHiddenChanged checks for that.
     */
    private TabOrderAdapterFour mAllOrderAdapter;
    /**
     * Replaced wholesale on the OkHttp callback thread before the success message is sent, then
     * read on the main thread by onSuccess and initseData once that message is delivered.
     */
    private List<OrdersBeen> mOrdersBeen = new ArrayList<>();
    /**
     * The flat row list the adapter displays; rows with type 1, 2 and 3 are header, item and
     * footer rows, matching the adapter's HEAD, ITEM and FOOT constants.
     */
    private List<OrderData> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab4, container, false);
        // Must run before anything touches the @ViewInject fields, including the listener set in
        // smartRefreshView and the empty view used by onSuccess.
        ViewUtils.inject(this, view);
        // Both branches start the same fetch; rows left in `list` from an earlier view of this
        // fragment are dropped first so the new reply is not appended after them.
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
     * Appends rows built from mOrdersBeen to `list` without clearing it, so callers clear first.
     * For example, an order with two items yields five rows in this order: header, item, footer,
     * item, footer. It then sets a new layout manager and a new adapter around the same list, so
     * no notify call is needed afterwards.
     */
    private void initseData() {
        for (int i = 0; i < mOrdersBeen.size(); i++) {
            // Header row: type 1 plus the order's status name, shop name and shop identification
            // in fixed constructor positions, with empty strings everywhere else.
            list.add(new OrderData(1, "", mOrdersBeen.get(i).getStatusName(), mOrdersBeen.get(i).getName(),
                    "", "", "", "",
                    "", "", "", "",
                    "", "", "", "", "",
                    "", mOrdersBeen.get(i).getShopIdentification(), ""));
            // Runs once per order item; an order whose item list is empty contributes only its
            // header row.
            for (int i1 = 0; i1 < mOrdersBeen.get(i).getOrderItemsList().size(); i1++) {
                // Item row: type 2 with the item's status name, title, SKU, count, image URL, unit
                // price, line total, item identification and refund status.
                list.add(new OrderData(2, "", mOrdersBeen.get(i).getOrderItemsList().get(i1).getStatusName(),
                        "", "",
                        mOrdersBeen.get(i).getOrderItemsList().get(i1).getTitle(), mOrdersBeen.get(i).getOrderItemsList().get(i1).getGoodsSKU(),
                        mOrdersBeen.get(i).getOrderItemsList().get(i1).getGoodsCount(),
                        "", mOrdersBeen.get(i).getOrderItemsList().get(i1).getUrl(),
                        mOrdersBeen.get(i).getOrderItemsList().get(i1).getGoodsPrice(),
                        "", mOrdersBeen.get(i).getOrderItemsList().get(i1).getTotalPrice(), "", "",
                        "", "", mOrdersBeen.get(i).getOrderItemsList().get(i1).getOrderItemIdentification(),
                        "", "", "", "", mOrdersBeen.get(i).getOrderItemsList().get(i1).getOrderRefundStatus()));
                // Footer row added inside the item loop, so an order gets one footer per item.
                // Each footer carries order-level status, identification, totals, amount paid and
                // freight, plus the current item's identification and logistics identification,
                // which the footer buttons send to the server.
                list.add(new OrderData(3, mOrdersBeen.get(i).getOrderStatus(), "", "", mOrdersBeen.get(i).getIdentification(),
                        "", "", "", "", "",
                        "", "", mOrdersBeen.get(i).getTotalPrice(), mOrdersBeen.get(i).getOrderNumber(),
                        mOrdersBeen.get(i).getTotalPrice(), mOrdersBeen.get(i).getActualAmountPaid(),
                        mOrdersBeen.get(i).getGoodsFreight(), mOrdersBeen.get(i).getOrderItemsList().get(i1).getOrderItemIdentification(),
                        "", mOrdersBeen.get(i).getOrderItemsList().get(i1).getOrderLogisticsIdentification()));
            }

        }
        // Replacing the adapter binds it to the current contents of `list` and rebinds every row
        // from scratch.
        orderall_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAllOrderAdapter = new TabOrderAdapterFour(list, getActivity());
        orderall_recycle.setAdapter(mAllOrderAdapter);
    }

    /**
     * Wires pull-to-refresh to refetch the list and makes load-more end immediately.
     */
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Because pageIndex is never advanced, only the first page is ever requested, so there
            // is nothing further to load.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉时直接提示没有更多数据
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list is non-empty only after initseData has run, and that also created
                // mAllOrderAdapter, so the notify has an adapter. Clearing and notifying first
                // empties the screen until the new reply rebuilds it.
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    mAllOrderAdapter.notifyDataSetChanged();
                    initGetData();
                } else {
                    initGetData();
                }
                // Ends the refresh animation at once, while the request started above is still
                // pending; rows appear later when uiHandler delivers the result.
                refreshLayout.finishRefresh();
            }
        });
    }


    /**
     * Reads the token saved under userInfo, builds the JSON filter and posts it. Results reach the
     * main thread only through the fragment's uiHandler: what 1 with the server message on
     * success, what 0 with a message on any failure.
     */
    private void initGetData() {
        //获取token
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String getToken = sharedPreferences.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Sort", Sort);
        params.put("KeyWord", "");
        params.put("IsAll", false);
        params.put("IsReview", false);
        // Fixed status filter this tab sends; every other filter value is constant as well.
        params.put("Status", 2);
        // fastjson writes the map as one JSON object, such as {"PageIndex":1,"PageSize":40,...},
        // with keys in HashMap iteration order.
        String bodyData = JSON.toJSONString(params);
        // FormBody.create is RequestBody's static create reached through the subclass, so the body
        // is the raw JSON text with a JSON media type, not form fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);
        LogUtil.i("bodyData", bodyData);
        // The callbacks run on an OkHttp worker thread, so they touch no views and hand everything
        // to uiHandler instead.
        NetUtil.doLoginPost("https://api.shop.example/client/order/orderlist", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = 0;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read once; the trimmed text is both parsed and logged.
                String str = response.body().string().trim();
                JSONObject jsonObject;
                // fastjson signals malformed text with a RuntimeException subclass; catching it
                // turns a non-JSON reply into the same failure message as a null parse result.
                try {
                    jsonObject = JSON.parseObject(str);
                } catch (RuntimeException e) {
                    jsonObject = null;
                }
                LogUtil.i("response", str);
                Message message = Message.obtain();
                if (jsonObject == null) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                    uiHandler.sendMessage(message);
                    return;
                }
                // Boolean.TRUE.equals treats a missing or false Flag as failure without unboxing a
                // null.
                if (Boolean.TRUE.equals(jsonObject.getBoolean("Flag"))) {
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    // The Items array under Data is written back to JSON text so parseArray can
                    // map each entry onto OrdersBeen.
                    String Data = JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items"));
                    // Assigned before the message is sent, so onSuccess, which runs after
                    // delivery, sees the new list.
                    mOrdersBeen = JSONArray.parseArray(Data, OrdersBeen.class);
                    message.what = 1;
                    message.obj = jsonObject.getString("Message");
                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                // Overrides the branch assignments: the message text becomes the server's Message
                // when present and the fixed failure text otherwise, while `what` keeps the value
                // the branch chose.
                message.obj = jsonObject.getString("Message") != null ? jsonObject.getString("Message") : "网络请求失败！";
                uiHandler.sendMessage(message);
            }
        }, getToken);
    }

    //订单适配器
    public class TabOrderAdapterFour extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View-type constants; they equal the type numbers initseData writes into OrderData, so
         * getItemViewType can return a row's type directly.
         */
        private final int HEAD = 1;
        private final int ITEM = 2;
        private final int FOOT = 3;
        ArrayList<String> orderlistID = new ArrayList<>();
        /**
         * Replaced in the constructor by the fragment's own list, not a copy, so the fragment's
         * clear and add calls are what this adapter displays.
         */
        private List<OrderData> dataList = new ArrayList<>();

        /**
         * The activity passed in by initseData; used for Glide, the popups, the shared-preferences
         * token and starting the logistics screen.
         */
        private Context context;

        private String IDs;

        /**
         * Keeps the caller's list reference and context; no rows are read until RecyclerView asks
         * for them.
         */
        public TabOrderAdapterFour(List<OrderData> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            switch (i) {
                case HEAD:
                    View head = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragmen_order_all_one, viewGroup, false);
                    RecyclerView.ViewHolder holderOne = new OneViewHolder(head);
                    return holderOne;
                case ITEM:
                    View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragmen_order_all_two, viewGroup, false);
                    RecyclerView.ViewHolder holderTwo = new TwoViewHolder(item);
                    return holderTwo;
                case FOOT:
                    View foot = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragmen_order_all_three, viewGroup, false);
                    RecyclerView.ViewHolder holderThree = new ThreeViewHolder(foot);
                    return holderThree;
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Marking holders non-recyclable means each row gets a fresh holder, so the visibility
            // and refund text below, which are left untouched for unmatched status values, never
            // carry over from another row.
            viewHolder.setIsRecyclable(false);
            if (getItemViewType(position) == HEAD) {
                ((OneViewHolder) viewHolder).tvUsername.setText(dataList.get(position).getName());
                ((OneViewHolder) viewHolder).tvMessage.setText(dataList.get(position).getStatusName());
                orderlistID.add(dataList.get(position).getIdentification());
                //设置店铺点击事件，进入店铺
                ((OneViewHolder) viewHolder).tvUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is an inner class, so getActivity and startActivity are the
                        // enclosing fragment's; the shop identification of this header row goes in
                        // the shopid extra.
                        Intent intent = new Intent(getActivity(), MineShopActivity.class);
                        intent.putExtra("shopid", dataList.get(position).getShopIdentification());
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ITEM) {
                ((TwoViewHolder) viewHolder).tv_order_zhuangtai_child.setText(dataList.get(position).getStatusName());
                ((TwoViewHolder) viewHolder).tv_order_names.setText(dataList.get(position).getTitle());
                ((TwoViewHolder) viewHolder).tv_order_guige.setText(dataList.get(position).getGoodsSKU());
                ((TwoViewHolder) viewHolder).tv_order_jiaqian.setText("￥" + dataList.get(position).getGoodsPrice());
                ((TwoViewHolder) viewHolder).tv_order_gshu.setText("x" + dataList.get(position).getGoodsCount());
                ((TwoViewHolder) viewHolder).tv_order_gshu1.setText("共" + dataList.get(position).getGoodsCount() + "件商品");
                ((TwoViewHolder) viewHolder).tv_order_jiaqian_heji.setText("小计: ￥" + dataList.get(position).getTotalPrice());
                // Refund status "0" clears the label, "1" shows refund in progress and "2" shows
                // refund completed; any other value keeps the layout's own text.
                if ("0".equals(dataList.get(position).getOrderRefundStatus())) {
                    ((TwoViewHolder) viewHolder).tv_order_status.setText("");
                } else if ("1".equals(dataList.get(position).getOrderRefundStatus())) {
                    ((TwoViewHolder) viewHolder).tv_order_status.setText("退款中");
                } else if ("2".equals(dataList.get(position).getOrderRefundStatus())) {
                    ((TwoViewHolder) viewHolder).tv_order_status.setText("退款完成");
                }

                //加载图片
                Glide.with(context)
                        .load(dataList.get(position).getUrl())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.placel_img)
                        .into(((TwoViewHolder) viewHolder).draweeView);

                ((TwoViewHolder) viewHolder).rl_order_check_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the order detail screen with this row's child identification in
                        // the detilID extra.
                        Intent intent = new Intent(getActivity(), OrderDetilActivity.class);
                        intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                        startActivity(intent);
                    }
                });

            } else if (getItemViewType(position) == FOOT) {
                ((ThreeViewHolder) viewHolder).tv_order_gshu1_all.setText("总价：￥" + dataList.get(position).getFatherTotalPrice());
                ((ThreeViewHolder) viewHolder).tv_order_yunfei_all.setText("运费: ￥" + dataList.get(position).getFatherGoodsFreight());
                ((ThreeViewHolder) viewHolder).tv_order_jiaqian_heji_all.setText("需付款: ￥" + dataList.get(position).getFatherActualAmountPaid());

                // The footer's order status picks which action buttons show. For example, status
                // "2" shows view logistics, extend receipt and confirm receipt and hides the rest,
                // while "3" shows delete and review. Any value outside "0" to "4" leaves the
                // layout's defaults. Listeners below are attached to the buttons whatever the
                // status, so a hidden button simply cannot be tapped.
                if ("0".equals(dataList.get(position).getOrderStatus())) {
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidd.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidizhi.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_shangchudingdan.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_chakanwuliu.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_qurenshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_pingjia.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_fukuan.setVisibility(View.VISIBLE);

                } else if ("1".equals(dataList.get(position).getOrderStatus())) {
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidd.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidizhi.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_shangchudingdan.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_chakanwuliu.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_qurenshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_pingjia.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_fukuan.setVisibility(View.GONE);

                } else if ("2".equals(dataList.get(position).getOrderStatus())) {
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidd.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidizhi.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_shangchudingdan.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_chakanwuliu.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_yangchangshouhuo.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_quxiaodingdan.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_qurenshouhuo.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_pingjia.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_fukuan.setVisibility(View.GONE);

                } else if ("3".equals(dataList.get(position).getOrderStatus())) {
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidd.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidizhi.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_chakanwuliu.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_quxiaodingdan.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_qurenshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_pingjia.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_fukuan.setVisibility(View.GONE);

                } else if ("4".equals(dataList.get(position).getOrderStatus())) {
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidd.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_xiugaidizhi.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                    ((ThreeViewHolder) viewHolder).tv_order_chakanwuliu.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_quxiaodingdan.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_qurenshouhuo.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_pingjia.setVisibility(View.GONE);
                    ((ThreeViewHolder) viewHolder).tv_order_fukuan.setVisibility(View.GONE);

                }

                //====订单的各种操作
                //删除订单
                ((ThreeViewHolder) viewHolder).tv_order_shangchudingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirmation popup using a custom layout; only the confirm button
                        // triggers the request, and cancel does nothing.
                        new XPopup.Builder(context).asConfirm("删除订单",
                                "您确定要删除当前订单吗？", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The footer row's order identification is appended as the
                                        // last path segment of the delete endpoint, and initGetSb
                                        // sends it as a GET.
                                        String DelOrURL = "https://api.shop.example/client/order/delete/" + dataList.get(position).getIdentification();
                                        initGetSb(DelOrURL);
                                    }
                                }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                //查看物流
                ((ThreeViewHolder) viewHolder).tv_order_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started from the adapter's context rather than the fragment; the row's
                        // child identification goes in the wuliu_detil extra.
                        Intent intent = new Intent(context, Order_KuaiDi.class);
                        intent.putExtra("wuliu_detil", dataList.get(position).getChildIdentification());
                        context.startActivity(intent);
                    }
                });
                //延长收货
                ((ThreeViewHolder) viewHolder).tv_order_yangchangshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context).asConfirm("延长收货",
                                "您确定要延长收货吗？\n注：延长收货只能延长一次，\n增加七日", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Sends the footer row's order identification and
                                        // logistics identification; doPostOrders serializes this
                                        // map to a JSON body.
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("Identification", dataList.get(position).getIdentification());
                                        params.put("OrderLogisticsIdentification", dataList.get(position).getOrderLogisticsIdentification());
                                        doPostOrders("https://api.shop.example/client/order/extendtimeorderitems", params);
                                    }
                                }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                //确认收货
                ((ThreeViewHolder) viewHolder).tv_order_qurenshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context).asConfirm("确认收货",
                                "确定您已收到货物，点击确定资金将会支付给商家,如有问题可联系客服跟商家", "取消", "确定",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Sends the order, item and logistics identifications of
                                        // the footer row; on success the list refetches through
                                        // onUrlSuccess.
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("Identification", dataList.get(position).getIdentification());
                                        params.put("OrderItemsIdentification", dataList.get(position).getChildIdentification());
                                        params.put("OrderLogisticsIdentification", dataList.get(position).getOrderLogisticsIdentification());
                                        doPostOrders("https://api.shop.example/client/order/confirmreceiptorderitems", params);
                                    }
                                }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });

            }
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the stored type when it is 1, 2 or 3; any other stored type maps to 0.
            switch (dataList.get(position).getType()) {
                case HEAD:
                    return HEAD;
                case ITEM:
                    return ITEM;
                case FOOT:
                    return FOOT;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // Counts rows in the shared list, so clearing it and notifying leaves the RecyclerView
            // empty.
            return dataList.size();
        }

        /**
         * All three click registrations point at the empty onClick below; onBindViewHolder later
         * replaces tvUsername's listener with the shop-opening one, so only the shop name
         * navigates.
         */
        class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private TextView tvUsername;
            private TextView tvMessage;

            public OneViewHolder(@NonNull View itemView) {
                super(itemView);
                tvUsername = itemView.findViewById(R.id.tv_dianpuming);
                tvMessage = itemView.findViewById(R.id.tv_order_zhuangtai);
                itemView.setOnClickListener(this);
                tvUsername.setOnClickListener(this);
                tvMessage.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
            }
        }

        /**
         * The item view's own click is the empty onClick; opening order details is bound to
         * rl_order_check_child in onBindViewHolder.
         */
        class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            //订单状态
            private TextView tv_order_zhuangtai_child;
            //商品标题名称
            private TextView tv_order_names;
            //商品规格
            private TextView tv_order_guige;
            //商品价钱
            private TextView tv_order_jiaqian;
            //商品数量
            private TextView tv_order_gshu;
            //共计数量
            private TextView tv_order_gshu1;
            //商品小计
            private TextView tv_order_jiaqian_heji;
            //商品图片
            SimpleDraweeView draweeView;
            //商品条目，点击进入订单详情
            private RelativeLayout rl_order_check_child;
            //退款状态
            private TextView tv_order_status;

            /**
             * View lookups run once per holder, and since holders are not recycled, once per bound
             * item row.
             */
            public TwoViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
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
            }

            @Override
            public void onClick(View view) {
            }
        }

        /**
         * Holds the footer's nine action buttons and three amount labels; which buttons are
         * visible is decided per row in onBindViewHolder.
         */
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
            //商品评价
            private TextView tv_order_pingjia;
            //付款订单
            private TextView tv_order_fukuan;
            //总价
            private TextView tv_order_gshu1_all;
            //需付款
            private TextView tv_order_jiaqian_heji_all;
            //运费
            private TextView tv_order_yunfei_all;

            /**
             * The itemView click goes to the empty onClick; the delete, logistics, extend-receipt
             * and confirm-receipt listeners are set during binding.
             */
            public ThreeViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                //定义各个控制按钮
                tv_order_xiugaidd = itemView.findViewById(R.id.tv_order_xiugaidd);
                tv_order_xiugaidizhi = itemView.findViewById(R.id.tv_order_xiugaidizhi);
                tv_order_shangchudingdan = itemView.findViewById(R.id.tv_order_shangchudingdan);
                tv_order_chakanwuliu = itemView.findViewById(R.id.tv_order_chakanwuliu);
                tv_order_yangchangshouhuo = itemView.findViewById(R.id.tv_order_yangchangshouhuo);
                tv_order_quxiaodingdan = itemView.findViewById(R.id.tv_order_quxiaodingdan);
                tv_order_qurenshouhuo = itemView.findViewById(R.id.tv_order_qurenshouhuo);
                tv_order_pingjia = itemView.findViewById(R.id.tv_order_pingjia);
                tv_order_fukuan = itemView.findViewById(R.id.tv_order_fukuan);
                //获取数据
                tv_order_gshu1_all = itemView.findViewById(R.id.tv_order_gshu1_all);
                tv_order_jiaqian_heji_all = itemView.findViewById(R.id.tv_order_jiaqian_heji_all);
                tv_order_yunfei_all = itemView.findViewById(R.id.tv_order_yunfei_all);
            }

            @Override
            public void onClick(View view) {
            }
        }

        //=============各种订单操作请求
        //删除订单请求
        private void initGetSb(String url) {
            //获取token
            SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String getToken = sharedPreferences.getString("token", "");

            // Sends the delete GET with the saved token. Inside the adapter `uiHandler` is the
            // adapter's own field, which shadows the fragment's, so codes 2 and 3 reach
            // onUrlSuccess and onUrlFailed here.
            NetUtil.doLoginGet(url, getToken, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message message = Message.obtain();
                    // Code 3 routes to onUrlFailed, so a transport failure shows the fixed failure
                    // text as a toast.
                    message.what = 3;
                    message.obj = "网络请求失败！";
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string().trim();
                    JSONObject jsonObject = JSON.parseObject(str);
                    Message message = Message.obtain();
                    // Flag selects code 2 for refetch-and-toast or code 3 for a toast of the
                    // server message.
                    if (jsonObject.getBoolean("Flag")) {
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        message.what = 2;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 3;
                        message.obj = jsonObject.getString("Message");
                    }
                    // Whichever branch ran, the text passed on is the server's Message field.
                    message.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(message);
                }
            });
        }

        //实现POST请求的接口
        private void doPostOrders(String url, Map<String, Object> mData) {
            //获取token
            SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String getToken = sharedPreferences.getString("token", "");
            // Posts mData as JSON with the saved token; replies use code 1 for success and 0 for
            // failure on the adapter's handler, which sends 1 to onUrlSuccess and 0 to
            // onUrlFailed.
            String bodyData = JSON.toJSONString(mData);
            RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);

            NetUtil.doLoginPost(url, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message message = Message.obtain();
                    // A transport failure becomes code 0, so onUrlFailed shows the fixed failure
                    // text.
                    message.what = 0;
                    message.obj = "网络请求失败！";
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string().trim();
                    JSONObject jsonObject = JSON.parseObject(str);
                    LogUtil.i("response", str);
                    Message message = Message.obtain();
                    // A true Flag leads to a full list refetch; otherwise the server's Message is
                    // shown as a toast.
                    if (jsonObject.getBoolean("Flag")) {
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        message.what = 1;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                    message.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(message);
                }
            }, getToken);
        }

        //操作成功
        private void onUrlSuccess(String str) {
            // After any successful action the rows are cleared and the adapter notified before
            // refetching, so the old state disappears at once and the fresh reply rebuilds the
            // list through the fragment's onSuccess. The toast text is fixed; the server message
            // in `str` is not shown.
            if (list != null && !list.isEmpty()) {
                list.clear();
                mAllOrderAdapter.notifyDataSetChanged();
                initGetData();
            } else {
                // The list is already empty here; clearing it again leaves it empty and the
                // refetch still runs.
                list.clear();
                initGetData();
            }
            ToastUtils.show(context, "操作成功");
        }

        //操作失败
        private void onUrlFailed(String str) {
            // Shows either the server's Message or the fixed network-failure text, depending on
            // which callback sent it.
            ToastUtils.show(context, str);
        }

        /**
         * The no-argument Handler binds to the looper of the thread that creates the adapter, the
         * main thread in initseData, so these calls run where views may be touched. Codes 1 and 2
         * both refresh the list; 0 and 3 both show a toast.
         */
        private Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 0:
                        onUrlFailed(message.obj.toString());
                        break;
                    case 1:
                        onUrlSuccess(message.obj.toString());
                        break;
                    case 2:
                        onUrlSuccess(message.obj.toString());
                        break;
                    case 3:
                        onUrlFailed(message.obj.toString());
                        break;
                }
            }
        };
    }

    /**
     * Created with the fragment on the main thread and used only by initGetData's callback: code 0
     * shows a toast and code 1 rebuilds the list.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    onFailed(message.obj.toString());
                    break;
                case 1:
                    onSuccess(message.obj.toString());
                    break;
            }
        }
    };

    /**
     * Either way `list` is emptied before anything is shown. With no orders, initseData adds no
     * rows but installs a fresh adapter over the list, then the empty view appears. Otherwise old
     * rows are cleared first because initseData appends; a reply of three orders with one item
     * each yields nine rows.
     */
    private void onSuccess(String str) {
        if (mOrdersBeen.isEmpty()) {
            initseData();
            list.clear();
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            list.clear();
            initseData();
            rl_no_contant.setVisibility(View.GONE);
        }
    }

    private void onFailed(String str) {
        // Shows the failure text as a toast, using the fragment's activity as the context.
        ToastUtils.show(getActivity(), str);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged runs when the fragment is hidden or shown through a fragment
        // transaction, not on first creation, which onCreateView already covers.
        super.onHiddenChanged(hidden);
        Message message = Message.obtain();
        if (hidden) {
            message.what = 0;
            message.obj = "隐藏";
        } else {
            message.what = 1;
            message.obj = "显示";
            // When the fragment is shown again the rows are cleared and refetched; the notify runs
            // right after the request is queued, before any reply, so the screen empties at once.
            // In the else branch no reply may have succeeded yet, so the adapter can still be null
            // and is checked.
            if (list != null && !list.isEmpty()) {
                list.clear();
                initGetData();
                mAllOrderAdapter.notifyDataSetChanged();
            } else {
                initGetData();
                if (mAllOrderAdapter != null) {
                    mAllOrderAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
