/*
 * Shows the signed-in user's shopping cart and sends the user's cart actions to the server. A
 * token-authenticated GET returns active shops, expired items and a total count. The OkHttp
 * callback parses these into fields and posts a Message, and uiHandler then fills the expandable
 * list and the expired list on the handler's thread. Adapter callbacks for remove, collect, change
 * count and settle each set MyTag and call mCartPost. mCartPost carries that tag back in the
 * Message, so the result picks a follow-up: a toast, a reload or the checkout screen. The cart
 * reloads on resume, when the tab is shown again, on pull or load-more, and after each post.
 */
package com.tellebex.aishoujiapp.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.CustomExpandableListView;
import com.tellebex.aishoujiapp.activity.commodity.ShopCarSubDataActivity;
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
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * View fields are filled by ViewUtils.inject in BaseFragment.onCreateView, so they are usable from
 * init onward.
 */
public class CartFragment extends BaseFragment implements View.OnClickListener {

    //购物车
    @ViewInject(R.id.tv_car_collection)
    TextView tvCollection;
    @ViewInject(R.id.elv_shopping_car)
    CustomExpandableListView elvShoppingCar;
    @ViewInject(R.id.tv_titlebar_left)
    TextView tvTitlebarLeft;
    @ViewInject(R.id.tv_titlebar_center)
    TextView tvTitlebarCenter;
    @ViewInject(R.id.tv_titlebar_right)
    TextView tvTitlebarRight;
    /**
     * Created once in initExpandableListView and refilled through setData on each successful load.
     */
    private ShoppingCarAdapter shoppingCarAdapter;
    /**
     * Written on the network thread before message 1 is sent and read on the handler side, so each
     * successful load replaces it as a whole.
     */
    private List<ShoppingCarDataBean.LoseListBean> LoseDatas;
    private List<ShoppingCarDataBean.ShopBean> datas;

    /*购物车下半部*/
    @ViewInject(R.id.iv_select_all)
    ImageView ivSelectAll;
    @ViewInject(R.id.ll_select_all)
    LinearLayout llSelectAll;
    @ViewInject(R.id.tv_total_price)
    TextView tvTotalPrice;
    @ViewInject(R.id.btn_order)
    Button btnOrder;
    @ViewInject(R.id.btn_delete)
    TextView btnDelete;
    @ViewInject(R.id.rl_total_price)
    LinearLayout rlTotalPrice;


    /*购物车失效*/
    @ViewInject(R.id.ll_shixiao)
    LinearLayout ll_shixiao;
    @ViewInject(R.id.elv_shopping_car_no)
    RecyclerView elv_shopping_car_no;
    private CartLoseAdapter mCartLoseAdapter;

    /**
     * Data from the last successful cart post, passed to the checkout screen after a settle.
     */
    private String mCatCollectionData;
    /*刷新使用*/
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;
    /**
     * Count from the last load, put into the "共…件商品" label.
     */
    private String shopcont;
    /*购物车为空*/
    @ViewInject(R.id.rl_no_contant)
    RelativeLayout rlNoContant;
    @ViewInject(R.id.iv_no_contant)
    ImageView ivNoContant;
    @ViewInject(R.id.shop_cont)
    TextView shop_cont;
    @ViewInject(R.id.rl)
    RelativeLayout rl;//总布局
    /**
     * Which cart post this is: 1 remove, 2 collect, 3 change count, 4 settle. Each request records
     * the value set before it was posted, and the handler restores it so the success and failure
     * handlers pick that request's follow-up.
     */
    private int MyTag = 0;
    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so network
     * callbacks post here instead of touching views. The codes are 1 for a loaded list, 2 for a
     * post that succeeded, 3 for a post that failed, 401 for an expired token, and 0 or -1 for
     * other load failures.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                case 2:
                    // For example, a delete posted with tag 1 comes back with arg1 = 1 even if a
                    // settle click has set MyTag to 4 in the meantime.
                    MyTag = msg.arg1;
                    onShouCangSuccess(msg.obj.toString());
                    break;
                case 3:
                    MyTag = msg.arg1;
                    onShouCangFailed(msg.obj.toString());
                    break;
                case 0:
                default:
                    // A 401 starts the token refresh and then also shows the failure toast,
                    // because both steps run in the default branch.
                    if (msg.what == 401) {
                        onRefreshToken(msg.obj.toString());
                    }
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    public void initView(View view) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        Fresco.initialize(getActivity());
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    public void init() {
        // The adapter must exist before any load, because onDataSuccess passes the new list to it
        // through setData.
        smartRefreshView();
        initExpandableListView();
        if (LoginCheckUtil.isLogin(getActivity())) {
            initData();
        }
    }

    /*下拉刷新上拉加载*/
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator is closed right after the async request starts, not when
                // the data arrives.
                CartFragment.this.initData();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                CartFragment.this.initData();
                // There is no paging: load-more reloads the whole cart and then marks that there
                // is no more data.
                refreshlayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
    }


    @OnClick({R.id.tv_titlebar_left, R.id.tv_titlebar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_titlebar_left:
                this.initData();
                break;
            case R.id.tv_titlebar_right:
                // Toggles manage mode. "管理" changes to "完成" and hides the total and the order
                // button, and tapping again restores both.
                if (tvTitlebarRight.getText().toString().trim().equals("管理")) {
                    tvTitlebarRight.setText("完成");
                    rlTotalPrice.setVisibility(View.GONE);
                    btnOrder.setVisibility(View.GONE);
                } else {
                    tvTitlebarRight.setText("管理");
                    rlTotalPrice.setVisibility(View.VISIBLE);
                    btnOrder.setVisibility(View.VISIBLE);

                }
                break;
            default:
                break;
        }

    }

    /**
     * Reads the token from the "userInfo" preferences, or an empty string if none is saved. The
     * callback runs off the main thread, so it only stores parsed fields and posts a Message.
     */
    private void initData() {
        String url = "https://api.shop.example/client/shoppingcart/getshoppingcartlist";

        SharedPreferences preferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String Token = preferences.getString("token", "");
        NetUtil.doLoginGet(url, Token, new Callback() {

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
                String Response = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(Response);
                LogUtil.i("response", Response);
                Message msg = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Each list goes back through a JSON string so fastjson can bind it to the
                    // typed bean class.
                    datas = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("ShopList")), ShoppingCarDataBean.ShopBean.class);
                    LoseDatas = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("LoseList")), ShoppingCarDataBean.LoseListBean.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    // A numeric Count such as 3 becomes the string "3" for the label.
                    shopcont = JSON.toJSONString(jsonObject.get("Count"));
                    msg.what = 1;
                    msg.obj = jsonObject.getString("Message");
                } else {
                    if (401 == jsonObject.getInteger("Code")) {
                        msg.what = 401;
                        msg.obj = jsonObject.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = jsonObject.getString("Message");
                    }
                }
                msg.obj = jsonObject.getString("Message");

                uiHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Posts the JSON string as the body to APIUrl with the saved token. Callers must set MyTag
     * first, because its value is read once, when this method is called.
     */
    public void mCartPost(String json, final String APIUrl) {
        SharedPreferences preferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String Token = preferences.getString("token", "");
        RequestBody formBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // Copied into a final local so the async result reports this request's kind, whatever
        // MyTag holds by the time the response arrives.
        final int tag = MyTag;
        NetUtil.doLoginPost(APIUrl, formBody, new Callback() {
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
                String Response = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(Response);
                LogUtil.i("UpDataResponse", Response);
                Message msg = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Kept for tag 4, where onShouCangSuccess passes it to ShopCarSubDataActivity
                    // as "mydata".
                    mCatCollectionData = JSON.toJSONString(jsonObject.get("Data"));
                    LogUtil.i("CatCollectionData", JSON.toJSONString(jsonObject.get("Data")));
                    msg.what = 2;
                    msg.obj = jsonObject.getString("Message");
                } else {
                    //操作失败
                    msg.what = 3;
                    msg.obj = jsonObject.getString("Message");
                }
                msg.obj = jsonObject.getString("Message");
                msg.arg1 = tag;
                uiHandler.sendMessage(msg);
            }
        }, Token);
    }

    /**
     * Reloads the cart only when RefreshTokenUtils reports that the token was changed.
     */
    private void onRefreshToken(String msg) {
        //刷新token
        if (RefreshTokenUtils.ischangetokens(getActivity())) {
            initData();
        }
    }

    /**
     * Relies on datas, LoseDatas and shopcont, which the load callback assigned before it sent
     * message 1.
     */
    public void onDataSuccess(String msg) {
        initExpandableListViewData(datas);
        shop_cont.setText("共" + shopcont + "件商品");
        // The expired section is shown and rebuilt only when the server returned at least one
        // expired item.
        if (!LoseDatas.isEmpty()) {
            ll_shixiao.setVisibility(View.VISIBLE);
            initShiXiaoView();
        } else {
            ll_shixiao.setVisibility(View.GONE);
        }

    }

    public void onDataFailed(String msg) {
        ToastUtils.show(getActivity(), "购物车加载失败，请重新尝试");
    }

    /**
     * MyTag has already been restored from arg1 by uiHandler. Tags 1 and 2 show a toast and
     * reload, tag 3 reloads without a toast, and tag 4 opens checkout with the stored Data.
     */
    public void onShouCangSuccess(String msg) {
        switch (MyTag) {
            case 1:
                //删除:
                ToastUtils.show(getActivity(), "删除成功");
                initData();
                break;
            case 2:
                //收藏
                ToastUtils.show(getActivity(), "收藏成功");
                initData();
                break;
            case 3:
                initData();
                break;
            case 4:
                Intent intent = new Intent(getActivity(), ShopCarSubDataActivity.class);
                intent.putExtra("mydata", mCatCollectionData);
                startActivity(intent);
                break;
            default:
                initData();
                break;

        }

        // Runs after every branch, including the checkout case.
        initData();
        LogUtil.i("操作成功", msg);
    }

    public void onShouCangFailed(String msg) {
        switch (MyTag) {
            // Tag 0 means no cart action was recorded, so nothing is shown.
            case 0:
                break;
            case 1:
                //删除:
                ToastUtils.show(getActivity(), msg);
                initData();
                break;
            case 2:
                //收藏
                ToastUtils.show(getActivity(), msg);
                initData();
                break;
            // A failed count change shows the server message and reloads the saved counts.
            case 3:
                ToastUtils.show(getActivity(), msg);
                initData();
                break;
            // A failed settle shows the server message and reloads the cart.
            case 4:
                ToastUtils.show(getActivity(), msg);
                initData();
            default:
                break;
        }
    }

    /**
     * Builds a new adapter over LoseDatas on each successful load. Nested scrolling is turned off
     * so this list moves with the page instead of scrolling by itself.
     */
    private void initShiXiaoView() {
        final LinearLayoutManager mmManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        elv_shopping_car_no.setLayoutManager(mmManager);
        elv_shopping_car_no.setNestedScrollingEnabled(false);
        mCartLoseAdapter = new CartLoseAdapter(LoseDatas, mContext);
        elv_shopping_car_no.setAdapter(mCartLoseAdapter);
        mCartLoseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CommodityActivity.class); //点击进入详细页面
                // The tapped expired item opens its product page through its goods identification.
                intent.putExtra("homemore_Identification", LoseDatas.get(position).getGoodsIdentification());
                startActivity(intent);
            }
        });

        mCartLoseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShoppingCarDataBean.LoseListBean lost = (ShoppingCarDataBean.LoseListBean) adapter.getItem(position);
                // Only a tap on the delete view of an expired row acts; taps on other child views
                // are ignored.
                if (view.getId() == R.id.tv_dell_lost) {
                    Map<String, Object> data = new HashMap<>();
                    // Wraps the single id so the body matches the remove call, for example id "a1"
                    // gives {"List":["a1"]}.
                    List<?> mdata = Collections.singletonList(lost.getIdentification());
                    data.put("List", mdata);
                    String DellDataLost = JSONObject.toJSONString(data);
                    // Set before posting so the result is handled as a delete.
                    MyTag = 1;
                    LogUtil.i("DellDataLost", DellDataLost);
                    mCartPost(DellDataLost, "https://api.shop.example/client/shoppingcart/remove");
                }
            }
        });
    }

    private void initExpandableListView() {
        // The adapter gets the bottom-bar views so it can update select-all, the total and the
        // buttons itself. Each listener below sets its tag and then posts the adapter's JSON
        // unchanged.
        shoppingCarAdapter = new ShoppingCarAdapter(mContext, llSelectAll, ivSelectAll,
                btnOrder, btnDelete, rlTotalPrice, tvTotalPrice, tvCollection);
        elvShoppingCar.setAdapter(shoppingCarAdapter);
        //自定义删除事件监听器
        shoppingCarAdapter.setOnDeleteListener(new ShoppingCarAdapter.OnDeleteListener() {
            @Override
            public void onDelete(String datas) {
                showDeleteDialog(datas);
            }
        });

        //自定义收藏事件监听器
        shoppingCarAdapter.setOnCollectionLister(new ShoppingCarAdapter.OnCollectionLister() {
            @Override
            public void onCollection(String datas) {
                LogUtil.i("选中json", datas);
                MyTag = 2;
                mCartPost(datas, "https://api.shop.example/client/shoppingcart/shoppingcartcollection");
            }
        });

        //自定义修改商品数量事件监听器
        shoppingCarAdapter.setOnChangeCountListener(new ShoppingCarAdapter.OnChangeCountListener() {
            @Override
            public void onChangeCount(String datas) {
                MyTag = 3;
                mCartPost(datas, "https://api.shop.example/client/shoppingcart/updategoodsnum");
                LogUtil.i("商品数量", datas);
            }
        });
        shoppingCarAdapter.setUpDataOrderListener(new ShoppingCarAdapter.OnUpDataOrderListener() {
            @Override
            public void onUpDataOrder(String item) {
                LogUtil.i("选中json", item);
                MyTag = 4;
                mCartPost(item, "https://api.shop.example/client/shoppingcart/settlement");
            }
        });

    }

    private void initExpandableListViewData(List<ShoppingCarDataBean.ShopBean> datas) {

        // With no active shops, the manage button and list are hidden. The empty-cart placeholder
        // shows only if there are no expired items either, so expired items can still appear
        // alone.
        if (datas == null || datas.size() <= 0) {
            tvTitlebarRight.setVisibility(View.GONE);
            ///购物车无物品
            if (!LoseDatas.isEmpty()) {
                rlNoContant.setVisibility(View.GONE);
            } else {
                rlNoContant.setVisibility(View.VISIBLE);
            }
            elvShoppingCar.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
        } else {
            //请求完网络后填充数据
            shoppingCarAdapter.setData(datas);
            //将所有分组展开
            for (int i = 0; i < shoppingCarAdapter.getGroupCount(); i++) {
                elvShoppingCar.expandGroup(i);
            }
            //设置不让二级列表折叠
            elvShoppingCar.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            tvTitlebarRight.setVisibility(View.VISIBLE);
            // Each load with items resets the screen to normal mode, even if the user was in
            // manage mode.
            tvTitlebarRight.setText("管理");
            rlNoContant.setVisibility(View.GONE);
            elvShoppingCar.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            rlTotalPrice.setVisibility(View.VISIBLE);
            btnOrder.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        // Reloads on every resume when logged in. Otherwise it opens the login screen with the
        // plain one-argument startActivity.
        if (LoginCheckUtil.isLogin(getActivity())) {
            initData();
        } else {
            startActivity(new Intent(getActivity(), LoginMineActivity.class));
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when this tab becomes visible again, since hidden fragments do not pass through
        // onResume.
        if (!hidden) {
            initData();
        }

    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consumes the first back-key event, so the dialog closes only through its buttons.
            // Outside taps are also blocked by setCanceledOnTouchOutside(false).
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Asks for confirmation before a delete. The adapter's JSON is posted as is to the remove call
     * with tag 1, the same call used for expired items.
     */
    private void showDeleteDialog(final String datasTemp) {
        View inflate = View.inflate(mContext, R.layout.dialog_two_btn, null);
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(mContext, 0, 0, inflate, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        TextView tvMessage = (TextView) inflate.findViewById(R.id.tv_message);
        TextView tvLogoutConfirm = (TextView) inflate.findViewById(R.id.tv_logout_confirm);
        TextView tvLogoutCancel = (TextView) inflate.findViewById(R.id.tv_logout_cancel);

        tvMessage.setText("确定要删除商品吗？");

        tvLogoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                // The tag is set before mCartPost, which reads it once.
                MyTag = 1;
                LogUtil.i("DellData", datasTemp);
                mCartPost(datasTemp, "https://api.shop.example/client/shoppingcart/remove");
            }
        });
        tvLogoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
    }

    private void initDelete() {
    }


}
