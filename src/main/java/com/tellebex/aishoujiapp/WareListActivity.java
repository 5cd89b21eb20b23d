/*
 * Shows a paged two-column grid of goods for a campaign or a category passed in the launching
 * Intent, with sales, price, free-shipping and price-range filters. Each of the four loaders
 * chooses an endpoint from campaignId or fenlei and builds a JSON body from the shared filter
 * fields. It posts with the stored token when logged in and without it otherwise. Its OkHttp
 * callback parses the reply into mWaresBeen or mDataRefresh plus mPageBean, then sends a Message
 * to handler. The handler rebuilds the list, appends a page, retries after a token refresh or
 * shows a toast. Filter taps reset pageIndex to 1 and reload; pull-up increments it and appends.
 */
package com.tellebex.aishoujiapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.activity.commodity.CartActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.activity.search.SearchViewActivity;
import com.tellebex.aishoujiapp.adapter.BaseAdapter;
import com.tellebex.aishoujiapp.adapter.WareListAdatper;
import com.tellebex.aishoujiapp.bean.ListPageDateBean;
import com.tellebex.aishoujiapp.bean.WaresBeen;
import com.tellebex.aishoujiapp.fragment.HotMessageActivity;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;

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

/**
 * 商品分页列表页面
 */
public class WareListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "WareListActivity";

    //分类id
    private String fenleiCommend;

    //分类方式
    private String fenlei;


    /**
     * Receives the empty-state text, set to "暂无数据" when a first-page load returns no items.
     */
    @ViewInject(R.id.text_message)
    private TextView text_message;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerview_wares;

    /**
     * Empty-state container, made visible when the first page has no items and hidden otherwise.
     */
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;

    /**
     * Tag values read by onClick: ACTION_LIST switches the adapter to the grid template in two
     * columns, ACTION_GIRD to the single-column template.
     */
    public static final int ACTION_LIST = 1;

    public static final int ACTION_GIRD = 2;

    //搜索键
    @ViewInject(R.id.lv_serch_type)
    private LinearLayout lv_serch_type ;

    //搜索内容
    @ViewInject(R.id.tv_serachview)
    private TextView tv_serachview;

    //销量
    @ViewInject(R.id.tv_xiaoliang)
    private TextView tv_xiaoliang;
    //价格
    @ViewInject(R.id.tv_jiage)
    private TextView tv_jiage;

    private double goodshop;

    /**
     * These activity-level fields are not read by the loaders; inside WareSerchPopView the same
     * names refer to the popup's own EditTexts, whose text is copied into str_ed_zuigaojia and
     * str_ed_zuidijia.
     */
    @ViewInject(R.id.ed_zuigaojia)
    private EditText ed_zuigaojia;

    @ViewInject(R.id.ed_zuidijia)
    private EditText ed_zuidijia;

    //包邮
    @ViewInject(R.id.tv_baoyou)
    private TextView tv_baoyou;
    //筛选
    @ViewInject(R.id.tv_shaixuan)
    private TextView tv_shaixuan;
    //滑动控件对象
    @ViewInject(R.id.srl_test_wares)
    SmartRefreshLayout srlTest;
    // 排序方式
    private int orderBy = 0;
    // 活动id
    private long campaignId = 0L;
    // 是否为包邮商品
    private Boolean mIsPinkage = false;
    /**
     * True from the tap that opens the filter popup until the popup's onDismiss clears it again.
     */
    private Boolean mIsShaixuan = false;
    // 当前页码
    private int pageIndex = 1;
    // 每页条数
    private int pageSize = 20;

    /**
     * Rebuilt by initMoreView after every first-page load; it stays null until the first one
     * succeeds, so onRefreshSuccess and onClick rely on that load having happened.
     */
    private WareListAdatper mWaresAdapter;
    //加载更多Text
    @ViewInject(R.id.txt_summary)
    private TextView mTxtSummary;

    /**
     * List the adapter is built on; a first-page reply replaces it with a new list and a load-more
     * reply appends to it.
     */
    private List<WaresBeen> mWaresBeen = new ArrayList<>();

    /**
     * Paging data from the latest reply's Data object; onLoadMore reads getTotalPages from it to
     * decide when to stop.
     */
    ListPageDateBean mPageBean = new ListPageDateBean();

    /**
     * Staging list for one extra page, written on the callback thread and appended to mWaresBeen
     * in onRefreshSuccess on the main thread.
     */
    private List<WaresBeen> mDataRefresh = new ArrayList<>();
    Context mcontext;

    /**
     * Endpoint chosen by the last loader call; when no campaign or fenlei branch matches it keeps
     * its earlier value.
     */
    private String getUrl;
    //带搜索栏标题
    private String mTitle;
    //价格排序状态 默认2
    private int jiageTag = 2;

    /**
     * Built on the first filter tap and reused for every later one.
     */
    BasePopupView popupView;

    /**
     * Sent as Sort only when SearchType is 3: set to 1 by the first price tap and to 0 by the
     * second.
     */
    private int shortType = 0;

    //接口SearchType 默认2 销量排序，价格排序为3
    private int SearchType = 2;

    /**
     * Last bounds parsed by a loader; 0 stands for an empty field, in which case the key is not
     * sent.
     */
    private int Bottompricr;
    private int TopPrice;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialised before any of its drawee views are inflated, so this comes
        // before setContentView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_warelist);
        // Fills every @ViewInject field and binds the @OnClick methods; it must follow
        // setContentView and precede any use of those fields.
        ViewUtils.inject(this);
        mcontext = this;
        //http请求并设置适配器
        Intent intent = getIntent();
        //活动id
        campaignId = intent.getLongExtra("compaigin_id", 0);

        mTitle = intent.getStringExtra("title");

        //碎片传过来的分类信息
        fenleiCommend = intent.getStringExtra("id");

        //分类方式  四级标签还是三级标签
        fenlei = intent.getStringExtra("fenlei");

        LogUtil.i("sdasdasd",campaignId+"");
        // Login state picks the loader: getData posts with the token, getDataNoLogin posts to the
        // notoken endpoints.
        if(LoginCheckUtil.isLogin(WareListActivity.this)){
            getData();
        }else{
            getDataNoLogin();
        }
        // The pull listeners are attached after the first request has been queued.
        smartRefreshView();
    }

    /**
     * A no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so callbacks from the network thread route all view changes through here. Codes: 3
     * appends a page, 1 rebuilds the list, -1 is an IO failure (obj is null, the toast is fixed
     * text), 401 triggers a token refresh, and anything else shows obj as a failure toast.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //获取成功
                    onRefreshSuccess(msg.obj.toString());
                    break;
                case 1: //获取成功
                    onGoodsListSuccess(msg.obj.toString());
                    break;
                case -1: //网络请求失败
                    Toast.makeText(WareListActivity.this, "网络请求失败,请查看网络！", Toast.LENGTH_SHORT).show();
                    break;

                case 401:
                    onRefreshToken(msg.obj.toString());
                    break;

                default: //获取失败
                    onGoodsListFailed(msg.obj.toString());
                    break;
            }
        }
    };
    @OnClick(R.id.iv_good_ware_back)
    public void iv_good_ware_back(View view){
        finish();
    }

    /**
     * 点击搜索框跳转视图
     * @param view
     */
    @OnClick(R.id.lv_serch_view_ware)
    public void lv_serch_view_ware(View view){
        Intent intent = new Intent(this, SearchViewActivity.class);
        //传递跳转信息
        intent.putExtra("fatherName", ".AllCommondityFragment");
        // Opens the search page with request code 1, passing fatherName so it knows which page
        // launched it.
        startActivityForResult(intent, 1);
    }
    /**
     * 点击购物车按钮
     * @param view
     */
    @OnClick(R.id.iv_good_ware_shop)
    public void iv_good_ware_shop(View view){
        // Cart and messages both need a session; without one the login page opens instead.
        boolean is_login = LoginCheckUtil.isLogin(WareListActivity.this);
        if(is_login){
            startActivity(new Intent(WareListActivity.this, CartActivity.class));
        }else{
            startActivity(new Intent(WareListActivity.this, LoginMineActivityOther.class));
        }
    }

    @OnClick(R.id.iv_good_ware_message)
    public void iv_good_ware_message(View view) {
        boolean is_login = LoginCheckUtil.isLogin(WareListActivity.this);
        if (is_login) {


            startActivity(new Intent(WareListActivity.this, HotMessageActivity.class));
        } else {
            startActivity(new Intent(WareListActivity.this, LoginMineActivityOther.class));
        }

    }

    /**
     * 价格排序,在两种排序方式之间切换
     */
    @OnClick(R.id.tv_jiage)
    public void tv_jiage(View view){
        // Price is highlighted and sales dimmed before the request is sent.
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.zbblack));
        tv_jiage.setTextColor(getResources().getColor(R.color.zbred));
        Resources res = getResources();
        Drawable shengxu = res.getDrawable(R.mipmap.icon_shengxu);
        Drawable jiangxu = res.getDrawable(R.mipmap.icon_jiangxu);
        // Two-step cycle starting from jiageTag 2: the first tap sends Sort 1 with the jiangxu
        // icon and moves to 3; the next sends Sort 0 with the shengxu icon and moves back to 2.
        // Both use SearchType 3 and reload from page 1.
        if(2 == jiageTag){
            // setCompoundDrawables draws with the drawable's own bounds, so they are set first
            // from its intrinsic minimum size; without them the icon would not show.
            jiangxu.setBounds(0, 0, jiangxu.getMinimumWidth(), jiangxu.getMinimumHeight());
            tv_jiage.setCompoundDrawables(null,null,jiangxu,null);
            pageIndex = 1;
            SearchType = 3;
            shortType = 1;
            if(LoginCheckUtil.isLogin(WareListActivity.this)){
                getData();
            }else{
                getDataNoLogin();
            }
            jiageTag = 3;
        }else if(3 == jiageTag){
            SearchType = 3;
            shortType = 0;
            pageIndex = 1;
            if(LoginCheckUtil.isLogin(WareListActivity.this)){
                getData();
            }else{
                getDataNoLogin();
            }
            shengxu.setBounds(0, 0, shengxu.getMinimumWidth(),shengxu.getMinimumHeight());
            tv_jiage.setCompoundDrawables(null,null,shengxu,null);
            jiageTag = 2;
        }

    }

    /**
     * 获得销量
     */
    @OnClick(R.id.tv_xiaoliang)
    public void tv_xiaoliang(View view){
        // SearchType 2 drops the Sort key from requests. jiageTag and shortType are left as they
        // were, so after one price tap, a sales tap and another price tap the request carries Sort
        // 0.
        pageIndex = 1;
        SearchType = 2;
        tv_jiage.setTextColor(getResources().getColor(R.color.zbblack));
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.zbred));

        Drawable mei = getResources().getDrawable(R.mipmap.icon_meixu);
        mei.setBounds(0,0,mei.getMinimumWidth(),mei.getMinimumHeight());
        // Puts back the neutral price icon so it no longer shows a direction.
        tv_jiage.setCompoundDrawables(null,null,mei,null);

        if(LoginCheckUtil.isLogin(WareListActivity.this)){
            getData();
        }else{
            getDataNoLogin();
        }
    }

    /**
     * 只要包邮商品
     */
    @OnClick(R.id.tv_baoyou)
    public void tv_baoyou(View view){
        // Toggles mIsPinkage, which every loader sends as IsPinkage, then reloads page 1 with the
        // new value.
        pageIndex = 1;
        if(mIsPinkage){
            tv_baoyou.setTextColor(getResources().getColor(R.color.zbblack));
            mIsPinkage = false;
            if(LoginCheckUtil.isLogin(WareListActivity.this)){
                getData();
            }else{
                getDataNoLogin();
            }
        }else{
            tv_baoyou.setTextColor(getResources().getColor(R.color.zbred));
            mIsPinkage = true;
            if(LoginCheckUtil.isLogin(WareListActivity.this)){
                getData();
            }else{
                getDataNoLogin();
            }
        }
    }

    /**
     * 筛选
     */
    @OnClick(R.id.tv_shaixuan)
    public void tv_shaixuan(View view){

        // When the flag is already set this tap only clears it and shows nothing; onDismiss also
        // clears it, so normally the next tap opens the popup again.
        if(mIsShaixuan){
            mIsShaixuan = false;
        }else{
            //将箭头改为红色
            Drawable smallPrice = getResources().getDrawable(R.mipmap.icon_shaixuan_red);
            smallPrice.setBounds(0,0,smallPrice.getMinimumWidth(),smallPrice.getMinimumHeight());
            tv_shaixuan.setCompoundDrawables(null,null,smallPrice,null);
            tv_shaixuan.setTextColor(getResources().getColor(R.color.zbred));
            mIsShaixuan = true;
            if (popupView == null) {
                // Popup is anchored to the sort bar and uses the shadow view defined below, whose
                // confirm button writes the price strings the loaders read.
                popupView = new XPopup.Builder(this)
                        .atView(lv_serch_type)
                        .autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                            }
                        })
                        .asCustom(new WareSerchPopView(this));
            }
            popupView.show();

        }
    }
    /*
     * 下拉刷新监听
     */
    private void smartRefreshView(){
        //下拉和上拉的监听
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //下拉的触发
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //更新pageIndex
                pageIndex = 1;
                //更新状态
                if(LoginCheckUtil.isLogin(WareListActivity.this)){
                    getData();
                }else{
                    getDataNoLogin();
                }
                refreshLayout.finishRefresh();
            }

            //上拉的触发
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops only when pageIndex has gone one past the last page. With totalPages 3:
                // pulls made at pageIndex 1, 2 and 3 request pages 2, 3 and 4, and the pull made
                // at 4 reports no more data.
                if(pageIndex ==mPageBean.getTotalPages()+1){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    //更新pageIndex
                    pageIndex++;
                    if(LoginCheckUtil.isLogin(WareListActivity.this)){
                        // Load-more loaders write into mDataRefresh and send code 3, so the page
                        // is appended instead of replacing the list.
                        getDataRefresh();
                    }else{
                        getDataNoLoginRefresh();
                    }
                    refreshLayout.finishLoadMore();
                }

            }
        });

    }

    /*
     * 上拉加载进行接口访问
     */
    private void getDataRefresh(){
        //读取SharePerformcn
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Empty string when no token is stored; it is passed as the last argument of doLoginPost.
        String token = preferences.getString("token", "");
        //发送数据到后台
        Map<String, Object> params = new HashMap<>();
        // Campaign ids are tested before fenlei, so a campaign id wins when both are present; only
        // the category branches send Identification.
        if (campaignId == 1) {
            getUrl = "https://api.shop.example/client/goods/platformoptimizationlist";
            tv_serachview.setText("平台优选");
        }else if (campaignId == 2) {
            getUrl = "https://api.shop.example/client/goods/gethotlist";
            tv_serachview.setText("热销排行");
        }else if (campaignId == 3){
            tv_serachview.setText("猜你喜欢");
            getUrl = "https://api.shop.example/client/goods/getguessyoulikelist";
        }else if("4".equals(fenlei)){
            tv_serachview.setText(mTitle);
            getUrl = "https://api.shop.example/client/goods/getcategorygoodslist";
            params.put("Identification", fenleiCommend.trim());
        }else if("5".equals(fenlei)){
            tv_serachview.setText(mTitle);
            getUrl = "https://api.shop.example/client/goods/getcategorygoodsthreelist";
            params.put("Identification", fenleiCommend.trim());
        }


        // An empty field means no bound: the field is stored as 0 and the key is left out of the
        // request. The popup's fields take digits only, at most 9, so parseInt always has an int.
        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia);
            params.put("BottomPrice", Bottompricr);
        }

        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia);
            params.put("TopPrice", TopPrice);
        }

        // Sort is only meaningful for price ordering, so it is sent only with SearchType 3.
        if(3 == SearchType){
            params.put("Sort", shortType);
        }
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        // KeyWord is the launch title, possibly null; fastjson's default toJSONString leaves null
        // map values out of the output.
        params.put("KeyWord", mTitle);
        params.put("IsPinkage", mIsPinkage);
        params.put("SearchType",SearchType);
        String strParapms = JSON.toJSONString(params);
        LogUtil.i("发送str",strParapms);
        MediaType JSONtype = MediaType.parse("application/json; charset=utf-8"); // mediaType
        // FormBody.create here is the static RequestBody.create it inherits, so the body is the
        // raw JSON string with the JSON media type, not form-encoded.
        RequestBody body = FormBody.create(JSONtype, strParapms);
        //post方式提交数据
        NetUtil.doLoginPost(getUrl, body, new okhttp3.Callback() {//回调

            @Override
            public void onFailure(Call call, IOException e) {
                //服务请求不到返回数据的回调
                Message msg = Message.obtain();
                msg.what =-1;
                LogUtil.e("发送失败！", e.getMessage());//在控制台中显示失败内容
                // The page that failed is asked for again by the next load-more.
                pageIndex--;
                handler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A body that isn't JSON ends in the catch below, as the fixed failure text.
                String strResult = response.body().string().trim();
                //解析json代码
                Message msg = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(strResult);
                    LogUtil.i("response" ,strResult );
                    // getBoolean returns a Boolean; a missing Flag unboxes null, throws, and ends
                    // in the catch as the fixed failure text.
                    if (jsonObject.getBoolean("Flag")) {
                        msg.what = 3;
                        // Items is re-serialised and parsed into WaresBeen objects; the list is
                        // assigned here, on the callback thread, before the message is sent, so
                        // the handler finds it ready.
                        mDataRefresh =  JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                        // Refreshes the page metadata so the next onLoadMore compares against the
                        // current totalPages.
                        mPageBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), ListPageDateBean.class);
                        //获取前端Message内容
                        msg.obj = jsonObject.getString("Message");

                    } else {

                        //返回错误的标识
                        msg.what = 0;
                        msg.obj = jsonObject.getString("Message");
                    }
                } catch (Exception e) {


                    if(e instanceof NullPointerException){
                        LogUtil.e("network error!",e.getMessage());
                    }
                    // Any parse problem, including a missing Data object, is reported through the
                    // default handler branch with fixed text.
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }

                handler.sendMessage(msg);
            }
        },token);
    }

    /**
     * 未登录上拉加载
     */
    private void getDataNoLoginRefresh(){

        Map<String, Object> params = new HashMap<>();
        if (campaignId == 1) {
            getUrl = "https://api.shop.example/client/goods/platformoptimizationlistnotoken";
            tv_serachview.setText("平台优选");
        }else if (campaignId == 2) {
            getUrl = "https://api.shop.example/client/goods/gethotlistnotoken";
            tv_serachview.setText("热销排行");
        }else if (campaignId == 3){
            tv_serachview.setText("猜你喜欢");
            getUrl = "https://api.shop.example/client/goods/getguessyoulikelistnotoken";
        }else if("4".equals(fenlei)){
            tv_serachview.setText(mTitle);
            getUrl = "https://api.shop.example/client/goods/getcategorygoodslistnotoken";
            params.put("Identification", fenleiCommend.trim());
        }else if("5".equals(fenlei)){
            tv_serachview.setText(mTitle);
            getUrl = "https://api.shop.example/client/goods/getcategorygoodsthreelistnotoken";
            params.put("Identification", fenleiCommend.trim());
        }


        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia);
            params.put("BottomPrice", Bottompricr);
        }

        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia);
            params.put("TopPrice", TopPrice);
        }

        if(3 == SearchType){
            params.put("Sort", shortType);
        }

        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("KeyWord", mTitle);
        params.put("IsPinkage", mIsPinkage);
        params.put("SearchType",SearchType);
        String strParapms = JSON.toJSONString(params);
        LogUtil.i("发送str",strParapms);
        MediaType JSONtype = MediaType.parse("application/json; charset=utf-8"); // mediaType
        RequestBody body = FormBody.create(JSONtype, strParapms);

        NetUtil.doPost(getUrl, body, new okhttp3.Callback() {//回调

            @Override
            public void onFailure(Call call, IOException e) {
                //服务请求不到返回数据的回调
                Message msg = Message.obtain();
                msg.what =-1;
                LogUtil.e("发送失败！", e.getMessage());//在控制台中显示失败内容
                // The page that failed is asked for again by the next load-more.
                pageIndex--;
                handler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResult = response.body().string().trim();
                //解析json代码
                Message msg = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(strResult);
                    LogUtil.i("response" ,strResult );
                    if (jsonObject.getBoolean("Flag")) {
                        msg.what = 3;
                        mDataRefresh =  JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                        mPageBean= JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")),ListPageDateBean.class);
                        //获取前端Message内容
                        msg.obj = jsonObject.getString("Message");

                    } else {

                        //返回错误的标识
                        msg.what = 0;
                        msg.obj = jsonObject.getString("Message");
                    }
                } catch (Exception e) {


                    if(e instanceof NullPointerException){
                        LogUtil.e("network error!",e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }

                handler.sendMessage(msg);
            }
        });
    }
    /**
     * First-page loader for a logged-in user. A good reply replaces mWaresBeen and sends code 1;
     * it is also rerun by onRefreshToken with whatever filters and pageIndex are current.
     */
    private void getData() {
        //读取SharePerformcn
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        //发送数据到后台
        Map<String, Object> params = new HashMap<>();
        if (campaignId == 1) {
            getUrl = "https://api.shop.example/client/goods/platformoptimizationlist";
            tv_serachview.setText("平台优选");
        }else if (campaignId == 2) {
            getUrl = "https://api.shop.example/client/goods/gethotlist";
            tv_serachview.setText("热销排行");
        }else if (campaignId == 3){
            tv_serachview.setText("猜你喜欢");
            getUrl = "https://api.shop.example/client/goods/getguessyoulikelist";
        }else if("4".equals(fenlei)){
            tv_serachview.setText(mTitle);
            getUrl = "https://api.shop.example/client/goods/getcategorygoodslist";
            params.put("Identification", fenleiCommend.trim());
        }else if("5".equals(fenlei)){
            tv_serachview.setText(mTitle);
            getUrl = "https://api.shop.example/client/goods/getcategorygoodsthreelist";
            params.put("Identification", fenleiCommend.trim());
        }


        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia);
            params.put("BottomPrice", Bottompricr);
        }

        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia);
            params.put("TopPrice", TopPrice);
        }

        if(3 == SearchType){
            params.put("Sort", shortType);
        }
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("KeyWord", mTitle);
        params.put("IsPinkage", mIsPinkage);
        params.put("SearchType",SearchType);
        String strParapms = JSON.toJSONString(params);
        LogUtil.e("pageIndexzz",pageIndex+"和"+mPageBean.getTotalPages());
        LogUtil.i("发送str",strParapms);
        MediaType JSONtype = MediaType.parse("application/json; charset=utf-8"); // mediaType
        RequestBody body = FormBody.create(JSONtype, strParapms);
        //post方式提交数据
        NetUtil.doLoginPost(getUrl, body, new okhttp3.Callback() {//回调

            @Override
            public void onFailure(Call call, IOException e) {
                //服务请求不到返回数据的回调
                Message msg = Message.obtain();
                msg.what =-1;
                LogUtil.e("发送失败！", e.getMessage());//在控制台中显示失败内容
                // No step-back here: first-page requests are always made for the pageIndex set by
                // the caller.
                handler.sendMessage(msg);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String strResult = response.body().string().trim();
                //解析json代码
                Message msg = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(strResult);
                    LogUtil.i("response" ,strResult );
                    // Flag is checked before Code. A false Flag with Code 401 goes to the token
                    // refresh; a false Flag without Code unboxes null in the comparison and lands
                    // in the catch.
                    if (jsonObject.getBoolean("Flag")) {
                        msg.what = 1;
                        // A new list replaces the old one, which is why initMoreView builds a new
                        // adapter instead of notifying the old one.
                        mWaresBeen =  JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                        mPageBean= JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")),ListPageDateBean.class);
                        //获取前端Message内容
                        msg.obj = jsonObject.getString("Message");

                    } else if (401 == jsonObject.getInteger("Code")){
                        //返回错误的标识
                        msg.what = 401;
                        msg.obj = jsonObject.getString("Message");
                    } else {

                        //返回错误的标识
                        msg.what = 0;
                        msg.obj = jsonObject.getString("Message");
                    }
                } catch (Exception e) {


                    if(e instanceof NullPointerException){
                        LogUtil.e("network error!",e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }

                handler.sendMessage(msg);
            }
        },token);
    }

    /**
     * 用于未登录的商品
     */
   private void getDataNoLogin(){

       Map<String, Object> params = new HashMap<>();
       if (campaignId == 1) {
           getUrl = "https://api.shop.example/client/goods/platformoptimizationlistnotoken";
           tv_serachview.setText("平台优选");
       }else if (campaignId == 2) {
           getUrl = "https://api.shop.example/client/goods/gethotlistnotoken";
           tv_serachview.setText("热销排行");
       }else if (campaignId == 3){
           tv_serachview.setText("猜你喜欢");
           getUrl = "https://api.shop.example/client/goods/getguessyoulikelistnotoken";
       }else if("4".equals(fenlei)){
           tv_serachview.setText(mTitle);
           getUrl = "https://api.shop.example/client/goods/getcategorygoodslistnotoken";
           params.put("Identification", fenleiCommend.trim());
       }else if("5".equals(fenlei)){
           tv_serachview.setText(mTitle);
           getUrl = "https://api.shop.example/client/goods/getcategorygoodsthreelistnotoken";
           params.put("Identification", fenleiCommend.trim());
       }


       if(str_ed_zuidijia.isEmpty()){
           Bottompricr = 0;
       }else{
           Bottompricr = Integer.parseInt(str_ed_zuidijia);
           params.put("BottomPrice", Bottompricr);
       }

       if(str_ed_zuigaojia.isEmpty()){
           TopPrice = 0;
       }else{
           TopPrice = Integer.parseInt(str_ed_zuigaojia);
           params.put("TopPrice", TopPrice);
       }

       if(3 == SearchType){
           params.put("Sort", shortType);
       }

       params.put("PageIndex", pageIndex);
       params.put("PageSize", pageSize);
       params.put("KeyWord", mTitle);
       params.put("IsPinkage", mIsPinkage);
       params.put("SearchType",SearchType);
       String strParapms = JSON.toJSONString(params);
       LogUtil.i("发送str",strParapms);
       MediaType JSONtype = MediaType.parse("application/json; charset=utf-8"); // mediaType
       RequestBody body = FormBody.create(JSONtype, strParapms);

       NetUtil.doPost(getUrl, body, new okhttp3.Callback() {//回调

           @Override
           public void onFailure(Call call, IOException e) {
               //服务请求不到返回数据的回调
               Message msg = Message.obtain();
               msg.what =-1;
               LogUtil.e("发送失败！", e.getMessage());//在控制台中显示失败内容
               handler.sendMessage(msg);

           }

           @Override
           public void onResponse(Call call, Response response) throws IOException {

               String strResult = response.body().string().trim();
               //解析json代码
               Message msg = Message.obtain();
               try {
                   JSONObject jsonObject = JSON.parseObject(strResult);
                   LogUtil.i("response" ,strResult );
                   if (jsonObject.getBoolean("Flag")) {
                       msg.what = 1;
                       mWaresBeen =  JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                       mPageBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), ListPageDateBean.class);

                       //获取前端Message内容
                       msg.obj = jsonObject.getString("Message");

                   } else {

                       //返回错误的标识
                       msg.what = 0;
                       msg.obj = jsonObject.getString("Message");
                   }
               } catch (Exception e) {


                   if(e instanceof NullPointerException){
                       LogUtil.e("network error!",e.getMessage());
                   }
                   msg.what = 0;
                   msg.obj = "发送失败！";
               }

               handler.sendMessage(msg);
           }
       });
   }


    /**
     * token过期时刷新token并重新请求
     * @param msg 反馈消息
     */
    private void onRefreshToken(String msg){

        // Retries the first-page request only when the token refresh reports success; otherwise
        // nothing further happens and the message text is not shown.
        if(RefreshTokenUtils.ischangetokens(WareListActivity.this)){

            getData();
        }

    }
    /**
     * 上拉加载成功,追加数据
     * @param msg 反馈消息
     */
    private void onRefreshSuccess(String msg){

        // Appends the staged page to the list the adapter holds; mWaresAdapter must already exist
        // from an earlier first-page load.
        mWaresBeen.addAll(mDataRefresh);
        mWaresAdapter.notifyDataSetChanged();

    }


    /**
     * 成功获取
     * @param msg 反馈消息
     */
    public void onGoodsListSuccess(String msg) {

        // Both branches call initMoreView, so an empty reply still replaces the adapter and clears
        // the previous items from the grid.
        if (mWaresBeen.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
            text_message.setText("暂无数据");

            initMoreView();
        } else {
            rl_no_contant.setVisibility(View.GONE);
            initMoreView();

        }
    }

    /**
     * @param msg 获取失败的反馈消息
     */
    public void onGoodsListFailed(String msg) {
        // msg is either the server's Message text or the fixed failure text set in a catch block.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 初始化更多商品
     */
    private void initMoreView() {

        // Fresh adapter over the current mWaresBeen; the layout manager is reset to the grid in
        // two columns each time, so a single-column layout chosen through onClick is replaced on
        // reload.
        mWaresAdapter = new WareListAdatper(WareListActivity.this, mWaresBeen);

        //添加点击事件
        mWaresAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到商品界面
                WaresBeen waresBeen = mWaresAdapter.getItem(position);
                Intent CommondityIntent = new Intent(WareListActivity.this, CommodityActivity.class);
                // Opens the goods page for the tapped row, passing that item's Identification
                // under homemore_Identification.
                CommondityIntent.putExtra("homemore_Identification", mWaresBeen.get(position).getIdentification());
                startActivity(CommondityIntent);

            }
        });
        mRecyclerview_wares.setAdapter(mWaresAdapter);

        //设置网格样式
        GridLayoutManager gridLayoutManager = new GridLayoutManager(WareListActivity.this, 2);
        mRecyclerview_wares.setLayoutManager(gridLayoutManager);
        //设置分割线和数据增加删除动画
        mRecyclerview_wares.addItemDecoration(new DividerItemDecoration(WareListActivity.this, DividerItemDecoration.VERTICAL));

        mRecyclerview_wares.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View v) {
        // Expects an Integer tag on the clicked view; a view without one fails on this unboxing
        // cast.
        int action = (Integer) v.getTag();
        if (ACTION_LIST == action) {
            // Setting the adapter again after resetLayout makes the RecyclerView recreate its rows
            // with the new template and layout manager.
            mWaresAdapter.resetLayout(R.layout.template_grid_wares);
            mRecyclerview_wares.setLayoutManager(new GridLayoutManager(WareListActivity.this, 2));
            mRecyclerview_wares.setAdapter(mWaresAdapter);
        } else if (ACTION_GIRD == action) {
            mWaresAdapter.resetLayout(R.layout.template_hot_wares);
            mRecyclerview_wares.setLayoutManager(new LinearLayoutManager(WareListActivity.this));
            mRecyclerview_wares.setAdapter(mWaresAdapter);
        }
    }

    //筛选弹窗中输入的价格区间
    private String str_ed_zuigaojia = "";
    private String str_ed_zuidijia = "";
    /**
     * Non-static inner class, so its button handlers write the activity's pageIndex and price
     * strings and call its loaders directly; its own EditText fields shadow the activity's fields
     * with the same names.
     */
    public class WareSerchPopView extends PartShadowPopupView{

        Button btn_chongzhi;
        Button btn_queding;
        EditText ed_zuidijia;
        EditText ed_zuigaojia;


        public WareSerchPopView(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            // Views are looked up in the popup's layout from getImplLayoutId, not in the activity
            // layout.
            btn_chongzhi = findViewById(R.id.btn_chongzhi);
            btn_queding = findViewById(R.id.btn_queding);
            ed_zuidijia = findViewById(R.id.ed_zuidijia);
            ed_zuigaojia = findViewById(R.id.ed_zuigaojia);

            Log.e("tag", "CustomPartShadowPopupView onCreate");
            this.findViewById(R.id.btn_queding).setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Confirm copies both bounds into the activity and reloads page 1; a popup
                    // closed without confirming leaves the pages loaded so far. The text is kept
                    // as typed and parsed only by the loaders.
                    pageIndex = 1;
                    str_ed_zuigaojia = ed_zuigaojia.getText().toString();
                    str_ed_zuidijia = ed_zuidijia.getText().toString();
                    if(LoginCheckUtil.isLogin(WareListActivity.this)){
                        getData();
                    }else{
                        getDataNoLogin();
                    }
                    dismiss();

                }
            });

            this.findViewById(R.id.btn_chongzhi).setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Only clears the boxes; the activity keeps the last confirmed bounds until
                    // confirm is pressed again.
                    ed_zuidijia.setText("");
                    ed_zuigaojia.setText("");
                }
            });



        }

        @Override
        protected void onShow() {
            super.onShow();

        }

        @Override
        protected void onDismiss() {
            // Restores the black label and neutral icon, and clears mIsShaixuan so the next filter
            // tap opens the popup again.
            super.onDismiss();
            tv_shaixuan.setTextColor(getResources().getColor(R.color.zbblack));
            Drawable smallPrice = getResources().getDrawable(R.mipmap.icon_shaixuan);
            smallPrice.setBounds(0,0,smallPrice.getMinimumWidth(),smallPrice.getMinimumHeight());
            tv_shaixuan.setCompoundDrawables(null,null,smallPrice,null);
            mIsShaixuan = false;

        }

        @Override
        protected int getImplLayoutId() {
            // Layout XPopup inflates for this popup; it must contain the two buttons and two price
            // fields looked up in onCreate.
            return R.layout.shaxuan_item_popup;
        }
    }

    /**
     * 点击输入框以外的区域时取消焦点并隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Compares the raw screen point of the touch with the focused EditText's visible
        // rectangle; a touch outside it clears focus and hides the keyboard. The event is still
        // passed on, so the touched view also gets it.
        View view = getCurrentFocus();
        if (view != null && (view instanceof EditText)) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                view.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
