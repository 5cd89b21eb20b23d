/*
 * Shows one tab of the user's order list: it asks the server for orders (status 3, reviewable),
 * flattens each order into header, item and footer rows, and shows them in a RecyclerView with
 * per-order action buttons. initGetData posts a JSON request with the saved token, and the network
 * callback stores the parsed orders in mOrdersBeen and sends a Message to uiHandler. On the
 * handler thread, onSuccess rebuilds the shared list through initseData, which also makes a new
 * TabOrderAdapterFive over that same list. Pull-to-refresh, re-showing the tab and a successful
 * delete in the adapter all clear the list and call initGetData again.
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
import android.view.View.OnClickListener;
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
 * The view fields are filled by ViewUtils.inject in onCreateView, so every method that touches
 * them must run after onCreateView.
 */
public class TabFiveFragment extends Fragment {
    /**
     * Filled by ViewUtils.inject from the id in the annotation; it stays null until the inflated
     * layout has been injected.
     */
    @ViewInject(R.id.recyclerview_orderall_two)
    private RecyclerView orderall_recycle;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    /**
     * Placeholder layout that onSuccess shows when the server returns no orders and hides when it
     * returns some.
     */
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    /**
     * Replaced by a new instance on each initseData call, so it is null until the first successful
     * response has been handled.
     */
    private TabOrderAdapterFive mAllOrderAdapter;
    //排序方式
    private int Sort = 0;
    //页码
    private int pageIndex = 1;
    //每页显示条数
    private int pageSize = 40;
    /**
     * Written by the network callback and read by onSuccess on the handler thread; volatile makes
     * the new list reference visible across those two threads.
     */
    private volatile List<OrdersBeen> mOrdersBeen =new ArrayList<>();
    /**
     * The flattened rows the adapter shows; the adapter keeps this same list object, so clearing
     * it here also empties the adapter's data.
     */
    private List<OrderData> list =new ArrayList<>();
    /**
     * Created without an explicit Looper, so it delivers to the thread that built the fragment;
     * the network callbacks send results here so views are only touched on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // what 0 carries an error text and what 1 carries the server message after mOrdersBeen
            // has been replaced; any other value is ignored.
            switch (msg.what) {
                case 0:
                    onFailed(msg.obj.toString());
                    break;
                case 1:
                    onSuccess(msg.obj.toString());
                    break;
                default:
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout must be inflated and injected before smartRefreshView runs, because srlTest
        // and the other annotated fields are null until then.
        View view = inflater.inflate(R.layout.fragment_tab5, container, false);
        ViewUtils.inject(this, view);
        // Both branches load data; the only difference is that old rows are dropped first when the
        // list holds any.
        if (list!=null&&!list.isEmpty()){
            list.clear();
            initGetData();
        }else {
            initGetData();
        }
        // The listener is attached after the first request starts, so a pull cannot start a
        // request before the views are injected.
        smartRefreshView();
        return view;
    }

    /*
        * 将订单数据展开为列表项：店铺头、商品项、订单底部
        * */
    private void initseData() {
        // Each order gives one header row (type 1); then each of its items gives an item row (type
        // 2) followed by a footer row (type 3). For example, an order with 2 items adds 1 + 2 × 2
        // = 5 rows, in the order header, item, footer, item, footer.
        for (int i = 0; i < mOrdersBeen.size(); i++) {
            // The header row carries the order's status name, shop name and shop identification,
            // with empty strings in the other slots.
            list.add(new OrderData(1,"",mOrdersBeen.get(i).getStatusName(),mOrdersBeen.get(i).getName(),"","","","","","","","","","","","","","",mOrdersBeen.get(i).getShopIdentification(),"","",""));
            for (int j = 0; j < mOrdersBeen.get(i).getOrderItemsList().size(); j++) {
                // The item row is the only one given the refund status, which onBindViewHolder
                // maps to the refund label.
                list.add(new OrderData(2,"",mOrdersBeen.get(i).getOrderItemsList().get(j).getStatusName(),"","",mOrdersBeen.get(i).getOrderItemsList().get(j).getTitle(),mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsSKU(),mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsCount(),"",mOrdersBeen.get(i).getOrderItemsList().get(j).getUrl(),mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsPrice(),"",mOrdersBeen.get(i).getOrderItemsList().get(j).getTotalPrice(),"","","","",mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderItemIdentification(),"","",mOrdersBeen.get(i).getOrderItemsList().get(j).getIsReview(),mOrdersBeen.get(i).getOrderItemsList().get(j).getOperationIs(),mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderRefundStatus()));
                // The footer row carries the order's status code, which picks the visible buttons
                // in onBindViewHolder, along with the item's review and operation flags that
                // decide the review button text.
                list.add(new OrderData(3,mOrdersBeen.get(i).getOrderStatus(),"","","",mOrdersBeen.get(i).getOrderItemsList().get(j).getTitle(),mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsSKU(),mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsCount(),"",mOrdersBeen.get(i).getOrderItemsList().get(j).getUrl(),mOrdersBeen.get(i).getOrderItemsList().get(j).getGoodsPrice(),"",mOrdersBeen.get(i).getOrderItemsList().get(j).getTotalPrice(),"","","","",mOrdersBeen.get(i).getOrderItemsList().get(j).getOrderItemIdentification(),"","",mOrdersBeen.get(i).getOrderItemsList().get(j).getIsReview(),mOrdersBeen.get(i).getOrderItemsList().get(j).getOperationIs()));
            }
        }

        // A new layout manager and adapter are built on every call, so the previous adapter is
        // dropped and the RecyclerView starts again from the rebuilt list.
        orderall_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAllOrderAdapter = new TabOrderAdapterFive(list, getActivity());
        orderall_recycle.setAdapter(mAllOrderAdapter);

    }
    private void smartRefreshView(){
        // Load-more ends at once with no more data, so only the single page requested by
        // initGetData is ever shown.
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the list before the request empties the adapter's data too, since both
                // hold the same list object.
                if (list!=null&&!list.isEmpty()){
                    //在这里刷新数据
                    list.clear();
                    initGetData();
                }else {
                    initGetData();
                }
                // The refresh indicator is finished straight away and does not wait for the reply;
                // the rows change later, when uiHandler gets the result.
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Posts the order-list query with the token saved in the "userInfo" preferences, and reports
     * the outcome to uiHandler with what 0 for failure and 1 for success.
     */
    private void initGetData() {
        //读取SharedPreferences数据
        SharedPreferences pt = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // When no token has been saved, the default empty string is passed on to NetUtil as it is.
        String tt = pt.getString("token", "");
        //订单列表请求路径
        String getTokenPath = "https://api.shop.example/client/order/orderlist";
        // pageIndex, pageSize and Sort are not changed anywhere in the shown code, so each request
        // asks for page 1 with 40 rows and sort 0.
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);// 页码
        map.put("PageSize", pageSize);// 每页显示条数
        map.put("Sort", Sort);//排序方式
        map.put("KeyWord", "");//查询关键词
        // Together with Status 3 and IsReview true, these fields tell the server which group of
        // orders this tab lists.
        map.put("IsAll", false);
        map.put("IsReview", true);
        map.put("Status", 3);// 订单状态
        // The map is serialised with fastjson and sent as a JSON body, even though it is built
        // through FormBody.create.
        String jsonStr = JSON.toJSONString(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        LogUtil.i("bodyData",jsonStr);
        NetUtil.doLoginPost(getTokenPath, body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                // Message.obtain takes a pooled Message instead of allocating a new one.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The whole body is read as a string and trimmed before it is parsed into a
                // JSONObject.
                String responseText = response.body().string().trim();
                JSONObject json = JSON.parseObject(responseText);
                LogUtil.i("response", responseText);

                //数据注入 使用handler进行消息传递
                Message msg = Message.obtain();
                // The server's Flag field decides success; on success Data.Items is parsed into
                // the order list before the message is sent.
                if (json.getBoolean("Flag")) {
                    LogUtil.i("Data", JSON.toJSONString(json.get("Data")));
                    // Items is turned back into a JSON string and parsed again so fastjson can map
                    // each element onto OrdersBeen.
                    mOrdersBeen=JSONArray.parseArray(JSON.toJSONString(json.getJSONObject("Data").get("Items")), OrdersBeen.class);
                    msg.what = 1;
                    msg.obj = json.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = json.getString("Message");
                }
                msg.obj = json.getString("Message");
                // The handler call moves the result onto the handler's thread, where onSuccess or
                // onFailed updates the views.
                uiHandler.sendMessage(msg);

            }
        }, tt);
    }

    /**
     * Runs on the handler thread after mOrdersBeen has been replaced, and rebuilds the shown rows
     * from it.
     */
    private void onSuccess(String msg) {
        list.clear();
        // With no orders the placeholder is made visible and the list ends empty; otherwise the
        // placeholder is hidden and the rebuilt rows stay.
        if (mOrdersBeen.isEmpty()) {
            initseData();
            list.clear();
            rl_no_contant.setVisibility(View.VISIBLE);
        }else {
            initseData();
            rl_no_contant.setVisibility(View.GONE);
        }
    }

    /**
     * Shows either the fixed network error text or the server's Message field as a toast.
     */
    private void onFailed(String msg) {
        ToastUtils.show(getActivity(),msg);
    }


    /**
     * Adapter for the flattened rows, with three layouts picked by each row's type. The footer
     * buttons start activities or a delete request, and a successful delete reloads the fragment's
     * data.
     */
    public class TabOrderAdapterFive extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Set to the list passed to the constructor, so the adapter shares the fragment's list
         * rather than keeping its own copy.
         */
        private List<OrderData> dataList = new ArrayList<>();
        private Context context;
        /**
         * These values match the type numbers that initseData writes, so getItemViewType can
         * return them directly.
         */
        private final int HEAD = 1;
        private final int ITEM = 2;
        private final int FOOT = 3;
        /**
         * A header's identification is added here each time it is bound, so rebinding the same
         * header adds it again.
         */
        ArrayList<String> orderlistID = new ArrayList<>();
        private String IDs;

        public TabOrderAdapterFive(List<OrderData> dataList, Context context) {
            this.dataList = dataList;
            this.context = context;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Each view type gets its own layout and holder class; onBindViewHolder casts the
            // holder back using the same type check.
            switch (viewType) {
                case HEAD:
                    View oneView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_one, parent, false);
                    return new OneViewHolder(oneView);
                case ITEM:
                    View twoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_two, parent, false);
                    return new TwoViewHolder(twoView);
                case FOOT:
                    View threeView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragmen_order_all_three, parent, false);
                    return new ThreeViewHolder(threeView);
            }
            // Reached only for a view type other than 1, 2 or 3.
            return null;
        }

        /**
         * Fills a row according to its type; the click listeners capture position and read
         * dataList again when the click happens.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // Keeps each bound holder out of the recycle pool, so a row keeps the views and
            // listeners bound for its own position.
            holder.setIsRecyclable(false);
            if (getItemViewType(position) == HEAD) {

                OneViewHolder mOneViewHolder = (OneViewHolder) holder;
                // Header rows show the shop name and status name; tapping the shop name opens
                // MineShopActivity with the shop identification.
                mOneViewHolder.tvUsername.setText(dataList.get(position).getName());
                mOneViewHolder.tvMessage.setText(dataList.get(position).getStatusName());
                orderlistID.add(dataList.get(position).getIdentification());
                // This listener replaces the one OneViewHolder set on tvUsername in its
                // constructor.
                mOneViewHolder.tvUsername.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MineShopActivity.class);
                        intent.putExtra("shopid",dataList.get(position).getShopIdentification());
                        startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ITEM) {
                // Item rows show title, SKU, unit price, count and subtotal, with the currency and
                // count prefixes added here.
                TwoViewHolder mTwoViewHolder = (TwoViewHolder) holder;
                    mTwoViewHolder.tv_order_zhuangtai_child.setText(dataList.get(position).getStatusName());
                mTwoViewHolder.tv_order_names.setText(dataList.get(position).getTitle());
                mTwoViewHolder.tv_order_guige.setText(dataList.get(position).getGoodsSKU());
                mTwoViewHolder.tv_order_jiaqian.setText("¥" + dataList.get(position).getGoodsPrice());
                mTwoViewHolder.tv_order_gshu.setText("x" + dataList.get(position).getGoodsCount());
                mTwoViewHolder.tv_order_gshu1.setText("共" + dataList.get(position).getGoodsCount() + "件商品");
                mTwoViewHolder.tv_order_jiaqian_heji.setText("小计: ¥" + dataList.get(position).getTotalPrice());
                // Refund status "0" clears the label, "1" shows refund in progress and "2" shows
                // refund finished; any other value leaves the text as it was.
                if ("0".equals(dataList.get(position).getOrderRefundStatus())){
                    mTwoViewHolder.tv_order_status.setText("");
                }else if ("1".equals(dataList.get(position).getOrderRefundStatus())){
                    mTwoViewHolder.tv_order_status.setText("退款中");
                }else if ("2".equals(dataList.get(position).getOrderRefundStatus())){
                    mTwoViewHolder.tv_order_status.setText("退款完成");
                }
                // Glide shows the loading image while the picture downloads and the fallback image
                // if the load fails.
                Glide.with(context).load(dataList.get(position).getUrl()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(mTwoViewHolder.draweeView);
                // Tapping the item area opens the detail screen for this item, using its child
                // identification.
                mTwoViewHolder.rl_order_check_child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetilActivity.class);
                        intent.putExtra("detilID", dataList.get(position).getChildIdentification());
                        startActivity(intent);
                    }
                });

            } else if (getItemViewType(position) == FOOT) {

                // Footer rows show the order's total, freight and amount due, then use the status
                // code to choose which buttons appear.
                ThreeViewHolder mThreeViewHolder = (ThreeViewHolder) holder;
                // The three amounts are read from the father fields of the row and printed with a
                // yuan sign.
                mThreeViewHolder.tv_order_gshu1_all.setText("总价：¥" + dataList.get(position).getFatherTotalPrice());
                mThreeViewHolder.tv_order_yunfei_all.setText("运费: ¥" + dataList.get(position).getFatherGoodsFreight());
                mThreeViewHolder.tv_order_jiaqian_heji_all.setText("需付款: ¥" + dataList.get(position).getFatherActualAmountPaid());

                    // Status "0" shows change address, cancel and pay; "1" shows only cancel; "2"
                    // shows logistics, extend receipt and confirm receipt; "3" shows the review
                    // button; "4" hides all of them.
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
                        mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.VISIBLE);
                        mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_fukuan.setVisibility(View.GONE);

                    } else if ("2".equals(dataList.get(position).getOrderStatus())) {
                        // For status "2", logistics, extend receipt and confirm receipt are the
                        // only visible buttons.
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
                        // For status "3", the review button is the only one first made visible,
                        // and the flags below may hide it again.
                        mThreeViewHolder.tv_order_xiugaidd.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_xiugaidizhi.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_shangchudingdan.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_chakanwuliu.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_yangchangshouhuo.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_quxiaodingdan.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_qurenshouhuo.setVisibility(View.GONE);
                        mThreeViewHolder.tv_order_pingjia.setVisibility(View.VISIBLE);
                        mThreeViewHolder.tv_order_fukuan.setVisibility(View.GONE);
                        // The review button stays only when the operation flag is the string
                        // "true"; the review flag "false" then shows the write-review text, and
                        // any other value shows the view-review text.
                        if ("true".equals(dataList.get(position).getOperationIs())){
                            if ("false".equals(dataList.get(position).getIsreview())) {
                                mThreeViewHolder.tv_order_pingjia.setText("评价");
                            }  else  {
                                mThreeViewHolder.tv_order_pingjia.setText("查看评价");
                            }
                            }else {
                            mThreeViewHolder.tv_order_pingjia.setVisibility(View.GONE);
                        }

                    } else if ("4".equals(dataList.get(position).getOrderStatus())) {
                        // Status "4" hides every action button in the footer.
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

                // The delete button asks for confirmation first, and only the confirm callback
                // sends the delete request.
                mThreeViewHolder.tv_order_shangchudingdan.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog uses a custom layout; the null cancel listener means
                        // dismissing it does nothing else.
                        new XPopup.Builder(context).asConfirm("删除订单", "您确定要删除当前订单吗？", "取消", "确定", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The order's identification is appended to the delete path, and
                                // initGetSb sends the request.
                                String url="https://api.shop.example/client/order/delete/"+dataList.get(position).getIdentification();
                                initGetSb(url);
                            }
                        }, null, false).bindLayout(R.layout.my_xpopup_center_impl_confirm).show();

                        }

                });
                // Opens the logistics screen for this order through the adapter's context.
                mThreeViewHolder.tv_order_chakanwuliu.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(context, Order_KuaiDi.class);
                            intent.putExtra("wuliu_detil", dataList.get(position).getIdentification());
                            context.startActivity(intent);
                        }
                });
                // Review flag "false" opens the write-review screen filled with the item's
                // details; any other value opens the screen that shows the existing review.
                mThreeViewHolder.tv_order_pingjia.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("false".equals(dataList.get(position).getIsreview())) {
                                // mReviewExtras is a single Bundle shared by all clicks; each
                                // click overwrites the same six keys before it is attached to the
                                // intent.
                                mReviewExtras.putString("title", dataList.get(position).getTitle());
                                mReviewExtras.putString("sku", dataList.get(position).getGoodsSKU());
                                mReviewExtras.putString("jiage", "¥" + dataList.get(position).getGoodsPrice());
                                mReviewExtras.putString("cont", "x" + dataList.get(position).getGoodsCount());
                                mReviewExtras.putString("id", dataList.get(position).getChildIdentification());
                                mReviewExtras.putString("url", dataList.get(position).getUrl());
                                Intent intent=new Intent(context, Order_PingJiaActivity.class);
                                intent.putExtras(mReviewExtras);
                                startActivity(intent);
                            }else {
                                // The view-review screen only needs the child identification under
                                // the idorder key.
                                Intent intent = new Intent(context, PingjiaLookActivity.class);
                                intent.putExtra("idorder", dataList.get(position).getChildIdentification());
                                startActivity(intent);

                            }

                    }
                });

            }


        }

        /**
         * Maps the row's stored type to a view type; a stored type other than 1, 2 or 3 gives 0.
         */
        @Override
        public int getItemViewType(int position) {
            switch (dataList.get(position).getType()) {
                case 1:
                    return HEAD;
                case 2:
                    return ITEM;
                case 3:
                    return FOOT;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Registers itself as click listener on the row and both labels, but its onClick does
         * nothing, so only the listener set during bind has an effect.
         */
        class OneViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

            private TextView tvUsername;
            private TextView tvMessage;

            public OneViewHolder(View oneView) {
                super(oneView);
                tvUsername = (TextView) oneView.findViewById(R.id.tv_dianpuming);
                tvMessage = (TextView) oneView.findViewById(R.id.tv_order_zhuangtai);
                oneView.setOnClickListener(this);
                tvUsername.setOnClickListener(this);
                tvMessage.setOnClickListener(this);

            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * Holds the item row's labels, the tap area that opens the detail screen, and the image
         * view that Glide loads into.
         */
        class TwoViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            private TextView tv_order_zhuangtai_child,
                    tv_order_names,
                    tv_order_guige,
                    tv_order_jiaqian,
                    tv_order_gshu,
                    tv_order_gshu1,
                    tv_order_jiaqian_heji,
                    tv_order_status;
            private RelativeLayout rl_order_check_child;
            SimpleDraweeView draweeView;

            public TwoViewHolder(View twoView) {
                super(twoView);
                this.rl_order_check_child = (RelativeLayout) twoView.findViewById(R.id.rl_order_check_child);
                this.tv_order_names = (TextView) twoView.findViewById(R.id.tv_order_names);
                this.tv_order_guige = (TextView) twoView.findViewById(R.id.tv_order_guige);
                this.tv_order_jiaqian = (TextView) twoView.findViewById(R.id.tv_order_jiaqian);
                this.tv_order_gshu = (TextView) twoView.findViewById(R.id.tv_order_gshu);
                this.tv_order_gshu1 = (TextView) twoView.findViewById(R.id.tv_order_gshu1);
                this.tv_order_jiaqian_heji = (TextView) twoView.findViewById(R.id.tv_order_jiaqian_heji);
                this.draweeView = (SimpleDraweeView) twoView.findViewById(R.id.iv_order_images);
                this.tv_order_zhuangtai_child = (TextView) twoView.findViewById(R.id.tv_order_zhuangtai_child);
                this.tv_order_status = (TextView) twoView.findViewById(R.id.tv_order_status);
                // The holder's own onClick is empty; taps on rl_order_check_child are handled by
                // the listener set in onBindViewHolder.
                twoView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {

            }
        }

        /**
         * Holds the footer's three amount labels and the nine action buttons whose visibility
         * onBindViewHolder sets for each status.
         */
        class ThreeViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
            private TextView
                    tv_order_xiugaidd,
                    tv_order_xiugaidizhi,
                    tv_order_shangchudingdan,
                    tv_order_chakanwuliu,
                    tv_order_yangchangshouhuo,
                    tv_order_quxiaodingdan,
                    tv_order_qurenshouhuo,
                    tv_order_pingjia,
                    tv_order_fukuan,
                    tv_order_gshu1_all,
                    tv_order_jiaqian_heji_all,
                    tv_order_yunfei_all
                    ;

            public ThreeViewHolder(View threeView) {
                super(threeView);
                threeView.setOnClickListener(this);
                this.tv_order_xiugaidd = (TextView) threeView.findViewById(R.id.tv_order_xiugaidd);
                this.tv_order_xiugaidizhi = (TextView) threeView.findViewById(R.id.tv_order_xiugaidizhi);
                this.tv_order_shangchudingdan = (TextView) threeView.findViewById(R.id.tv_order_shangchudingdan);
                this.tv_order_chakanwuliu = (TextView) threeView.findViewById(R.id.tv_order_chakanwuliu);
                this.tv_order_yangchangshouhuo = (TextView) threeView.findViewById(R.id.tv_order_yangchangshouhuo);
                this.tv_order_quxiaodingdan = (TextView) threeView.findViewById(R.id.tv_order_quxiaodingdan);
                this.tv_order_qurenshouhuo = (TextView) threeView.findViewById(R.id.tv_order_qurenshouhuo);
                this.tv_order_pingjia = (TextView) threeView.findViewById(R.id.tv_order_pingjia);
                this.tv_order_fukuan = (TextView) threeView.findViewById(R.id.tv_order_fukuan);
                this.tv_order_gshu1_all = (TextView) threeView.findViewById(R.id.tv_order_gshu1_all);
                this.tv_order_jiaqian_heji_all = (TextView) threeView.findViewById(R.id.tv_order_jiaqian_heji_all);
                this.tv_order_yunfei_all = (TextView) threeView.findViewById(R.id.tv_order_yunfei_all);


            }

            @Override
            public void onClick(View v) {

            }
        }
        /*
      * 请求删除订单
      * */
        private void initGetSb(String getTokenPath) {
            //读取SharedPreferences数据
            SharedPreferences pt = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            // Reads the same saved token as initGetData and sends it with the GET delete request.
            String tt = pt.getString("token", "");
            // The results go to the adapter's own uiHandler, which hides the fragment's handler of
            // the same name, so codes 2 and 3 are used here.
            NetUtil.doLoginGet(getTokenPath,tt,new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                    // Network failure is reported as code 3 with a fixed error text, the same path
                    // a server-side refusal takes.
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = "网络请求失败！";
                    uiHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    String responseText = response.body().string().trim();
                    JSONObject json = JSON.parseObject(responseText);


                    //数据注入 使用handler进行消息传递
                    Message msg = Message.obtain();
                    // Flag true gives code 2, which reloads the order list; otherwise code 3 shows
                    // the server's Message as a toast.
                    if (json.getBoolean("Flag")) {
                        LogUtil.i("Data", JSON.toJSONString(json.get("Data")));
                        msg.what = 2;
                        msg.obj = json.getString("Message");
                    } else {
                        msg.what = 3;
                        msg.obj = json.getString("Message");
                    }
                    msg.obj = json.getString("Message");
                    uiHandler.sendMessage(msg);

                }
            });
        }

        /**
         * Separate from the fragment's handler; it only reacts to codes 2 and 3 from the delete
         * request and ignores others.
         */
        private Handler uiHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 2:
                        onUrlSuccess(msg.obj.toString());
                        break;
                    case 3:
                        onUrlFailed(msg.obj.toString());
                        break;
                    default:
                }
            }
        };
        /**
         * After a successful delete the shared list is cleared and the fragment's list request is
         * sent again, then a success toast is shown.
         */
        private void onUrlSuccess(String msg) {
            if (list!=null&&!list.isEmpty()){
                //在这里刷新数据
                list.clear();
                initGetData();
            }else {
                initGetData();
            }
            ToastUtils.show(context,"操作成功");
        }

        /**
         * Shows the failure text from the delete request as a toast.
         */
        private void onUrlFailed(String msg) {
            ToastUtils.show(context, msg);
        }

    }
    /**
     * Reused by every review click, so extras from an earlier click are overwritten rather than
     * added to.
     */
    Bundle mReviewExtras =new Bundle();
    /**
     * When the tab is shown again the list is cleared and reloaded; the Message built here is only
     * filled in, not sent.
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
            // notifyDataSetChanged right after clearing makes the adapter show the emptied list
            // until the new response rebuilds it.
            if (list!=null&&!list.isEmpty()){
                //在这里刷新数据
                list.clear();
                initGetData();
                // The adapter is null until the first successful response, so the check avoids
                // calling it before then.
                if (mAllOrderAdapter != null) mAllOrderAdapter.notifyDataSetChanged();
            }else {
                initGetData();
                if (mAllOrderAdapter != null) mAllOrderAdapter.notifyDataSetChanged();
            }
        }
    }

}
