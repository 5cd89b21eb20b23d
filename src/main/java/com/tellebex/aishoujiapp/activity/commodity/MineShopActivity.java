/*
 * Shows one shop's home page: a header with the shop's name, scores and collection state, a
 * banner, and a two-column goods grid filtered by one of three tabs, with pull-to-refresh and
 * paging. Every load builds its request body from shared fields (shopid, the three filter flags,
 * pageIndex, pageSize, Sort) and sends it through NetUtil, adding the stored token when the user
 * is logged in. The OkHttp callbacks parse the reply into fields on a background thread, then post
 * a message code to uiHandler, which updates the views on the main thread. A full load replaces
 * the goods list and rebuilds the adapter, while load-more appends to that same list instance.
 * Collection add and cancel go through the same handler, and isCollection, set before each
 * request, decides which state is shown on success.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.JPush.JPushIM.activity.PrivateChatActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.activity.search.SearchViewActivity;
import com.tellebex.aishoujiapp.adapter.ShouMineAdapter;
import com.tellebex.aishoujiapp.bean.ListPageDateBean;
import com.tellebex.aishoujiapp.bean.MineShopBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MineShopActivity extends AppCompatActivity {
    /**
     * Each request picks one of these by LoginCheckUtil.isLogin: the logged-in endpoint is called
     * through doLoginPost with the stored token, the other through doPost with no token.
     */
    public static final String LOGIN_SHOP = "https://api.mall.example/client/shop/getshophome";
    public static final String NO_LOGIN_SHOP = "https://api.mall.example/client/shop/getshophomenologin";
    @ViewInject(R.id.tv_mine_shop_1)
    private TextView tv_mine_shop_1;
    @ViewInject(R.id.tv_mine_shop_2)
    private TextView tv_mine_shop_2;
    @ViewInject(R.id.tv_mine_shop_3)
    private TextView tv_mine_shop_3;
    @ViewInject(R.id.ll_center_editserch)
    private LinearLayout mRl_Home_Serach;
    /**
     * Shared by the refresh and tab handlers; each one stores its own loading popup here and
     * dismisses it 400 ms later, so a new popup replaces the reference to the previous one.
     */
    BasePopupView popupView;
    @ViewInject(R.id.recycler_view_shop)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.srl_test)
    SmartRefreshLayout srlTest;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    @ViewInject(R.id.banner_shop_default)
    private BGABanner mBinner;
    //商铺编号
    String shopid;
    //是否收藏
    Boolean isCollection = false;
    @ViewInject(R.id.tv_shopTittle)
    private TextView tv_shopTittle;
    @ViewInject(R.id.tv_shoppingjia)
    private TextView tv_shoppingjia;
    /**
     * onDataSuccess and onCollectSuccess keep exactly one of tv_isshoucang and
     * tv_isshoucang_quxiao visible: tv_isshoucang_quxiao while the shop is collected,
     * tv_isshoucang while it is not.
     */
    @ViewInject(R.id.tv_isshoucang)
    private TextView tv_isshoucang;
    @ViewInject(R.id.tv_isshoucang_quxiao)
    private TextView tv_isshoucang_quxiao;


    /**
     * Page number sent as PageIndex. Refresh and each tab click reset it to 1, and onLoadMore
     * increments it before sending, so the request asks for the next page.
     */
    private int pageIndex = 1;
    /**
     * Sent as PageSize; the shown code only ever sets it to 20.
     */
    private int pageSize = 20;
    /**
     * Sent as Sort in every request; nothing shown assigns it after this line.
     */
    private int Sort = 0;
    /**
     * Filter flags sent as IsAll, IsHot and IsRecommend. After any tab click exactly one is true,
     * and this initial recommend-only set matches what tab 2 selects.
     */
    private Boolean IsAll = false;
    private Boolean IsHot = false;
    private Boolean IsRecommend = true;
    /**
     * Starts as an empty bean and is replaced by every successful parse of Data; the header, the
     * collection toggle and the chat extras all read from it.
     */
    private MineShopBean mineShopBean =new MineShopBean();
    private List<MineShopBean.ShopBinner> mShopBanner=new ArrayList<>();
    /**
     * Backing list for mShouMineAdapter. Whenever a full load assigns a new list here,
     * initHuodongView must build a new adapter around it, because onRefreshSuccess appends to this
     * reference and expects the adapter to hold the same one.
     */
    private List<MineShopBean.MineShopList> mMineShopBeans=new ArrayList<>();
    /**
     * Holds only the most recent load-more page, waiting to be appended by onRefreshSuccess.
     */
    private List<MineShopBean.MineShopList> mRefishMineShopBeans=new ArrayList<>();
    ShouMineAdapter mShouMineAdapter;
    /**
     * Paging info parsed from the same Data object as the shop; onLoadMore reads its total page
     * count.
     */
    ListPageDateBean mPageBean=new ListPageDateBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化Fresco
        Fresco.initialize(this);
        // setContentView must follow Fresco.initialize, since SimpleDraweeView needs Fresco ready
        // before inflation, and must precede ViewUtils.inject, which looks up the annotated views
        // in this content view.
        setContentView(R.layout.activity_mine_shop);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // shopid is sent as ShopId in every load and appended as the last path segment of both
        // collection URLs.
        shopid = intent.getStringExtra("shopid");
        LogUtil.i("SHopID",intent.getStringExtra("shopid"));
        //进入店铺判断是否登录
        if (LoginCheckUtil.isLogin(MineShopActivity.this)) {
            // The first load uses the initial flags, so it fetches the recommended goods.
            initGetShopData(LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        } else {
            initGetShopDataNoLogin(NO_LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        }
        // The refresh/load-more listener is attached after the first request has been sent; that
        // request's reply still goes through uiHandler as usual.
        smartRefreshView();

    }
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh keeps the current tab's filter flags but returns to page 1, so
                // the full load replaces the list instead of appending.
                pageIndex = 1;
                pageSize = 20;
                popupView = new XPopup.Builder(MineShopActivity.this).asLoading("正在加载中").show();
                if (LoginCheckUtil.isLogin(MineShopActivity.this)) {
                    initGetShopData(LOGIN_SHOP, IsRecommend, IsAll, IsHot);
                } else {
                    initGetShopDataNoLogin(NO_LOGIN_SHOP, IsRecommend, IsAll, IsHot);
                }
                // finishRefresh and the 400 ms dismiss are timed from sending the request, not
                // from its reply, which comes later through uiHandler with what=1.
                refreshlayout.finishRefresh();
                popupView.delayDismiss(400);
            }
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops paging once pageIndex reaches the total page count last parsed into
                // mPageBean, which every load fills.
                if (pageIndex >= mPageBean.getTotalPages()) {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    if (LoginCheckUtil.isLogin(MineShopActivity.this)) {
                        // Incremented before the call because the load method reads pageIndex into
                        // the request body. Example with 3 total pages: scrolls move pageIndex
                        // 1→2→3, and the next scroll sees 3 >= 3 and reports no more data.
                        pageIndex++;
                        initGetShopDataRefresh(LOGIN_SHOP, IsRecommend, IsAll, IsHot);
                    } else {
                        pageIndex++;
                        initGetShopDataNoLoginRefresh(NO_LOGIN_SHOP, IsRecommend, IsAll, IsHot);
                    }
                    // The spinner stops right away; the new rows appear only when onRefreshSuccess
                    // runs for what=9.
                    refreshlayout.finishLoadMore();
                }
            }
        });
    }
    //搜索跳转
    @OnClick(R.id.ll_center_editserch)
    public void ll_serch(View view) {
        Intent intent = new Intent(MineShopActivity.this, SearchViewActivity.class);
        intent.putExtra("fatherName", ".HomePage");
        // Started with request code 1 and tagged with the fatherName extra set just above.
        startActivityForResult(intent, 1);
    }
    @OnClick(R.id.iv_actionbar_finshi)
    //结束当前页面
    public void finshi(View view) {
        finish();
    }

    @OnClick(R.id.iv_colect)
    //收藏内容
    public void iv_colect(View view){
        if (LoginCheckUtil.isLogin(this)){
            //收藏商铺
            String COLECTION_MINE_SHOP = "https://api.mall.example/client/usercollectshop/add/" + shopid;
            // isCollection is set after initCollect is called but still before the reply is
            // handled: handleMessage runs on the main thread only after this click handler
            // returns. false tells onCollectSuccess that an add succeeded.
            initCollect(COLECTION_MINE_SHOP);
            isCollection = false;
        }else {
            // When not logged in, nothing is sent; the login screen opens and a toast asks the
            // user to log in first.
            startActivity(new Intent(MineShopActivity.this,LoginMineActivityOther.class));
            ToastUtils.show(MineShopActivity.this,"尚未登录，登录后选择收藏");
        }
    }
    @OnClick(R.id.iv_colectture)
    //取消收藏
    public void iv_colectture(View view){
        if (LoginCheckUtil.isLogin(this)){
            // asConfirm takes the title, the body text, the cancel and confirm button labels, the
            // confirm listener, a null cancel listener and false to keep the cancel button; only
            // confirming sends the cancel request.
            new XPopup.Builder(this)
                    .asConfirm("取消店铺收藏", "您确定要取消店铺收藏吗？", "取消", "确定", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            //取消收藏
                            String COLECTION_MINE_SHOP_CANCEL = "https://api.mall.example/client/usercollectshop/cancel/" + shopid;
                            // true tells onCollectSuccess that a cancel succeeded, so it shows the
                            // not-collected state.
                            isCollection = true;
                            initCollect(COLECTION_MINE_SHOP_CANCEL);
                        }
                    }, null, false)
                    .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                    .show();
        }else {
            startActivity(new Intent(MineShopActivity.this,LoginMineActivityOther.class));
            ToastUtils.show(MineShopActivity.this,"尚未登录，登录后选择收藏");
        }

    }
    @OnClick(R.id.shop_shophome_go)
    public void shop_shophome_go(View view){

    }
    @OnClick(R.id.shop_majia_go)
    //联系商家内容
    public void shop_majia_go(View view){
        if (LoginCheckUtil.isLogin(this)) {
            Intent intent = new Intent(MineShopActivity.this,PrivateChatActivity.class);
            // The chat screen gets the merchant account id and shop name from mineShopBean as last
            // loaded, so these are the values from the most recent successful parse.
            intent.putExtra("user_id", mineShopBean.getMerchantAccountIdentification());
            intent.putExtra("user_nickname", mineShopBean.getName());
            startActivity(intent);

        } else {
            startActivity(new Intent(MineShopActivity.this, LoginMineActivityOther.class));
        }
    }
    @OnClick(R.id.shop_go_cart)
    //购物车
    public void shop_go_cart(View view){
        if (LoginCheckUtil.isLogin(this)) {
            Intent intent1  =new Intent(MineShopActivity.this, CartActivity.class);
            startActivity(intent1);
        } else {
            startActivity(new Intent(MineShopActivity.this, LoginMineActivityOther.class));
        }
    }

    @OnClick(R.id.tv_mine_shop_1)
    public void toTextshoptype1(View view) {
        // Each tab click follows the same steps: show a loading popup, move the underline drawable
        // and red text to the clicked tab, set its filter flags, go back to page 1 and run a full
        // load.
        popupView = new XPopup.Builder(this).asLoading("正在加载中").show();
        //重新获取数据
        Drawable nav_1 = getResources().getDrawable(R.mipmap.myshopheng);
        int w1 = nav_1.getMinimumWidth();
        int h1 = nav_1.getMinimumHeight();
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so
        // without setBounds the underline would be drawn with empty bounds; here it gets its
        // minimum width and height.
        nav_1.setBounds(0, 0, w1, h1);
        tv_mine_shop_1.setCompoundDrawables(null, null, null, nav_1);
        tv_mine_shop_2.setCompoundDrawables(null, null, null, null);
        tv_mine_shop_3.setCompoundDrawables(null, null, null, null);
        tv_mine_shop_1.setTextColor(getResources().getColor(R.color.zbred));
        tv_mine_shop_2.setTextColor(getResources().getColor(R.color.zbblack));
        tv_mine_shop_3.setTextColor(getResources().getColor(R.color.zbblack));
        // Tab 1 requests all goods: IsAll alone is true.
        IsRecommend = false;
        IsAll = true;
        IsHot = false;
        // A new filter starts at page 1, and onDataSuccess clears any no-more-data state left from
        // the previous tab.
        pageIndex = 1;
        pageSize = 20;
        if (LoginCheckUtil.isLogin(MineShopActivity.this)) {
            initGetShopData(LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        } else {
            initGetShopDataNoLogin(NO_LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        }
        popupView.delayDismiss(400);
    }

    @OnClick(R.id.tv_mine_shop_2)
    public void toTextshoptype2(View view) {
        popupView = new XPopup.Builder(this).asLoading("正在加载中").show();
        //重新获取数据
        Drawable nav_1 = getResources().getDrawable(R.mipmap.myshopheng);
        int w1 = nav_1.getMinimumWidth();
        int h1 = nav_1.getMinimumHeight();
        nav_1.setBounds(0, 0, w1, h1);
        tv_mine_shop_1.setCompoundDrawables(null, null, null, null);
        tv_mine_shop_2.setCompoundDrawables(null, null, null, nav_1);
        tv_mine_shop_3.setCompoundDrawables(null, null, null, null);
        tv_mine_shop_1.setTextColor(getResources().getColor(R.color.zbblack));
        tv_mine_shop_2.setTextColor(getResources().getColor(R.color.zbred));
        tv_mine_shop_3.setTextColor(getResources().getColor(R.color.zbblack));
        // Tab 2 selects recommended goods, the same flags that onCreate uses for the first load.
        IsRecommend = true;
        IsAll = false;
        IsHot = false;
        pageIndex = 1;
        pageSize = 20;
        if (LoginCheckUtil.isLogin(MineShopActivity.this)) {
            initGetShopData(LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        } else {
            initGetShopDataNoLogin(NO_LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        }
        popupView.delayDismiss(400);
    }

    @OnClick(R.id.tv_mine_shop_3)
    public void toTextshoptype3(View view) {
        popupView = new XPopup.Builder(this).asLoading("正在加载中").show();
        //重新获取数据
        Drawable nav_1 = getResources().getDrawable(R.mipmap.myshopheng);
        int w1 = nav_1.getMinimumWidth();
        int h1 = nav_1.getMinimumHeight();
        nav_1.setBounds(0, 0, w1, h1);
        tv_mine_shop_1.setCompoundDrawables(null, null, null, null);
        tv_mine_shop_2.setCompoundDrawables(null, null, null, null);
        tv_mine_shop_3.setCompoundDrawables(null, null, null, nav_1);
        tv_mine_shop_1.setTextColor(getResources().getColor(R.color.zbblack));
        tv_mine_shop_2.setTextColor(getResources().getColor(R.color.zbblack));
        tv_mine_shop_3.setTextColor(getResources().getColor(R.color.zbred));
        // Tab 3 selects hot goods: IsHot alone is true.
        IsAll = false;
        IsHot = true;
        IsRecommend = false;
        pageIndex = 1;
        pageSize = 20;
        if (LoginCheckUtil.isLogin(MineShopActivity.this)) {
            initGetShopData(LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        } else {
            initGetShopDataNoLogin(NO_LOGIN_SHOP, IsRecommend, IsAll, IsHot);
        }
        popupView.delayDismiss(400);
    }
    // 1: 数据加载成功, 9: 加载更多成功, 5: 收藏成功, 6: 收藏失败, 其他: 加载失败
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                case 9:
                    onRefreshSuccess(msg.obj.toString());
                    break;
                case 5:
                    onCollectSuccess(msg.obj.toString());
                    break;
                case 6:
                    onCollectFailed(msg.obj.toString());
                    break;
                // Every what=0 from the load methods lands here, so a Flag=false reply or a parse
                // failure both end in onDataFailed with the message text.
                default:
                    onDataFailed(msg.obj.toString());
            }
        }
    };
    /**
     * Full load for the current filter and page. When Flag is true it replaces mineShopBean,
     * mShopBanner, mMineShopBeans and mPageBean, then posts what=1. The fields are assigned before
     * sendMessage, so onDataSuccess always sees the new values.
     */
    private void initGetShopData(String url, Boolean isRecommend, Boolean isAll, Boolean isHot) {
        // The token is read from the userInfo preferences each time and passed to doLoginPost; if
        // none is stored, the empty default is passed.
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token_shop = sp.getString("token", "");
        Map<String, Object> mMapReport = new HashMap<>();
        mMapReport.put("ShopId",shopid);
        mMapReport.put("KeyWord","");
        mMapReport.put("IsAll",isAll);
        mMapReport.put("IsHot",isHot);
        mMapReport.put("IsRecommend",isRecommend);
        mMapReport.put("PageIndex",pageIndex);
        mMapReport.put("PageSize",pageSize);
        mMapReport.put("Sort",Sort);
        // fastjson turns the map into one JSON object whose keys are the field names the server
        // reads, with Boolean and int values serialized as JSON booleans and numbers.
        String json = JSON.toJSONString(mMapReport);
        // FormBody.create is the static create inherited from RequestBody, so the body is the raw
        // JSON string with a JSON media type, not form-encoded pairs.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetUtil.doLoginPost(url,body,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the body can be read only once, so it is kept
                // in this string for logging and parsing.
                final String responseNetJson = response.body().string().trim();
                LogUtil.i("response", responseNetJson);
                Message message = Message.obtain();
                try {
                    JSONObject responseNetJsonObject = JSON.parseObject(responseNetJson);
                    // getBoolean returns a Boolean; if Flag is missing, unboxing the null throws
                    // NullPointerException, which the RuntimeException catch below turns into
                    // what=0.
                    boolean isLogin = responseNetJsonObject.getBoolean("Flag");
                    if (isLogin) {
                        JSONObject shopdata = responseNetJsonObject.getJSONObject("Data");
                        // Data is written back to a string and re-parsed into typed beans. Shop
                        // fields, SlideshowList, ShopGoodsList and paging fields are all read from
                        // this one object.
                        mineShopBean = JSON.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), MineShopBean.class);
                        mShopBanner = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("SlideshowList")), MineShopBean.ShopBinner.class);
                        mMineShopBeans = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("ShopGoodsList")), MineShopBean.MineShopList.class);
                        // ListPageDateBean is parsed from the whole Data object, so the paging
                        // fields sit next to the shop fields in the reply.
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), ListPageDateBean.class);
                        LogUtil.i("Data", JSON.toJSONString(responseNetJsonObject.get("Data")));
                        message.what = 1;
                        message.obj = responseNetJsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = responseNetJsonObject.getString("Message");
                    }
                    message.obj = responseNetJsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                }
                // Sent after the fields are assigned, so handleMessage sees the parsed values.
                uiHandler.sendMessage(message);
            };
        }, token_shop);
    }
    /**
     * Load-more variant. The page goes into mRefishMineShopBeans and is appended later by
     * onRefreshSuccess. It also parses Data into mPageBean, which supplies the total page count
     * that onLoadMore compares against, as the full loads do.
     */
    private void initGetShopDataRefresh(String url, Boolean isRecommend, Boolean isAll, Boolean isHot) {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token_shop = sp.getString("token", "");
        Map<String, Object> mMapReport = new HashMap<>();
        mMapReport.put("ShopId",shopid);
        mMapReport.put("KeyWord","");
        mMapReport.put("IsAll",isAll);
        mMapReport.put("IsHot",isHot);
        mMapReport.put("IsRecommend",isRecommend);
        mMapReport.put("PageIndex",pageIndex);
        mMapReport.put("PageSize",pageSize);
        mMapReport.put("Sort",Sort);
        String json = JSON.toJSONString(mMapReport);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetUtil.doLoginPost(url,body,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseNetJson = response.body().string().trim();
                LogUtil.i("response", responseNetJson);
                Message message = Message.obtain();
                try {
                    JSONObject responseNetJsonObject = JSON.parseObject(responseNetJson);
                    boolean isLogin = responseNetJsonObject.getBoolean("Flag");
                    if (isLogin) {
                        JSONObject shopdata = responseNetJsonObject.getJSONObject("Data");
                        // This also overwrites mineShopBean and mShopBanner, but onRefreshSuccess
                        // redraws neither the header nor the banner; only the goods list grows.
                        mineShopBean = JSON.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), MineShopBean.class);
                        mShopBanner = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("SlideshowList")), MineShopBean.ShopBinner.class);
                        mRefishMineShopBeans = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("ShopGoodsList")), MineShopBean.MineShopList.class);
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), ListPageDateBean.class);
                        LogUtil.i("Data", JSON.toJSONString(responseNetJsonObject.get("Data")));
                        // what=9 sends the reply to onRefreshSuccess, which appends instead of
                        // replacing.
                        message.what = 9;
                        message.obj = responseNetJsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = responseNetJsonObject.getString("Message");
                    }
                    message.obj = responseNetJsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                }
                uiHandler.sendMessage(message);
            };
        }, token_shop);
    }

    /**
     * Same body and parsing as initGetShopData but for visitors who are not logged in: sent
     * through doPost, which takes no token.
     */
    private void initGetShopDataNoLogin(String url, Boolean isRecommend, Boolean isAll, Boolean isHot) {
        Map<String, Object> mMapReport = new HashMap<>();
        mMapReport.put("ShopId",shopid);
        mMapReport.put("KeyWord","");
        mMapReport.put("IsAll",isAll);
        mMapReport.put("IsHot",isHot);
        mMapReport.put("IsRecommend",isRecommend);
        mMapReport.put("PageIndex",pageIndex);
        mMapReport.put("PageSize",pageSize);
        mMapReport.put("Sort",Sort);
        String json = JSON.toJSONString(mMapReport);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetUtil.doPost(url,body,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseNetJson = response.body().string().trim();
                LogUtil.i("response", responseNetJson);
                Message message = Message.obtain();
                try {
                    JSONObject responseNetJsonObject = JSON.parseObject(responseNetJson);
                    boolean isLogin = responseNetJsonObject.getBoolean("Flag");
                    if (isLogin) {
                        JSONObject shopdata = responseNetJsonObject.getJSONObject("Data");
                        mineShopBean = JSON.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), MineShopBean.class);
                        mShopBanner = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("SlideshowList")), MineShopBean.ShopBinner.class);
                        mMineShopBeans = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("ShopGoodsList")), MineShopBean.MineShopList.class);
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), ListPageDateBean.class);
                        LogUtil.i("Data", JSON.toJSONString(responseNetJsonObject.get("Data")));
                        // Posts the same what=1 as the logged-in full load, so both paths share
                        // onDataSuccess.
                        message.what = 1;
                        message.obj = responseNetJsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = responseNetJsonObject.getString("Message");
                    }
                    message.obj = responseNetJsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                }
                uiHandler.sendMessage(message);
            };
        });
    }
    /**
     * Load-more for visitors who are not logged in: the request matches initGetShopDataNoLogin,
     * and the page goes into mRefishMineShopBeans for appending.
     */
    private void initGetShopDataNoLoginRefresh(String url, Boolean isRecommend, Boolean isAll, Boolean isHot) {
        Map<String, Object> mMapReport = new HashMap<>();
        mMapReport.put("ShopId",shopid);
        mMapReport.put("KeyWord","");
        mMapReport.put("IsAll",isAll);
        mMapReport.put("IsHot",isHot);
        mMapReport.put("IsRecommend",isRecommend);
        mMapReport.put("PageIndex",pageIndex);
        mMapReport.put("PageSize",pageSize);
        mMapReport.put("Sort",Sort);
        String json = JSON.toJSONString(mMapReport);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetUtil.doPost(url,body,new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseNetJson = response.body().string().trim();
                LogUtil.i("response", responseNetJson);
                Message message = Message.obtain();
                try {
                    JSONObject responseNetJsonObject = JSON.parseObject(responseNetJson);
                    boolean isLogin = responseNetJsonObject.getBoolean("Flag");
                    if (isLogin) {
                        JSONObject shopdata = responseNetJsonObject.getJSONObject("Data");
                        mineShopBean = JSON.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), MineShopBean.class);
                        mShopBanner = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("SlideshowList")), MineShopBean.ShopBinner.class);
                        mRefishMineShopBeans = JSONArray.parseArray(JSON.toJSONString(responseNetJsonObject.getJSONObject("Data").get("ShopGoodsList")), MineShopBean.MineShopList.class);
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(responseNetJsonObject.get("Data")), ListPageDateBean.class);
                        LogUtil.i("Data", JSON.toJSONString(responseNetJsonObject.get("Data")));
                        // Same what=9 as the logged-in load-more, handled by onRefreshSuccess.
                        message.what = 9;
                        message.obj = responseNetJsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = responseNetJsonObject.getString("Message");
                    }
                    message.obj = responseNetJsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                }
                uiHandler.sendMessage(message);
            };
        });
    }
    /**
     * Sends a collection add or cancel; the URL alone carries the action and shop id. The reply
     * maps to what=5 on success and what=6 otherwise.
     */
    private void initCollect(String url) {
        SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        String token_shop = sp.getString("token", "");
        // A GET with the stored token and no body; the action is carried by the path.
        NetUtil.doLoginGet(url, token_shop, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message.obtain().what = -1;
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseNetJson = response.body().string().trim();
                LogUtil.i("response", responseNetJson);
                Message message = Message.obtain();
                try {
                    JSONObject responseNetJsonObject = JSON.parseObject(responseNetJson);
                    boolean isLogin = responseNetJsonObject.getBoolean("Flag");
                    if (isLogin) {
                        LogUtil.i("Data", JSON.toJSONString(responseNetJsonObject.get("Data")));
                        // Only Flag matters for the result; Data is logged and not stored.
                        message.what = 5;
                        message.obj = responseNetJsonObject.getString("Message");
                    } else {
                        message.what = 6;
                        message.obj = responseNetJsonObject.getString("Message");
                    }
                    message.obj = responseNetJsonObject.getString("Message");
                } catch (RuntimeException e) {
                    // A parse failure counts as a failed collection (6), not a failed load, so the
                    // user gets the collection-failure toast.
                    message.what = 6;
                    message.obj = "网络请求失败！";
                }
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * The server message in s is not used here.
     */
    private void onRefreshSuccess(String s) {
        // Appends to the list that the current adapter holds. Example: page 1 held 20 goods, page
        // 2 returns 20, the grid now shows 40 and item positions 20–39 map to the new page.
        mMineShopBeans.addAll(mRefishMineShopBeans);
        mShouMineAdapter.notifyDataSetChanged();
    }

    /**
     * isCollection false means an add just succeeded, so the collected view (tv_isshoucang_quxiao)
     * is shown; true means a cancel succeeded, so tv_isshoucang returns.
     */
    private void onCollectSuccess(String s) {
        if (!isCollection) {
            tv_isshoucang_quxiao.setVisibility(View.VISIBLE);
            tv_isshoucang.setVisibility(View.GONE);

        }else {
            tv_isshoucang_quxiao.setVisibility(View.GONE);
            tv_isshoucang.setVisibility(View.VISIBLE);
        }
    }
    private void onCollectFailed(String s) {
        // Shows a fixed text and ignores the server message passed in s.
        ToastUtils.show(MineShopActivity.this, "收藏失败");
    }
    /**
     * Runs on the main thread after a successful full load. It fills the header and the collection
     * toggle from mineShopBean, then rebuilds the list and the banner. The list starts again at
     * page 1, so a "no more" left by another tab is cleared.
     */
    public void onDataSuccess(String s) {
        srlTest.resetNoMoreData();
        tv_shopTittle.setText(mineShopBean.getName());
        // Builds one line from the three scores joined with fixed labels and spacing, for example
        // "信用:4.8  服务:4.9    物流:5.0" for scores 4.8, 4.9 and 5.0.
        tv_shoppingjia.setText("信用:" + mineShopBean.getDescriptionScore() + "  " + "服务:" + mineShopBean.getServiceScore() + "    " + "物流:" + mineShopBean.getLogisticsScore());
        // The server's collection state decides the toggle, and later overrides whatever
        // onCollectSuccess showed before this load.
        if (mineShopBean.getCollection()) {
            tv_isshoucang.setVisibility(View.GONE);
            tv_isshoucang_quxiao.setVisibility(View.VISIBLE);
        } else {
            tv_isshoucang.setVisibility(View.VISIBLE);
            tv_isshoucang_quxiao.setVisibility(View.GONE);
        }
        // Both branches rebuild the adapter around the new list, so an empty reply still clears
        // the previous tab's goods while the empty-state view is shown.
        if (mMineShopBeans.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
            initHuodongView();
        } else {
            rl_no_contant.setVisibility(View.GONE);
            initHuodongView();
        }
        if (mShopBanner.isEmpty()) {
            // An empty slideshow hides the banner and leaves its previous adapter and data
            // unchanged.
            mBinner.setVisibility(View.GONE);
        } else {
            initShopBinner();
        }
    }

    private void initShopBinner() {
        // 通过代码向Binner中添加图片
        List<String> shopbinner = new ArrayList<>();
        // URLs keep the order of mShopBanner, so banner position i matches mShopBanner.get(i) in
        // the click delegate below.
        for (MineShopBean.ShopBinner BannerList : mShopBanner) {
            shopbinner.add(BannerList.getUrl());
        }

        LogUtil.i("Binner", shopbinner.toString());
        mBinner.setAdapter(new BGABanner.Adapter<SimpleDraweeView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, SimpleDraweeView itemView, String model, int position) {
                // Each item view is inflated from item_fresco, passed to setData below; the drawee
                // inside it loads the slide's URL through Fresco.
                SimpleDraweeView sdv_item_fresco_content = itemView.findViewById(R.id.sdv_item_fresco_content);
                sdv_item_fresco_content.setImageURI(Uri.parse(model));
            }
        });
        // The null third argument supplies no tip texts for the slides.
        mBinner.setData(R.layout.item_fresco, shopbinner, null);
        // 点击轮播图跳转到关联商品
        mBinner.setDelegate(new BGABanner.Delegate<SimpleDraweeView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, SimpleDraweeView itemView, String model, int position) {
                // Opens the product only when the related goods id differs from the empty string;
                // a null id also passes this check and is put into the intent as is.
                if (!"".equals(mShopBanner.get(position) .getRelatedGoodsId())) {
                    Intent intent =new Intent(MineShopActivity.this, CommodityActivity.class);
                    intent.putExtra("homemore_Identification", mShopBanner.get(position) .getRelatedGoodsId());
                    startActivity(intent);
                }
            }
        });
    }

    public void onDataFailed(String s) {
        // s is either the server's Message or the generic network-failure text set in the catch
        // blocks.
        ToastUtils.show(MineShopActivity.this, s);
    }

    private void initHuodongView() {
        // Two columns; nested scrolling is turned off so the grid does not start nested scrolls
        // with an enclosing nested-scrolling parent.
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerview.setNestedScrollingEnabled(false);
        // The adapter wraps mMineShopBeans itself, not a copy made here, which is what lets
        // onRefreshSuccess append and just notify.
        mShouMineAdapter = new ShouMineAdapter(mMineShopBeans);
        mRecyclerview.setAdapter(mShouMineAdapter);
        mShouMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MineShopActivity.this, CommodityActivity.class);
                // position indexes the same list the adapter shows, so appended pages open the
                // right product.
                intent.putExtra("homemore_Identification", mMineShopBeans.get(position).getIdentification());
                startActivity(intent);
            }
        });
    }
}
