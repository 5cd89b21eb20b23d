/*
 * Shows the logged-in user's shopping cart and sends the user's cart actions to the server.
 * initData fetches the cart with a GET on an OkHttp callback thread and stores the parsed shop
 * list, lost-goods list and count in fields. It then posts a message to uiHandler, which fills an
 * expandable list and a lost-goods list on the main thread. Adapter callbacks for delete, collect,
 * quantity change and settlement first set MyTag and then call mCartPost. That sends the JSON body
 * and passes the tag back in the reply message, so the success or failure handler can pick the
 * follow-up. A successful settlement opens ShopCarSubDataActivity with the returned data, and the
 * other outcomes reload the cart.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivity;
import com.tellebex.aishoujiapp.adapter.CartLoseAdapter;
import com.tellebex.aishoujiapp.adapter.ShoppingCarAdapter;
import com.tellebex.aishoujiapp.bean.ShoppingCarDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.utils.RoundCornerDialog;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * 购物车
 * */
public class CartActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * These views are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @ViewInject(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @ViewInject(R.id.elv_shopping_car)
    CustomExpandableListView elvShoppingCar;
    @ViewInject(R.id.btn_order)
    Button btnOrder;
    @ViewInject(R.id.btn_delete)
    TextView btnDelete;
    @ViewInject(R.id.tv_car_collection)
    TextView tvCollection;
    @ViewInject(R.id.tv_total_price)
    TextView tvTotalPrice;
    @ViewInject(R.id.iv_select_all)
    ImageView ivSelectAll;
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    @ViewInject(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @ViewInject(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    @ViewInject(R.id.iv_no_contant)
    ImageView ivNoContant;
    @ViewInject(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @ViewInject(R.id.rl_total_price)
    LinearLayout rlTotalPrice;
    @ViewInject(R.id.rl)
    RelativeLayout rl;
    @ViewInject(R.id.elv_shopping_car_no)
    RecyclerView elv_shopping_car_no;
    @ViewInject(R.id.ll_shixiao)
    LinearLayout ll_shixiao;
    @ViewInject(R.id.shop_cont)
    TextView shop_cont;


    Context mContext;
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * Written on the OkHttp callback thread in initData. It is read on the main thread only after
     * the success message arrives, so the handler sees the newly parsed list.
     */
    private List<ShoppingCarDataBean.ShopBean> datas;
    private List<ShoppingCarDataBean.LoseListBean> LoseDatas;
    /**
     * Overwritten by every successful mCartPost, whatever its tag, but read only by the settlement
     * branch.
     */
    private String mCatCollectionData;//点击确认订单后的返回数据
    /**
     * Shared by every cart POST. Each request records the value set before it was posted, and the
     * handler restores it so the success/failure handler picks that request's follow-up.
     */
    private int MyTag=0;//当前操作：1删除 2收藏 3修改数量 4结算
    /**
     * Holds the JSON text of Count, so a count of 3 becomes "3" and displays as "共3件商品".
     */
    private String shopcont;//共商品数量
    private CartLoseAdapter mCartLoseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is inflated, which is the order Fresco needs for any of its views
        // in the layout or adapters.
        Fresco.initialize(this);
        setContentView(R.layout.activity_cart);
        // Binds the @ViewInject fields and @OnClick methods. It must come before init(), which
        // uses those views.
        ViewUtils.inject(this);
        mContext=this;
        init();
    }

    /**
     * Created on the main thread during activity construction, so messages posted from network
     * threads are handled on the UI thread. The what codes are: 1 for a loaded cart, 0 for a
     * server-side failure, 401 for an expired token, -1 for a network failure, and 2 or 3 for the
     * success or failure of a cart post.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                case 0:
                    onDataFailed(msg.obj.toString());
                    break;
                // With no break here, a 401 runs the token refresh and then falls into the branch
                // below, which also shows the load-failure toast.
                case 401:
                    onRefreshToken(msg.obj.toString());
                case -1:
                default:
                    onDataFailed(msg.obj.toString());
                    break;
                case 2:
                    // Restores the tag this reply carries in arg1, so the handler acts on the
                    // request that finished. This holds even if a later click has already changed
                    // MyTag.
                    MyTag = msg.arg1;
                    onShouCangSuccess(msg.obj.toString());
                    break;
                case 3:
                    MyTag = msg.arg1;
                    onShouCangFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The adapter and refresh listeners are set up whether or not the user is logged in; only the
     * data load depends on login. Because onResume also loads, a logged-in user gets two cart
     * requests when the screen first opens.
     */
    public void init() {
        smartRefreshView();
        initExpandableListView();
        if(LoginCheckUtil.isLogin(this)){
            initData();
        }

    }

    /**
     * Pull-to-refresh and load-more both reload the whole cart. Each finishes its animation at
     * once instead of waiting for the reply, and load-more always reports that there is no more
     * data.
     */
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishRefresh();

            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                initData();
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @OnClick(R.id.tv_detai_back)
    public  void tv_detai_back(View view){
        finish();
    }

    /**
     * ToolBar点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_titlebar_left, R.id.tv_titlebar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_titlebar_left: {
                initData();
            }
            break;
            case R.id.tv_titlebar_right: {
                // The button's own text holds the mode. "管理" switches to editing, which hides the
                // total and the order button, and "完成" switches back. A successful reload resets
                // it to "管理" and shows both views again.
                if (tvTitlebarRight.getText().toString().trim().equals("管理")) {
                    tvTitlebarRight.setText("完成");
                    rlTotalPrice.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                } else {
                    tvTitlebarRight.setText("管理");
                    rlTotalPrice.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 获取数据
     */

    private void initData() {
        // Reads the saved token, or an empty string if none is stored, and sends it with the
        // request.
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String phone = sp.getString("token", "");
        NetUtil.doLoginGet("https://api.mall.example/client/shoppingcart/getshoppingcartlist", phone,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                JSONObject jResult = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message msg = Message.obtain();
                if (jResult.getBoolean("Flag")==true) {
                    // The ShopList and LoseList nodes are turned back into JSON text and parsed
                    // into typed bean lists. That happens here on the network thread, before the
                    // message is sent.
                    datas = JSONArray.parseArray(JSON.toJSONString(jResult.getJSONObject("Data").get("ShopList")), ShoppingCarDataBean.ShopBean.class);
                    LoseDatas= JSONArray.parseArray(JSON.toJSONString(jResult.getJSONObject("Data").get("LoseList")),  ShoppingCarDataBean.LoseListBean.class);
                    LogUtil.i("Data",JSON.toJSONString(jResult.get("Data")));
                    shopcont = JSON.toJSONString(jResult.get("Count"));
                    msg.what = 1;
                    msg.obj=jResult.getString("Message");
                } else {
                    // A failed reply with Code 401 takes the token-refresh path; every other
                    // failure becomes what 0.
                    if (401 == jResult.getInteger("Code")) {
                       msg.what = 401;
                       msg.obj=jResult.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj=jResult.getString("Message");
                    }
                }
                // Every branch ends up with the server's Message text as obj, which the handlers
                // show or log.
                msg.obj = jResult.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 提交购物车操作
     */
    public void mCartPost(String md5Digest, String url) {
        SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String phone = sp.getString("token", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), md5Digest);
        // Captures MyTag now because the callback runs later on another thread. For example, if a
        // delete (1) is sent and then a quantity change (3) is sent before the delete replies, the
        // delete reply still carries arg1 = 1.
        final int tag = MyTag;
        NetUtil.doLoginPost(url,body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = 3;
                msg.arg1 = tag;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string().trim();
                JSONObject jResult = JSON.parseObject(result);
                LogUtil.i("UpDataResponse", result);
                Message msg = Message.obtain();
                if (jResult.getBoolean("Flag")==true) {
                    // Saved on every successful post, not only settlement, so a later success
                    // overwrites it.
                    mCatCollectionData=JSON.toJSONString(jResult.get("Data"));
                    LogUtil.i("CatCollectionData", JSON.toJSONString(jResult.get("Data")));
                    msg.what = 2;
                    msg.obj=jResult.getString("Message");
                } else {
                    msg.what = 3;
                    msg.obj=jResult.getString("Message");
                }
                msg.obj = jResult.getString("Message");
                // Set after both branches, so success and failure replies carry the same tag.
                msg.arg1 = tag;
                uiHandler.sendMessage(msg);
            }
        },  phone);
    }

    /**
     * @param data 返回的消息
     *             刷新token后重新加载
     */
    private void onRefreshToken(String data) {
        //调用刷新token 的method
        if (RefreshTokenUtils.ischangetokens(this)) {
            initData();
        }
    }

    /**
     * @param data 返回的消息
     *             成功后的操作
     */
    public void onDataSuccess(String data) {
        // Reuses the fields that initData filled before sending the message. The lost-goods
        // section is shown, with a newly built adapter, only when that list has entries.
        initExpandableListViewData(datas);
        shop_cont.setText("共" + shopcont + "件商品");
        if(!LoseDatas.isEmpty()){
            ll_shixiao.setVisibility(View.VISIBLE);
            initShiXiaoView();
        }else{
            ll_shixiao.setVisibility(View.GONE);
        }
    }

    /**
     * @param data 返回的消息
     *             失败后的操作
     */
    public void onDataFailed(String data) {
        ToastUtils.show(this, "购物车加载失败，请重新尝试");
    }

    /**
     * Each tag shows its own follow-up, but the reload after the switch always runs as well.
     * Delete, collect, quantity change and unknown tags therefore reload twice, and settlement
     * also reloads while opening the next screen.
     */
    public void onShouCangSuccess(String data) {
       switch (MyTag){
           case 1:
               ToastUtils.show(this,"删除成功");
               initData();
               break;
           case 2:
               ToastUtils.show(this,"收藏成功");
               initData();
               break;
           case 3:
               initData();
                break;
           case 4:
               // Passes the raw Data JSON of the settlement reply to the next screen under the
               // "mydata" key.
               Intent intent = new Intent(this, ShopCarSubDataActivity.class);
               intent.putExtra("mydata",mCatCollectionData);
               startActivity(intent);
               break;
           default:
               initData();
               break;
       }
        initData();
        LogUtil.i("操作成功", data);
    }

    /**
     * @param data 返回的消息
     *             失败后的操作
     */
    public void onShouCangFailed(String data) {
        // Shows the server message, or the network-failure text, and reloads for tags 1 to 4. Any
        // other tag does nothing.
        switch (MyTag){
            case 1:
                ToastUtils.show(this,data);
                initData();
                break;
            case 2:
                ToastUtils.show(this,data);
                initData();
                break;
            case 3:
               ToastUtils.show(this,data);
               initData();
                break;
            case 4:
                ToastUtils.show(this,data);
                initData();
                break;
        }
    }






    /*
     *失效宝贝
     * */
    private void initShiXiaoView() {
        // A new CartLoseAdapter is built on every call, which happens on each successful load that
        // has lost goods, so the click listeners are attached again each time.
        elv_shopping_car_no.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        elv_shopping_car_no.setNestedScrollingEnabled(false);
        mCartLoseAdapter = new CartLoseAdapter(LoseDatas, mContext);
        elv_shopping_car_no.setAdapter(mCartLoseAdapter);
        mCartLoseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CartActivity.this, CommodityActivity.class);
                // Opens the product page for the tapped lost item, identified by its
                // GoodsIdentification.
                intent.putExtra("homemore_Identification", LoseDatas.get(position).getGoodsIdentification());
                startActivity(intent);
            }
        });
        mCartLoseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // tv_dell_lost
                ShoppingCarDataBean.LoseListBean goods = (ShoppingCarDataBean.LoseListBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_dell_lost:
                        Map<String, Object> map = new HashMap<>();
                        // Builds the same {"List":[identification]} body shape as the normal
                        // delete, holding one lost item. It is sent straight away with no
                        // confirmation dialog, and tag 1 gives the "删除成功" toast and a reload.
                        map.put("List", Collections.singletonList(goods.getIdentification()));
                        String DatasTemp = JSONObject.toJSONString(map);
                        MyTag = 1;
                        LogUtil.i("DellDataLost", DatasTemp);
                        mCartPost(DatasTemp, "https://api.mall.example/client/shoppingcart/remove");
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initExpandableListView() {
        // The adapter is handed the select-all, order, delete, total and collection views directly
        // rather than reaching them through this activity.
        shoppingCarAdapter = new ShoppingCarAdapter(this, llSelectAll, ivSelectAll,
                btnOrder, btnDelete, rlTotalPrice, tvTotalPrice, tvCollection);
        elvShoppingCar.setAdapter(shoppingCarAdapter);
        // Runs only here, once, before initData has put any cart data into the adapter. It is not
        // repeated after loads, so the height comes from whatever rows exist at this moment.
        Utility.setListViewHeightBasedOnChildren(elvShoppingCar);
        // Each adapter action is mapped to a tag and an endpoint. Delete goes through a
        // confirmation dialog first, while the other actions post immediately.
        shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String DatasTemp) {
                showDeleteDialog(DatasTemp);
            }
        });
        shoppingCarAdapter.setOnCollectionLister(new ShoppingCarAdapter.OnCollectionLister() {
            @Override
            public void onCollection(String CollectionTemp) {
                LogUtil.i("选中json", CollectionTemp);
                // MyTag must be set before mCartPost, because mCartPost copies it into the
                // request's reply.
                MyTag = 2;
                mCartPost(CollectionTemp,"https://api.mall.example/client/shoppingcart/shoppingcartcollection");
            }
        });
        shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
            @Override
            public void onChangeCount(String CollectionTemp) {
                MyTag = 3;
                mCartPost(CollectionTemp,"https://api.mall.example/client/shoppingcart/updategoodsnum");
                LogUtil.i("商品数量",CollectionTemp );

            }
        });
        shoppingCarAdapter.setUpDataOrderListener(new ShoppingCarAdapter.OnUpDataOrderListener() {
            @Override
            public void onUpDataOrder(String UpDatasTemp) {
                LogUtil.i("选中json", UpDatasTemp);
                MyTag = 4;
                mCartPost(UpDatasTemp,"https://api.mall.example/client/shoppingcart/settlement");
            }
        });
    }

    /**
     * 初始化数据
     *
     * @param datas
     */
    private void initExpandableListViewData(List<ShoppingCarDataBean.ShopBean> datas) {
        // A null or empty shop list shows the empty-content view and hides the list, the
        // management button and the bottom area.
        if (datas != null && datas.size() > 0) {
            shoppingCarAdapter.setData(datas);
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            // Returning true consumes group clicks, so the groups expanded just above can never be
            // collapsed by the user.
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            tvTitlebarRight.setVisibility(View.VISIBLE);
            tvTitlebarRight.setText("管理");
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
        } else {
            tvTitlebarRight.setVisibility(View.GONE);
            rlNoContant.setVisibility(View.VISIBLE);
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        }
    }

    public static class Utility {
        /**
         * Adds the measured height of every row the adapter reports to the divider heights between
         * rows. For 3 rows of 100 px with a 2 px divider the height is 300 + 2 × 2 = 304 px; with
         * zero rows the formula yields minus one divider height.
         */
        public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
            // 获取listview的adapter
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            int totalHeight = 0;
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // A measure spec of 0 means UNSPECIFIED with size 0, so each row reports its
                // natural height without width or height limits.
                listItem.measure(0, 0);  // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
            }
            // listView.getDividerHeight()获取子项间分隔符的高度
            // params.height设置ListView完全显示需要的高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }


    @Override
    public void onResume() {
        // The cart reloads on every return to this screen. A user who is not logged in is sent to
        // the login screen, and when they come back this check runs again.
        if(LoginCheckUtil.isLogin(this)){
            initData();
        }else{
            startActivity(new Intent(this, LoginMineActivity.class));
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    private void initDelete() {


    }


    /**
     * Consumes only the first press of the back key, so the dialog cannot be closed with back.
     * Repeated presses of a held key and all other keys get default handling.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false; // 默认返回 false
            }
        }
    };


    /**
     * @param datasTemp
     */
    private void showDeleteDialog(final String datasTemp) {
        // Touching outside the dialog and pressing back are both blocked, so the dialog closes
        // only through its two buttons. Confirm sets tag 1 and posts the adapter's prepared JSON
        // to the remove endpoint.
        View view = View.inflate(this, R.layout.dialog_two_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(this, 0, 0, view, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_logout_confirm = (TextView) view.findViewById(R.id.tv_logout_confirm);
        TextView tv_logout_cancel = (TextView) view.findViewById(R.id.tv_logout_cancel);
        tv_message.setText("确定要删除商品吗？");
        tv_logout_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                MyTag = 1;
                LogUtil.i("DellData", datasTemp);
                mCartPost(datasTemp, "https://api.mall.example/client/shoppingcart/remove");
            }
        });
        tv_logout_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }
}
