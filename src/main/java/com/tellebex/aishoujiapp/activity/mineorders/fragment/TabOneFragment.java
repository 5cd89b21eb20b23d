/*
 * Loads the signed-in user's full order list from the server, flattens it into display rows and
 * shows them in a RecyclerView whose rows carry action buttons that depend on order status.
 * initGetData posts the request on an OkHttp background thread, and the callback stores the parsed
 * orders in mOrdersBeen and posts a Message to uiHandler. On the handler's thread, onSuccess calls
 * initseData, which rebuilds list and installs a new TabOrderAdapterOne over that same list. The
 * adapter's buttons either open other screens or call server endpoints through its own handler,
 * and a successful call reloads everything through initGetData. Pull-to-refresh, showing or hiding
 * the fragment and adapter actions all restart the same request, and initGetData first empties the
 * shared list.
 */
package com.tellebex.aishoujiapp.activity.mineorders.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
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
import com.tellebex.aishoujiapp.activity.mineorders.Order_PingJiaActivity;
import com.tellebex.aishoujiapp.activity.mineorders.PingjiaLookActivity;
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
 * 全部订单界面
 */
public class TabOneFragment extends Fragment {

    /**
     * These view fields stay null until ViewUtils.inject runs in onCreateView, so nothing may
     * touch them before then.
     */
    @ViewInject(R.id.recyclerview_orderall_two)
    private RecyclerView orderall_recycle;//订单recyclerview
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;//无信息时展示的内容

    /**
     * A new adapter is created on every successful load, so this reference always points at the
     * adapter currently attached to the RecyclerView.
     */
    private TabOrderAdapterOne mAllOrderAdapter;//适配器
    /**
     * Sort, pageIndex and pageSize are sent as request fields. Nothing in this class changes them,
     * so every request asks for page 1 with up to 40 orders.
     */
    private int Sort = 0;
    private int pageIndex = 1;
    private int pageSize = 40;
    /**
     * Parsed orders from the latest successful response. The network callback replaces it on a
     * background thread, and onSuccess reads it only after the handler delivers the message.
     */
    private List<OrdersBeen> mOrdersBeen = new ArrayList<>();
    /**
     * Flattened display rows. The adapter keeps this same list object, so clearing or filling it
     * here changes the adapter's data directly, and the adapter must be notified after each
     * change.
     */
    private List<OrderData> list = new ArrayList<>();

    private int mOrderCont = 0;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fresco is initialized before any inflation because the item rows use a SimpleDraweeView,
        // which needs Fresco set up before it is constructed.
        Fresco.initialize(getActivity());
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);
        // Injection must happen before smartRefreshView and before initseData, because both use
        // the injected views.
        ViewUtils.inject(this, view);

        // Both branches end in initGetData, which clears list again itself. A freshly created view
        // therefore always starts with an empty list and a new request.
        if (!(list == null || list.isEmpty())) {
            list.clear();
            initGetData();
        } else {
            initGetData();
        }
        // The refresh listener is attached after the first request has started. A pull before the
        // first response arrives simply starts a second request.
        smartRefreshView();
        return view;
    }

    /**
     * Turns each order into rows whose first constructor argument is the row type read by
     * getItemViewType. One type-1 header row is added per order, and then for each of its items a
     * type-2 item row followed by a type-3 footer row. For example, orders with 2 items and 1 item
     * give 1+2+2 and 1+1+1 rows, 8 in total, in the order header, item, footer, item, footer,
     * header, item, footer.
     */
    private void initseData() {

        for (int i = 0; i < mOrdersBeen.size(); i++) {
            // The header row fills only the shop name and shop identification. Every other field
            // is an empty string.
            list.add(new OrderData(1,
                    "",
                    "",
                    mOrdersBeen.get(i).getName(),
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    mOrdersBeen.get(i).getShopIdentification(),
                    "",
                    "",
                    ""
            ));
            // The item list is read again on each pass through the loop. An order with an empty
            // item list produces a header row only.
            for (int j = 0; j < mOrdersBeen.get(i).getOrderItemsList().size(); j++) {
                // The item row carries item-level fields such as status name, title, SKU, count,
                // image URL, prices, item identification and refund status.
                list.add(new OrderData(2,
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getStatusName(),
                        "",
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getTitle(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsSKU(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsCount(),
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getUrl(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsPrice(),
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getTotalPrice(),
                        "",
                        "",
                        "",
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderItemIdentification(),
                        "",
                        "",
                        "",
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderRefundStatus()
                ));
                // The footer row is added inside the item loop, so each item gets its own footer.
                // It mixes order-level values (status, identification, totals, order number, paid
                // amount, freight) with the current item's fields, and the action buttons read
                // these values.
                list.add(new OrderData(3,
                        mOrdersBeen.get(i).getOrderStatus(),
                        "",
                        "",
                        mOrdersBeen.get(i).getIdentification(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getTitle(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsSKU(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsCount(),
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getUrl(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsPrice(),
                        "",
                        mOrdersBeen.get(i).getTotalPrice(),
                        mOrdersBeen.get(i).getOrderNumber(),
                        mOrdersBeen.get(i).getTotalPrice(),
                        mOrdersBeen.get(i).getActualAmountPaid(),
                        mOrdersBeen.get(i).getGoodsFreight(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderItemIdentification(),
                        "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderLogisticsIdentification(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getIsReview(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getOperationIs()
                ));

            }
        }
        // The layout manager and adapter are rebuilt on every successful load. The adapter wraps
        // list itself, not a copy.
        orderall_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAllOrderAdapter = new TabOrderAdapterOne(list, getActivity());

        LogUtil.i("wodeList", list.toString());

        orderall_recycle.setAdapter(mAllOrderAdapter);
        mAllOrderAdapter.notifyDataSetChanged();
    }

    private void smartRefreshView() {
        //刷新
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more ends at once and marks that no more data exists, because the request
                // always fetches only the first page.
                refreshlayout.finishLoadMoreWithNoMoreData();//结束加载并设置为没有更多的数据了
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The list is cleared and reloaded. finishRefresh runs right after the request is
                // sent, so the spinner stops before the response arrives.
                if (!(list == null || list.isEmpty())) {
                    list.clear();
                    initGetData();
                } else {
                    initGetData();
                }
                refreshlayout.finishRefresh();//结束刷新
            }
        });
    }

    /**
     * Starts the order-list request. When the fragment has no activity, it returns early because
     * the token lookup needs one.
     */
    private void initGetData() {
        if (getActivity() == null) {
            return;
        }
        // Clearing the shared list and notifying the adapter right away keeps the adapter from
        // binding positions that no longer exist while the request is in flight.
        list.clear();
        if (mAllOrderAdapter != null) {
            mAllOrderAdapter.notifyDataSetChanged();
        }
        String urlData = "https://api.mall.example/client/order/orderlist";
        // The token comes from the "userInfo" preferences and is empty when none is stored. It is
        // passed to NetUtil separately from the body.
        String token = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", "");
        Map<String, Object> map = new HashMap<>();
        // The body uses fixed filters: an empty keyword, IsAll true, IsReview false and Status 0,
        // together with the paging and sort fields.
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("Sort", Sort);
        map.put("KeyWord", "");
        map.put("IsAll", true);
        map.put("IsReview", false);
        map.put("Status", 0);
        // fastjson turns the map into one JSON object, for example
        // {"PageIndex":1,"PageSize":40,...}. Key order follows the HashMap and is not fixed.
        String bodyData = JSON.toJSONString(map);

        // Although FormBody is the class named here, the body is the JSON string sent with a JSON
        // UTF-8 content type.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);

        LogUtil.i("bodyData", bodyData);
        NetUtil.doLoginPost(urlData, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = 0;
                message.obj = "网络请求失败";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body is read once here and trimmed before parsing.
                String getResponseData = response.body().string().trim();

                //Json的解析类对象
                JSONObject jsonObject = JSON.parseObject(getResponseData);

                LogUtil.i("response", getResponseData);
                Message message = Message.obtain();

                // When Flag is true, Data.Items is converted into OrdersBeen objects and what=1
                // triggers onSuccess. Otherwise what=0 shows the server's Message in a toast.
                if (jsonObject.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));

                    // Items is serialized back to a JSON string and then parsed as a typed list.
                    // The result replaces mOrdersBeen before the message is sent, so onSuccess
                    // sees the new orders.
                    mOrdersBeen = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), OrdersBeen.class);

                    message.what = 1;
                    message.obj = jsonObject.getString("Message");
                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        }, token);
    }

    /**
     * This handler is bound to the looper of the thread that constructs the fragment and runs the
     * UI updates for the network callbacks. Codes 0 and 1 come from initGetData, and codes 2 and 3
     * from this fragment's initGetSb.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    onFailed(message.obj.toString());
                    break;
                case 1:
                    onSuccess(message.obj.toString());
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

    /**
     * An empty result still goes through initseData, which attaches an empty adapter, and the
     * placeholder view is shown. A non-empty result rebuilds the rows and hides the placeholder.
     */
    private void onSuccess(String message) {
        if (mOrdersBeen.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
            list.clear();
            initseData();
        } else {
            list.clear();
            initseData();
            rl_no_contant.setVisibility(View.GONE);
        }
    }

    private void onFailed(String message) {
        // Shows either the server's Message or the fixed failure text posted by the callback.
        ToastUtils.show(getActivity(), message);
    }

    /**
     * After a successful server action, the whole list is reloaded so that status-dependent
     * buttons match the new state.
     */
    private void onUrlSuccess(String message) {
        initGetData();
        ToastUtils.show(getActivity(), "操作成功");
    }

    private void onUrlFailed(String message) {

    }

    /**
     * Sends an authenticated GET to the given URL. Flag true posts what=2, which reloads and
     * toasts, and Flag false posts what=3. Either way the server's Message goes into the message.
     */
    private void initGetSb(String getUrl) {
        NetUtil.doLoginGet(getUrl, getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", ""), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on the OkHttp thread. Only the finished Message crosses to the
                // handler.
                String getResponseData = response.body().string().trim();

                //Json的解析类对象
                JSONObject jsonObject = JSON.parseObject(getResponseData);

                LogUtil.i("response", getResponseData);
                Message message1 = Message.obtain();

                if (jsonObject.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    message1.what = 2;
                    message1.obj = jsonObject.getString("Message");
                } else {
                    message1.what = 3;
                    message1.obj = jsonObject.getString("Message");
                }
                message1.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message1);

            }
        });
    }

    /**
     * Both showing and hiding the fragment restart the order request, so the list is cleared and
     * refetched whenever the host toggles it with show or hide.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Message message = Message.obtain();
        if (!hidden) {
            message.what = 1;
            message.obj = "显示";
            if (!(list == null || list.isEmpty())) {
                list.clear();
                initGetData();
            } else {
                initGetData();
            }
        } else {
            // When hidden, the adapter is also notified after the request starts. initGetData has
            // already cleared the shared list, so the notify makes it show zero rows.
            message.what = 0;
            message.obj = "隐藏";
            if (!(list == null || list.isEmpty())) {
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
     * One shared Bundle serves every review launch. Each launch writes all six keys again, so
     * values from an earlier row are overwritten, not mixed in.
     */
    Bundle mBundle = new Bundle();


    /**
     * Renders the flattened rows with three layouts chosen by the row type. It keeps the
     * fragment's list object, and it calls the fragment's initGetData and startActivity directly
     * as an inner class.
     */
    public class TabOrderAdapterOne extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<OrderData> dataList = new ArrayList<>();
        /**
         * These constants equal the OrderData type codes 1, 2 and 3 that initseData writes, so
         * getItemViewType maps each code to the same number.
         */
        private final int HEAD = 1;
        private final int ITEM = 2;
        private final int FOOT = 3;
        /**
         * The fragment's activity, used for dialogs, Glide, preferences, toasts and starting
         * screens.
         */
        private Context context;

        public TabOrderAdapterOne(List<OrderData> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            switch (viewType) {
                case HEAD:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_one, parent, false);
                    return new OneViewHolder(itemView);
                case ITEM:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_two, parent, false);
                    return new TwoViewHolder(itemView);
                case FOOT:
                    itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_three, parent, false);
                    return new ThreeViewHolder(itemView);
            }
            return null;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Each holder is marked non-recyclable, so RecyclerView drops it instead of reusing it
            // for another position. Listeners and visibility set here therefore stay with this one
            // row.
            holder.setIsRecyclable(false);
            int type = getItemViewType(position);
            if (type == HEAD) {
                // The header row shows the shop name, and tapping the name opens that shop's page
                // using the header row's shop identification.
                OneViewHolder mOneViewHolder = ((OneViewHolder) holder);
                /**
                 * 店铺头部
                 */
                mOneViewHolder.tvUsername.setText(dataList.get(position).getName());
                orderlistID.add(dataList.get(position).getIdentification());

                // This listener replaces the one the holder constructor set on tvUsername. The
                // position captured here is the one passed to this bind call.
                mOneViewHolder.tvUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到店铺主页
                        Intent intent = new Intent(getActivity(), MineShopActivity.class);
                        intent.putExtra("shopid", dataList.get(position).getShopIdentification());
                        startActivity(intent);
                    }
                });

            } else if (type == ITEM) {
                TwoViewHolder mTwoViewHolder = ((TwoViewHolder) holder);

                // Price and count get display prefixes. For example, a price of 12.5 and a count
                // of 2 show as "￥12.5", "x2", "共2件商品" and "小计: ￥" plus the item total.
                mTwoViewHolder.tv_order_zhuangtai_child.setText(dataList.get(position).getStatusName());
                mTwoViewHolder.tv_order_names.setText(dataList.get(position).getTitle());
                mTwoViewHolder.tv_order_guige.setText(dataList.get(position).getGoodsSKU());
                mTwoViewHolder.tv_order_jiaqian.setText("￥" + dataList.get(position).getGoodsPrice());
                mTwoViewHolder.tv_order_gshu.setText("x" + dataList.get(position).getGoodsCount());
                mTwoViewHolder.tv_order_gshu1.setText("共" + dataList.get(position).getGoodsCount() + "件商品");
                mTwoViewHolder.tv_order_jiaqian_heji.setText("小计: ￥" + dataList.get(position).getTotalPrice());
                // Refund status "0" clears the label, "1" shows refunding and "2" shows refund
                // complete. Any other value, including null, leaves the text from the layout.
                if ("0".equals(dataList.get(position).getOrderRefundStatus())) {
                    mTwoViewHolder.tv_order_status.setText("");
                } else if ("1".equals(dataList.get(position).getOrderRefundStatus())) {
                    mTwoViewHolder.tv_order_status.setText("退款中");
                } else if ("2".equals(dataList.get(position).getOrderRefundStatus())) {
                    mTwoViewHolder.tv_order_status.setText("退款完成");
                }
                // Glide loads the item image URL straight into the SimpleDraweeView, which it
                // treats as an ImageView, with a loading placeholder and an error image.
                Glide.with(context)
                        .load(dataList.get(position).getUrl())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.placel_img)
                        .into(mTwoViewHolder.draweeView);

                // Tapping the item body opens the order detail screen, keyed by this row's child
                // identification.
                mTwoViewHolder.rl_order_check_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetilActivity.class);
                        intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                        startActivity(intent);
                    }
                });


            } else if (type == FOOT) {
                ThreeViewHolder mThreeViewHolder = ((ThreeViewHolder) holder);

                // The footer shows order-level amounts: total price, freight and the actual amount
                // to pay.
                mThreeViewHolder.tv_order_gshu1_all.setText("总价：￥" + dataList.get(position).getFatherTotalPrice());
                mThreeViewHolder.tv_order_yunfei_all.setText("运费: ￥" + dataList.get(position).getFatherGoodsFreight());
                mThreeViewHolder.tv_order_jiaqian_heji_all.setText("需付款: ￥" + dataList.get(position).getFatherActualAmountPaid());

                // Order status controls which buttons appear. "0" shows change-address, cancel and
                // pay. "1" and "4" hide all of them. "2" shows view-logistics, extend-receipt and
                // confirm-receipt. "3" shows only the review button, under further conditions. Any
                // other value keeps the layout's default visibility.
                if ("0".equals(dataList.get(position).getOrderStatus())) {
                    mThreeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_xiugaidizhi.setVisibility(View.VISIBLE);
                    mThreeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                    mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_fukuan.setVisibility(View.VISIBLE);
                } else if ("1".equals(dataList.get(position).getOrderStatus())) {
                    mThreeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_fukuan.setVisibility(View.GONE);
                } else if ("2".equals(dataList.get(position).getOrderStatus())) {
                    mThreeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_chakanwuliu.setVisibility(View.VISIBLE);
                    mThreeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.VISIBLE);
                    mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.VISIBLE);
                    mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_fukuan.setVisibility(View.GONE);
                } else if ("3".equals(dataList.get(position).getOrderStatus())) {
                    mThreeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_pingjia.setVisibility(View.VISIBLE);
                    mThreeViewHolder.tv_order_fukuan.setVisibility(View.GONE);
                    // The flags are compared as strings. The review button is shown only when
                    // OperationIs is "true". Isreview "false" labels it as review, and any other
                    // value, null included, labels it as view-review.
                    if ("true".equals(dataList.get(position).getOperationIs())) {
                        if ("false".equals(dataList.get(position).getIsreview())) {
                            mThreeViewHolder.tv_order_pingjia.setText("评价");
                            //待评价
                        } else {
                            mThreeViewHolder.tv_order_pingjia.setText("查看评价");
                        }
                    } else {
                        mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    }

                } else if ("4".equals(dataList.get(position).getOrderStatus())) {
                    mThreeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                    mThreeViewHolder.tv_order_fukuan.setVisibility(View.GONE);
                }

                /**
                 * 修改地址
                 */
                mThreeViewHolder.tv_order_xiugaidizhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A confirm dialog with a custom layout. It has no cancel listener, and
                        // the final false keeps the cancel button visible. The address selector
                        // opens only on confirm.
                        new XPopup.Builder(context)
                                .asConfirm("修改地址", "您确定要修改当前地址吗？",
                                        "暂不修改", "确定修改",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {

                                                Intent intent = new Intent(context, AddressListSelect_Activity.class);
                                                // The selector receives the "myaddress" flag "2"
                                                // together with the order's identification and the
                                                // item's child identification.
                                                intent.putExtra("myaddress", "2");
                                                intent.putExtra("addressID", dataList.get(position).getIdentification());
                                                intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                                                context.startActivity(intent);
                                            }
                                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });

                /**
                 * 删除订单
                 */
                mThreeViewHolder.tv_order_shangchudingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming sends a GET to the delete endpoint with the child
                        // identification appended to the path. The adapter's own initGetSb is
                        // called here, not the fragment's.
                        new XPopup.Builder(context)
                                .asConfirm("删除订单", "您确定要删除当前订单吗？",
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                String shangchuurl = "https://api.mall.example/client/order/delete/" + dataList.get(position).getChildIdentification();
                                                initGetSb(shangchuurl);
                                            }
                                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });

                /**
                 * 查看物流
                 */
                mThreeViewHolder.tv_order_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the logistics screen for this row's child identification without a
                        // dialog.
                        Intent intent = new Intent(context, Order_KuaiDi.class);
                        intent.putExtra("wuliu_detil", dataList.get(position).getChildIdentification());
                        context.startActivity(intent);
                    }
                });

                /**
                 * 延长收货
                 */
                mThreeViewHolder.tv_order_yangchangshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, posts the order identification and this item's logistics
                        // identification to the extend-receipt endpoint. A successful result
                        // reloads the list.
                        new XPopup.Builder(context)
                                .asConfirm("延长收货", "您确定要延长收货吗？\n注：延长收货只能延长一次，\n延长时间为增加七日",
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                String getLogisticsIdentification_All_url = "https://api.mall.example/client/order/extendtimeorderitems";
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("Identification", dataList.get(position).getIdentification());
                                                map.put("OrderLogisticsIdentification", dataList.get(position).getOrderLogisticsIdentification());
                                                doPostOrders(getLogisticsIdentification_All_url, map);
                                            }
                                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });

                /**
                 * 取消订单
                 */
                mThreeViewHolder.tv_order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("取消订单", "您确定要取消订单吗？",
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Unlike delete, cancellation appends the
                                                // order-level identification, so it applies to the
                                                // whole order and not one item.
                                                String shangchuurl = "https://api.mall.example/client/order/cancellation/" + dataList.get(position).getIdentification();
                                                initGetSb(shangchuurl);
                                            }
                                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });

                /**
                 * 付款操作
                 */
                mThreeViewHolder.tv_order_fukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new XPopup.Builder(context)
                                .asConfirm("付款", "您将支付待付款商品？",
                                        "取消付款", "确定付款",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                // Opens payment with the order number and the actual
                                                // amount paid taken from the footer row.
                                                Intent intent = new Intent(context, CommodityPayActivity.class);
                                                intent.putExtra("order", dataList.get(position).getOrderNumber());
                                                intent.putExtra("price", dataList.get(position).getFatherActualAmountPaid());
                                                context.startActivity(intent);
                                            }
                                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });

                /**
                 * 评价
                 */
                mThreeViewHolder.tv_order_pingjia.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the item has not been reviewed, its title, SKU, formatted price and
                        // count, child identification and image URL are packed into mBundle for
                        // the review screen. In every other case the existing review opens by
                        // child identification.
                        if ("false".equals(dataList.get(position).getIsreview())) {
                            mBundle.putString("title", dataList.get(position).getTitle());
                            mBundle.putString("sku", dataList.get(position).getGoodsSKU());
                            mBundle.putString("jiage", "￥" + dataList.get(position).getGoodsPrice());
                            mBundle.putString("cont", "x" + dataList.get(position).getGoodsCount());
                            mBundle.putString("id", dataList.get(position).getChildIdentification());
                            mBundle.putString("url", dataList.get(position).getUrl());
                            Intent intent = new Intent(context, Order_PingJiaActivity.class);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        } else {

                            Intent intent = new Intent(context, PingjiaLookActivity.class);
                            intent.putExtra("idorder", dataList.get(position).getChildIdentification());
                            startActivity(intent);

                        }
                    }
                });

                /**
                 * 确认收货
                 */
                mThreeViewHolder.tv_order_qurenshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On confirm, posts the order, item and logistics identifications to the
                        // confirm-receipt endpoint. A successful result reloads the list so the
                        // footer moves to its next status.
                        new XPopup.Builder(context)
                                .asConfirm("确认收货", "确定您已收到货物，点击确定资金将会支付给商家,如有问题可联系客服跟商家",
                                        "取消", "确定",
                                        new OnConfirmListener() {
                                            @Override
                                            public void onConfirm() {
                                                String Logistics_url = "https://api.mall.example/client/order/confirmreceiptorderitems";
                                                Map<String, Object> map = new HashMap<>();
                                                map.put("Identification", dataList.get(position).getIdentification());
                                                map.put("OrderItemsIdentification", dataList.get(position).getChildIdentification());
                                                map.put("OrderLogisticsIdentification", dataList.get(position).getOrderLogisticsIdentification());
                                                doPostOrders(Logistics_url, map);
                                            }
                                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Maps the row's type code to a view type. Codes 1, 2 and 3 return HEAD, ITEM and
            // FOOT, and any other code returns 0.
            switch (dataList.get(position).getType()) {
                case 1://表示头部
                    return HEAD;
                case 2://表示商品具体信息
                    return ITEM;
                case 3://商品件数和总价
                    return FOOT;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // The count is read live from the shared list, so clearing it in the fragment changes
            // the count at once.
            return dataList.size();
        }

        ArrayList<String> orderlistID = new ArrayList<>();

        /**
         * 店铺头部
         */
        class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tvUsername;
            private TextView tvMessage;


            /**
             * Caches the header views and registers the holder as the click listener on the root,
             * the name and the message views. onClick is empty, so only the shop-name listener set
             * in bind does anything.
             */
            public OneViewHolder(View view) {
                super(view);
                tvUsername = (TextView) view.findViewById(R.id.tv_dianpuming);
                tvMessage = (TextView) view.findViewById(R.id.tv_order_zhuangtai);
                view.setOnClickListener(this);

                tvUsername.setOnClickListener(this);
                tvMessage.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }

        }

        /**
         * 商品内容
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

            /**
             * Caches the item views. The image view is found by R.id.iv_order_images and cast to
             * SimpleDraweeView.
             */
            public TwoViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                rl_order_check_child = (RelativeLayout) view.findViewById(R.id.rl_order_check_child);
                tv_order_names = (TextView) view.findViewById(R.id.tv_order_names);
                tv_order_guige = (TextView) view.findViewById(R.id.tv_order_guige);
                tv_order_jiaqian = (TextView) view.findViewById(R.id.tv_order_jiaqian);
                tv_order_gshu = (TextView) view.findViewById(R.id.tv_order_gshu);
                tv_order_gshu1 = (TextView) view.findViewById(R.id.tv_order_gshu1);
                tv_order_jiaqian_heji = (TextView) view.findViewById(R.id.tv_order_jiaqian_heji);
                draweeView = (SimpleDraweeView) view.findViewById(R.id.iv_order_images);

                tv_order_zhuangtai_child = (TextView) view.findViewById(R.id.tv_order_zhuangtai_child);
                tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * 订单尾部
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
            private LinearLayout llzzz;

            /**
             * Caches the footer's nine action buttons and three amount texts that bind toggles and
             * fills.
             */
            public ThreeViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                tv_order_xiugaidd = (TextView) view.findViewById(R.id.tv_order_xiugaidd);
                tv_order_xiugaidizhi = (TextView) view.findViewById(R.id.tv_order_xiugaidizhi);
                tv_order_shangchudingdan = (TextView) view.findViewById(R.id.tv_order_shangchudingdan);
                tv_order_chakanwuliu = (TextView) view.findViewById(R.id.tv_order_chakanwuliu);
                tv_order_yangchangshouhuo = (TextView) view.findViewById(R.id.tv_order_yangchangshouhuo);
                tv_order_quxiaodingdan = (TextView) view.findViewById(R.id.tv_order_quxiaodingdan);
                tv_order_qurenshouhuo = (TextView) view.findViewById(R.id.tv_order_qurenshouhuo);
                tv_order_pingjia = (TextView) view.findViewById(R.id.tv_order_pingjia);
                tv_order_fukuan = (TextView) view.findViewById(R.id.tv_order_fukuan);
                tv_order_gshu1_all = (TextView) view.findViewById(R.id.tv_order_gshu1_all);
                tv_order_jiaqian_heji_all = (TextView) view.findViewById(R.id.tv_order_jiaqian_heji_all);
                tv_order_yunfei_all = (TextView) view.findViewById(R.id.tv_order_yunfei_all);
                llzzz = (LinearLayout) view.findViewById(R.id.llzzz);

            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * The adapter has its own handler, which hides the fragment's uiHandler inside this class
         * and is bound to the looper of the thread that builds the adapter. Codes 1 and 2 reload
         * and toast success, while 0 and 3 toast the given message.
         */
        private Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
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


        /**
         * Sends an authenticated GET for the delete and cancel actions. A network failure posts 3
         * with a fixed text, Flag true posts 2 and Flag false posts 3, and the last two carry the
         * server's Message.
         */
        private void initGetSb(String getUrl) {
            NetUtil.doLoginGet(getUrl, context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", ""), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message message1 = Message.obtain();
                    message1.what = 3;
                    message1.obj = "网络请求失败";
                    uiHandler.sendMessage(message1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String getResponseData = response.body().string().trim();

                    //Json的解析类对象
                    JSONObject jsonObject = JSON.parseObject(getResponseData);

                    Message message1 = Message.obtain();

                    if (jsonObject.getBoolean("Flag")) {
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        message1.what = 2;
                        message1.obj = jsonObject.getString("Message");
                    } else {
                        message1.what = 3;
                        message1.obj = jsonObject.getString("Message");
                    }
                    message1.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(message1);

                }
            });
        }

        private String IDs;

        /**
         * Posts the map as a JSON body with the stored token, used by extend-receipt and
         * confirm-receipt. A failure or Flag false posts 0, and Flag true posts 1. The adapter's
         * handler then reloads or shows a toast.
         */
        private void doPostOrders(String urlData, Map<String, Object> map) {
            String token = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("token", "");
            // For example, the confirm-receipt map turns into an object with Identification,
            // OrderItemsIdentification and OrderLogisticsIdentification keys.
            String bodyData = JSON.toJSONString(map);
            RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);
            NetUtil.doLoginPost(urlData, requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = "网络请求失败";
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String getResponseData = response.body().string().trim();

                    //Json的解析类对象
                    JSONObject jsonObject = JSON.parseObject(getResponseData);

                    LogUtil.i("response", getResponseData);
                    Message message = Message.obtain();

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
            }, token);
        }

        /**
         * Reloads through the fragment's initGetData, which clears the shared list at once. The
         * next successful response replaces this adapter with a new one.
         */
        private void onUrlSuccess(String message) {
            if (!(list == null || list.isEmpty())) {
                list.clear();
                initGetData();
            } else {
                initGetData();
            }
            ToastUtils.show(context, "操作成功");
        }

        private void onUrlFailed(String message) {
            // Shows the server's Message or the fixed network-failure text posted by the callback.
            ToastUtils.show(context, message);
        }
    }

}
