/*
 * Shows the signed-in user's orders in a pull-to-refresh list. initGetData posts a fixed query
 * with the stored token, and its callback stores the parsed orders in mOrdersBeen and passes a
 * status code to uiHandler. On success, onSuccess rebuilds the shared list by turning each order
 * into a header row, one row per order item and a footer row. It then installs a fresh
 * TabOrderAdapterThree over that same list, which binds each row by type and shows only the footer
 * buttons the order status allows. Footer actions either open another screen or call initGetSb,
 * whose success clears the list and reloads through initGetData; reloads also run on view
 * creation, on pull-to-refresh and when the fragment is shown again.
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
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 功能描述：订单页面
 */
public class TabThreeFragment extends Fragment {

    /**
     * Filled by ViewUtils.inject in onCreateView; these views are null until then, so nothing that
     * touches them may run earlier.
     */
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;//刷新试图
    @ViewInject(R.id.recyclerview_orderall_two)
    private RecyclerView orderall_recycle;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    private View headerView;
    /**
     * Sort, pageIndex and pageSize go unchanged into every request; nothing here advances
     * pageIndex, so only the first page of at most 40 orders is ever fetched.
     */
    private int Sort = 0;
    private int pageIndex = 1;
    private int pageSize = 40;
    private TabOrderAdapterThree mAllOrderAdapter;
    /**
     * Orders from the last successful response; replaced inside the network callback before the
     * success message is posted, and read by initseData and onSuccess.
     */
    private List<OrdersBeen> mOrdersBeen = new ArrayList<>();
    /**
     * Flattened rows for the RecyclerView. The adapter stores this same list object, so clearing
     * or filling it here changes the adapter's data too.
     */
    private List<OrderData> list = new ArrayList<>();
    /**
     * Handler() binds to the looper of the thread that creates the fragment; the network callbacks
     * post 0 for failure and 1 for success, with the message text as obj.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper, so the view updates in onSuccess and onFailed happen
            // there rather than inside the network callback.
            switch (msg.what) {
                case 0://失败
                    onFailed(String.valueOf(msg.obj));
                    break;
                case 1://成功
                    onSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Injection has to come before the load and smartRefreshView, because smartRefreshView uses
     * srlTest and the load's success path uses the list and empty-state views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab3, container, false);
        //绑定到当前类
        ViewUtils.inject(this, view);
        // list is a field and outlives a recreated view, so rows left from an earlier view are
        // dropped before loading; both branches then load the same way.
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
     * Appends to list, so callers clear it first or rows would repeat. Each order gives one type-1
     * header, one type-2 row per order item and one type-3 footer: orders with 1, 2 and 1 items
     * give 3 + 4 + 3 = 10 rows, in that order. The first OrderData argument is the row type the
     * adapter switches on; each row type fills only the fields it displays and passes empty
     * strings for the rest.
     */
    private void initseData() {
        //所有类型的列表数据：每个订单依次为表头(1)、商品(2)、底部(3)
        for (int i = 0; i < mOrdersBeen.size(); i++) {
            list.add(new OrderData(1, "", mOrdersBeen.get(i).getStatusName(), mOrdersBeen.get(i).getName(),
                    "", "", "", "", "", "", "", "", "", "", "", "",
                    "", "", mOrdersBeen.get(i).getShopIdentification(), ""));
            for (int j = 0; j < mOrdersBeen.get(i).getOrderItemsList().size(); j++) {
                list.add(new OrderData(2, "", mOrdersBeen.get(i).getOrderItemsList().get(j).getStatusName(),
                        "", "", mOrdersBeen.get(i).getOrderItemsList().get(j).getTitle(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsSKU(), mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsCount(), "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getUrl(),
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsPrice(), "",
                        mOrdersBeen.get(i).getOrderItemsList().get(j).getTotalPrice(), "",
                        "", "", "", mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderItemIdentification(),
                        "", "", "", mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderRefundStatus()));
            }
            list.add(new OrderData(3, mOrdersBeen.get(i).getOrderStatus(), "", "", mOrdersBeen.get(i).getIdentification(),
                    "", "", "", "", "", "", "", mOrdersBeen.get(i).getTotalPrice(), mOrdersBeen.get(i).getOrderNumber(),
                    mOrdersBeen.get(i).getTotalPrice(), mOrdersBeen.get(i).getActualAmountPaid(), mOrdersBeen.get(i).getGoodsFreight(), "", "", ""));
        }
        // A new layout manager and adapter are built on every rebuild, so the previous adapter and
        // its bound rows are dropped rather than updated.
        orderall_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAllOrderAdapter = new TabOrderAdapterThree(list, getActivity());
        orderall_recycle.setAdapter(mAllOrderAdapter);
    }

    /**
     * Pull-to-refresh reloads page one; load-more ends at once because no further page is ever
     * requested.
     */
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (list != null && !list.isEmpty()) {
                    list.clear();
                    initGetData();
                } else {
                    initGetData();
                }
                // finishRefresh is called right after the request starts, not when it completes,
                // so the spinner stops before the new rows arrive.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks the list as complete, which stops further load-more callbacks; pageIndex
                // stays 1.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    /**
     * Posts the order-list query with the saved token and reports the outcome to uiHandler. It
     * sends 1, with the server message, when Flag is true, and by then mOrdersBeen already holds
     * the new orders. It sends 0 on a network error, on a body that does not parse and when Flag
     * is not true.
     */
    private void initGetData() {
        String getOrderStatus = "https://api.shop.example/client/order/orderlist";
        // Without an attached activity there is nothing to read preferences from, so no request is
        // made and list stays as the caller left it, possibly already cleared.
        if (getActivity() == null) {
            return;
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The token defaults to an empty string when none has been saved and is passed through to
        // NetUtil.doLoginPost as is.
        String token = sharedPreferences.getString("token", "");
        Map<String, Object> formMap = new HashMap();
        formMap.put("PageIndex", pageIndex);
        formMap.put("PageSize", pageSize);
        formMap.put("Sort", Sort);
        formMap.put("KeyWord", "");
        formMap.put("IsAll", false);
        formMap.put("IsReview", false);
        // The query values are fixed: no keyword, IsAll and IsReview both false, and Status 1.
        formMap.put("Status", 1);
        String bodyData = com.alibaba.fastjson.JSON.toJSONString(formMap);
        // FormBody.create resolves to the inherited RequestBody.create, so the body is the raw
        // JSON text with a JSON media type, not form-encoded fields.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyData);
        LogUtil.i("bodyData", bodyData);
        NetUtil.doLoginPost(getOrderStatus, body, new Callback() {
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
                // string() reads the whole body in one go, and trim drops surrounding whitespace
                // before parsing.
                String res = response.body().string().trim();
                JSONObject jsonObject;
                // A body that is not valid JSON makes fastjson throw; it is caught and handled
                // like a failed request.
                try {
                    jsonObject = com.alibaba.fastjson.JSON.parseObject(res);
                } catch (RuntimeException e) {
                    jsonObject = null;
                }
                LogUtil.i("response", res);
                Message message = Message.obtain();
                if (jsonObject == null) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                    uiHandler.sendMessage(message);
                    return;
                }
                // Boolean.TRUE.equals treats a missing or null Flag as false, so that case posts
                // 0.
                if (Boolean.TRUE.equals(jsonObject.getBoolean("Flag"))) {
                    LogUtil.i("Data", com.alibaba.fastjson.JSON.toJSONString(jsonObject.get("Data")));
                    // Data.Items is serialized back to text and parsed as a list of OrdersBeen.
                    // The field is replaced here, before the message is sent, so onSuccess sees
                    // the new orders.
                    mOrdersBeen = JSONArray.parseArray(com.alibaba.fastjson.JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items"))
                            , OrdersBeen.class);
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
     * Both branches rebuild the rows; they differ only in whether the empty-state layout is shown,
     * which happens when the response held no orders. An empty response still installs a fresh
     * adapter over the empty list.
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
     * Shows the failure text as a toast; rows already cleared by the caller are not restored.
     */
    private void onFailed(String msg) {
        ToastUtils.show(getActivity(), msg);
    }

    /**
     * Called when the fragment is hidden or shown. Hiding leaves the list alone, while showing
     * clears the rows and starts a reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Message message = Message.obtain();
        if (hidden) {
            // 不在最前端显示
            message.what = 0;
            message.obj = "隐藏";
        } else {
            // 在最前端显示
            message.what = 1;
            message.obj = "显示";
            if (list != null && !list.isEmpty()) {
                list.clear();
                initGetData();
                // Notifying after the clear makes the current adapter show no rows until the
                // reload's success path installs a new one. Before the first success there is no
                // adapter, hence the null check.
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
     * Renders the flattened rows, choosing a layout by row type, and runs the footer actions.
     * dataList is the fragment's own list, and a successful action reloads it through the
     * fragment's initGetData.
     */
    public class TabOrderAdapterThree extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type codes equal the OrderData type values 1, 2 and 3, so getItemViewType maps them
         * one to one.
         */
        private final int HEAD = 1, ITEM = 2, FOOT = 3;
        private List<OrderData> dataList = new ArrayList<>();
        private Context context;
        private String IDs;
        ArrayList<String> orderlistID = new ArrayList<>();

        public TabOrderAdapterThree(List<OrderData> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        /**
         * This handler shadows the fragment's uiHandler inside the adapter, so initGetSb's
         * messages arrive here; it handles only code 3 for failure and 2 for success.
         */
        private Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 3://失败
                        onUrlFailed(msg.obj.toString());
                        break;
                    case 2://成功
                        onUrlSuccess(msg.obj.toString());
                        break;
                }
            }
        };

        /**
         * Rows must have type 1, 2 or 3; any other type returns 0, which onCreateViewHolder has no
         * case for. initseData builds only these three types.
         */
        @Override
        public int getItemViewType(int position) {
            int returnType = 0;
            switch (dataList.get(position).getType()) {
                case 1:
                    returnType = HEAD;
                    break;
                case 2:
                    returnType = ITEM;
                    break;
                case 3:
                    returnType = FOOT;
                    break;
            }
            return returnType;
        }

        /**
         * Inflates one of three row layouts; each holder looks up its views once, in its
         * constructor.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case HEAD://头部
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_one, parent, false);
                    holder = new OneViewHolder(view);
                    break;
                case ITEM://中间
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_two, parent, false);
                    holder = new TwoViewHolder(view);
                    break;
                case FOOT://底部
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_three, parent, false);
                    holder = new ThreeViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The holder is marked non-recyclable, so a bound view is not reused for another
            // position. The listeners below capture position and read dataList when clicked.
            holder.setIsRecyclable(false);
            if (getItemViewType(position) == HEAD) {
                OneViewHolder mHeader = (OneViewHolder) holder;
                mHeader.tvUsername.setText(dataList.get(position).getName());
                mHeader.tvMessage.setText(dataList.get(position).getStatusName());
                orderlistID.add(dataList.get(position).getIdentification());
                // Replaces the holder's own empty listener on the shop name; the tap opens the
                // shop screen with this header row's shop identification.
                mHeader.tvUsername.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MineShopActivity.class);
                        intent.putExtra("shopid", dataList.get(position).getShopIdentification());
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ITEM) {//中间item点击事件
                TwoViewHolder mCenter = (TwoViewHolder) holder;
                mCenter.tv_order_zhuangtai_child.setText(dataList.get(position).getStatusName());
                mCenter.tv_order_names.setText(dataList.get(position).getTitle());
                mCenter.tv_order_guige.setText(dataList.get(position).getGoodsSKU());
                mCenter.tv_order_jiaqian.setText("￥" + dataList.get(position).getGoodsPrice());
                mCenter.tv_order_gshu.setText("x" + dataList.get(position).getGoodsCount());
                mCenter.tv_order_gshu1.setText("共" + dataList.get(position).getGoodsCount() + "件商品");
                // The subtotal uses the item row's total price. The refund text below is cleared
                // for 0, and any value other than 0, 1 or 2 leaves the layout's text in place.
                mCenter.tv_order_jiaqian_heji.setText("小计: ￥" + dataList.get(position).getTotalPrice());
                //退款状态
                if ("0".equals(dataList.get(position).getOrderRefundStatus())) {
                    mCenter.tv_order_status.setText("");
                } else if ("1".equals(dataList.get(position).getOrderRefundStatus())) {
                    mCenter.tv_order_status.setText("退款中");
                } else if ("2".equals(dataList.get(position).getOrderRefundStatus())) {
                    mCenter.tv_order_status.setText("退款完成");
                }
                // Glide treats the SimpleDraweeView as a plain ImageView. It shows the loading
                // image while fetching and the placeholder image if the load fails.
                Glide.with(context)
                        .load(dataList.get(position).getUrl())
                        .placeholder(R.mipmap.loading)
                        .error(R.mipmap.placel_img)
                        .into(mCenter.draweeView);
                // Tapping the item area opens the detail screen for this row's child
                // identification.
                mCenter.rl_order_check_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetilActivity.class);
                        intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == FOOT) {
                final ThreeViewHolder mFooter = (ThreeViewHolder) holder;
                // Footer amounts come from the order-level values that initseData copied into the
                // type-3 row.
                mFooter.tv_order_gshu1_all.setText("总价：￥" + dataList.get(position).getFatherTotalPrice());
                mFooter.tv_order_yunfei_all.setText("运费: ￥" + dataList.get(position).getFatherGoodsFreight());
                mFooter.tv_order_jiaqian_heji_all.setText("需付款: ￥" + dataList.get(position).getFatherActualAmountPaid());
                // Each status branch sets all nine buttons, so only the ones named here are
                // visible. 0 shows the address-change and payment buttons and 1 shows none. 2
                // shows the logistics, extend and tv_order_qurenshouhuo buttons, 3 shows delete
                // and tv_order_pingjia, and 4 shows delete only. Any other status leaves the
                // visibility set in the layout.
                if ("0".equals(dataList.get(position).getOrderStatus())) {//待支付
                    mFooter.tv_order_xiugaidd.setVisibility(View.GONE);
                    mFooter.tv_order_xiugaidizhi.setVisibility(View.VISIBLE);
                    mFooter.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mFooter.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mFooter.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mFooter.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_pingjia.setVisibility(View.GONE);
                    mFooter.tv_order_fukuan.setVisibility(View.VISIBLE);
                } else if ("1".equals(dataList.get(position).getOrderStatus())) {//已支付
                    mFooter.tv_order_xiugaidd.setVisibility(View.GONE);
                    mFooter.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mFooter.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mFooter.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mFooter.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mFooter.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_pingjia.setVisibility(View.GONE);
                    mFooter.tv_order_fukuan.setVisibility(View.GONE);
                } else if ("2".equals(dataList.get(position).getOrderStatus())) {//已发货
                    mFooter.tv_order_xiugaidd.setVisibility(View.GONE);
                    mFooter.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mFooter.tv_order_shangchudingdan.setVisibility(View.GONE);
                    mFooter.tv_order_chakanwuliu.setVisibility(View.VISIBLE);
                    mFooter.tv_order_yangchangshouhuo.setVisibility(View.VISIBLE);
                    mFooter.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mFooter.tv_order_qurenshouhuo.setVisibility(View.VISIBLE);
                    mFooter.tv_order_pingjia.setVisibility(View.GONE);
                    mFooter.tv_order_fukuan.setVisibility(View.GONE);
                } else if ("3".equals(dataList.get(position).getOrderStatus())) {//已完成
                    mFooter.tv_order_xiugaidd.setVisibility(View.GONE);
                    mFooter.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mFooter.tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                    mFooter.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mFooter.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mFooter.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_pingjia.setVisibility(View.VISIBLE);
                    mFooter.tv_order_fukuan.setVisibility(View.GONE);
                } else if ("4".equals(dataList.get(position).getOrderStatus())) {
                    mFooter.tv_order_xiugaidd.setVisibility(View.GONE);
                    mFooter.tv_order_xiugaidizhi.setVisibility(View.GONE);
                    mFooter.tv_order_shangchudingdan.setVisibility(View.VISIBLE);
                    mFooter.tv_order_chakanwuliu.setVisibility(View.GONE);
                    mFooter.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_quxiaodingdan.setVisibility(View.GONE);
                    mFooter.tv_order_qurenshouhuo.setVisibility(View.GONE);
                    mFooter.tv_order_pingjia.setVisibility(View.GONE);
                    mFooter.tv_order_fukuan.setVisibility(View.GONE);
                }
                // Confirming opens the address selection screen with the myaddress extra set to 1.
                mFooter.tv_order_xiugaidizhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(context).asConfirm("修改地址", "您确定要修改当前地址吗？", "暂不修改", "确定修改", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(context, AddressListSelect_Activity.class);
                                intent.putExtra("myaddress", "1");
                                context.startActivity(intent);
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                // Confirming sends a GET to the delete endpoint for this footer's order
                // identification; on success the adapter's handler reloads the list.
                mFooter.tv_order_shangchudingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(context).asConfirm("删除订单", "您确定要删除当前订单吗？", "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                String getDeleteOrder = "https://api.shop.example/client/order/delete/" + dataList.get(position).getIdentification();
                                initGetSb(getDeleteOrder);
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                // Opens the logistics screen directly, with no confirm dialog, passing the order
                // identification as wuliu_detil.
                mFooter.tv_order_chakanwuliu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, Order_KuaiDi.class);
                        intent.putExtra("wuliu_detil", dataList.get(position).getIdentification());
                        context.startActivity(intent);
                    }
                });
                // The dialog text explains the extension rule to the user; confirming sends the
                // request for this footer's order identification.
                mFooter.tv_order_yangchangshouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(context).asConfirm("延长收货", "您确定要延长收货吗？\n注：延长收货只能延长一次，\n增加七日", "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The result is handled like the other footer actions.
                                String getUrl = "https://api.shop.example/client/order/extendtimeorderitems/" + dataList.get(position).getIdentification();
                                initGetSb(getUrl);
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                // Confirming sends the cancellation request for this footer's order identification
                // through initGetSb.
                mFooter.tv_order_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(context).asConfirm("取消订单", "您确定要取消订单吗？", "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                String cancellationUrl = "https://api.shop.example/client/order/cancellation/" + dataList.get(position).getIdentification();
                                initGetSb(cancellationUrl);
                            }
                        }, null, false)
                                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                                .show();
                    }
                });
                // Confirming opens the payment screen with the order number and the actual amount
                // paid, both taken from this footer row.
                mFooter.tv_order_fukuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new XPopup.Builder(context).asConfirm("付款", "您将支付待付款商品？", "取消付款", "确定付款", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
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
            }
        }


        /**
         * Counts every row, headers and footers included, because dataList is the flattened list.
         */
        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Holder for the header row. It registers itself as the click listener of the row and both
         * texts, but its onClick does nothing, so those taps are absorbed; onBindViewHolder then
         * replaces the shop-name listener.
         */
        class OneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tvUsername, tvMessage;

            public OneViewHolder(View itemView) {
                super(itemView);
                tvUsername = (TextView) itemView.findViewById(R.id.tv_dianpuming);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_order_zhuangtai);
                itemView.setOnClickListener(this);
                tvUsername.setOnClickListener(this);
                tvMessage.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
            }
        }

        /**
         * Holder for an item row; like the header, its own click handler is empty, and
         * onBindViewHolder puts the real listener on rl_order_check_child.
         */
        class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tv_order_zhuangtai_child, tv_order_names, tv_order_guige, tv_order_jiaqian, tv_order_gshu, tv_order_gshu1, tv_order_jiaqian_heji, tv_order_status;
            private RelativeLayout rl_order_check_child;
            SimpleDraweeView draweeView;

            public TwoViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                rl_order_check_child = (RelativeLayout) itemView.findViewById(R.id.rl_order_check_child);
                tv_order_names = (TextView) itemView.findViewById(R.id.tv_order_names);
                tv_order_guige = (TextView) itemView.findViewById(R.id.tv_order_guige);
                tv_order_jiaqian = (TextView) itemView.findViewById(R.id.tv_order_jiaqian);
                tv_order_gshu = (TextView) itemView.findViewById(R.id.tv_order_gshu);
                tv_order_gshu1 = (TextView) itemView.findViewById(R.id.tv_order_gshu1);
                tv_order_jiaqian_heji = (TextView) itemView.findViewById(R.id.tv_order_jiaqian_heji);
                draweeView = (SimpleDraweeView) itemView.findViewById(R.id.iv_order_images);
                tv_order_zhuangtai_child = (TextView) itemView.findViewById(R.id.tv_order_zhuangtai_child);
                tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            }

            @Override
            public void onClick(View v) {
            }
        }

        /**
         * Holder for the footer row, with three amount texts and nine action buttons whose
         * visibility and listeners are set in onBindViewHolder.
         */
        class ThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private TextView tv_order_gshu1_all, tv_order_yunfei_all, tv_order_jiaqian_heji_all, tv_order_xiugaidd, tv_order_xiugaidizhi,
                    tv_order_shangchudingdan, tv_order_chakanwuliu, tv_order_yangchangshouhuo, tv_order_quxiaodingdan,
                    tv_order_qurenshouhuo, tv_order_pingjia, tv_order_fukuan;

            public ThreeViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                tv_order_xiugaidd = (TextView) itemView.findViewById(R.id.tv_order_xiugaidd);
                tv_order_xiugaidizhi = (TextView) itemView.findViewById(R.id.tv_order_xiugaidizhi);
                tv_order_shangchudingdan = (TextView) itemView.findViewById(R.id.tv_order_shangchudingdan);
                tv_order_chakanwuliu = (TextView) itemView.findViewById(R.id.tv_order_chakanwuliu);
                tv_order_yangchangshouhuo = (TextView) itemView.findViewById(R.id.tv_order_yangchangshouhuo);
                tv_order_quxiaodingdan = (TextView) itemView.findViewById(R.id.tv_order_quxiaodingdan);
                tv_order_qurenshouhuo = (TextView) itemView.findViewById(R.id.tv_order_qurenshouhuo);
                tv_order_pingjia = (TextView) itemView.findViewById(R.id.tv_order_pingjia);
                tv_order_fukuan = (TextView) itemView.findViewById(R.id.tv_order_fukuan);
                tv_order_gshu1_all = (TextView) itemView.findViewById(R.id.tv_order_gshu1_all);
                tv_order_jiaqian_heji_all = (TextView) itemView.findViewById(R.id.tv_order_jiaqian_heji_all);
                tv_order_yunfei_all = (TextView) itemView.findViewById(R.id.tv_order_yunfei_all);
            }

            @Override
            public void onClick(View v) {
            }
        }

        /**
         * Sends an authenticated GET for a footer action. Flag true posts 2, otherwise 3, with the
         * server's Message in both cases; a network failure also posts 3.
         */
        private void initGetSb(String url) {
            // Reads the same saved token as the fragment's list request; an empty string is sent
            // when none is stored.
            SharedPreferences sharedPreferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String token = sharedPreferences.getString("token", "");
            NetUtil.doLoginGet(url, token, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = "网络请求失败！";
                    uiHandler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string().trim();
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(res);
                    Message message = Message.obtain();
                    if (jsonObject.getBoolean("Flag")) {
                        // Data is only logged. The effect of the action shows through the reload
                        // that onUrlSuccess starts.
                        LogUtil.i("Data", com.alibaba.fastjson.JSON.toJSONString(jsonObject.get("Data")));
                        message.what = 2;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 3;
                        message.obj = jsonObject.getString("Message");
                    }
                    message.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(message);
                }
            });
        }

        /**
         * After any successful footer action the rows are cleared and fetched again, so the footer
         * buttons follow the server's new order state; the toast shows a fixed text, not msg.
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
         * Shows the server's Message, or the network-failure text posted from onFailure.
         */
        private void onUrlFailed(String msg) {
            ToastUtils.show(context, msg);
        }
    }
}
