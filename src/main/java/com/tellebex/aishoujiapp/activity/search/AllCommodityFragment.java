/*
 * Shows the search results for searchContent in a two-column grid. The price-sort, sales-sort and
 * free-shipping buttons and the price-range popup each rerun a search from page 1, and pulling up
 * loads the next page. Four request methods build the same JSON parameters from shared fields
 * (price bounds, SearchType, shortType, mIsPinkage, page index). The logged-in pair sends the
 * saved token through NetUtil.doLoginPost; the other pair uses NetUtil.doPost. Every callback
 * turns the reply into a Message for uiHandler, and its what code picks the UI update on the
 * handler's thread. setSearchContent must be called before onActivityCreated, which runs the first
 * search.
 */
package com.tellebex.aishoujiapp.activity.search;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CartActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.login.LoginCheckUtil;
import com.tellebex.aishoujiapp.activity.login.LoginMineActivityOther;
import com.tellebex.aishoujiapp.adapter.BaseAdapter;
import com.tellebex.aishoujiapp.adapter.HWAdatper;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * @Description: 全部商品页
 */
public class AllCommodityFragment extends Fragment {

    /**
     * Two-state toggle for the price button. With 2, the next tap sorts low to high and sets 3.
     * With 3, the next tap sorts high to low and sets 2.
     */
    private int jiageTag = 2;//价格标志位
    /**
     * Raw text of the popup's price fields, copied in only when the confirm button is tapped.
     * Empty means that bound is left out of the request.
     */
    private String str_ed_zuidijia = "";
    private String str_ed_zuigaojia = "";

    /**
     * Used as the request KeyWord and as the search box hint. When it is null or blank the request
     * methods send nothing, so no message ever reaches uiHandler.
     */
    private String searchContent = null;//要搜索的东西

    private RecyclerView mListView;
    private HWAdatper mAdapter;
    private View mProgressBar;
    private TextView searchView;
    private TextView mTxtSummary;

    /**
     * mCommoditybeen is the list shown by the current adapter. mCommoditybeenRefish holds the page
     * most recently fetched by a load-more request until case 3 appends it.
     */
    private List<WaresBeen> mCommoditybeen = new ArrayList<>();
    private List<WaresBeen> mCommoditybeenRefish = new ArrayList<>();

    /**
     * Paging info parsed from the reply's Data object on each successful request. Its
     * getTotalPages bounds load-more.
     */
    ListPageDateBean mPageBean = new ListPageDateBean();

    private Boolean mIsPinkage = false;//是否包邮
    private Boolean mIsShaixuan = false;//筛选按钮状态，true为点击
    /**
     * Sent as SearchType: 2 by default and after a sales-sort tap, 3 after a price-sort tap. The
     * Sort key is only added when it is 3.
     */
    private int SearchType = 2;
    private int shortType = 0;//排序0，价格高到低，1：价格低到高
    /**
     * Despite the name, holds the page index sent as PageIndex. Fresh searches reset it to 1,
     * load-more increments it, and uiHandler steps it back when a load-more fails.
     */
    private int TotalPages = 1;
    /**
     * Set from the popup text on every request, 0 when the text is empty. Integer.parseInt throws
     * on any text that is not an int.
     */
    private int Bottompricr;//BottomPrice 价格区间下限
    private int TopPrice;//TopPrice 价格区间上限
    /**
     * Sent as PageSize on every request.
     */
    private int ItemsPerPage = 20;
    /**
     * Set in onActivityCreated from the login state and used as-is by the first-page methods. The
     * load-more methods set it again before each request.
     */
    String url = "";

    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;//暂无内容

    @ViewInject(R.id.iv_good_detai_back)
    private ImageView iv_good_detai_back;//返回按钮
    @ViewInject(R.id.lv_serch_type)
    private LinearLayout lv_serch_type;//整个筛选类型
    @ViewInject(R.id.tv_shaixuan)
    private TextView tv_shaixuan;//按筛选
    @ViewInject(R.id.tv_jiage)
    private TextView tv_jiage;//按价格
    @ViewInject(R.id.tv_xiaoliang)
    private TextView tv_xiaoliang;//按销量
    @ViewInject(R.id.tv_baoyou)
    private TextView tv_baoyou;//包邮

    @ViewInject(R.id.lv_jiage_view)
    private LinearLayout lv_jiage_view;//价格选择布局

    @ViewInject(R.id.lv_loading)
    private LinearLayout lv_loading;//加载中

    @ViewInject(R.id.iv_good_detai_shop)
    private ImageView iv_good_detai_shop;//购物车
    @ViewInject(R.id.iv_good_detai_message)
    private ImageView iv_good_detai_message;//消息



    //上拉刷新
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.activity_serch_list, container, false);
        // Binds the @ViewInject fields and @OnClick methods against the inflated root.
        // smartRefreshView runs after this because it needs srlTest.
        ViewUtils.inject(this,rootview);
        //调用上拉刷新方法
        smartRefreshView();
        return rootview;
    }
    /**
     * Created on the first filter tap and reused after that, so the popup's entered prices survive
     * between openings.
     */
    BasePopupView popupView;
    //这个是设置搜索类型得表单
    public class SerchPopView extends PartShadowPopupView {
        Button btn_chongzhi;
        Button btn_queding;
        EditText ed_zuidijia;//最低价
        EditText ed_zuigaojia;//最高价

        public SerchPopView(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            // The popup's views exist only once its layout is inflated, so the buttons are wired
            // here.
            super.onCreate();
            //绑定view
            btn_chongzhi = findViewById(R.id.btn_chongzhi);
            btn_queding = findViewById(R.id.btn_queding);
            ed_zuidijia = findViewById(R.id.ed_zuidijia);
            ed_zuigaojia = findViewById(R.id.ed_zuigaojia);


            Log.e("tag", "CustomPartShadowPopupView onCreate");
            findViewById(R.id.btn_queding).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies both fields into the fragment, then reruns a page-1 search so the new
                    // price range takes effect. The login check picks which request path runs.
                    str_ed_zuigaojia = ed_zuigaojia.getText().toString();
                    str_ed_zuidijia = ed_zuidijia.getText().toString();
                    if(LoginCheckUtil.isLogin(AllCommodityFragment.this.getActivity())){
                        getCommodityFromServerBySearchName(searchContent);//刷新一下
                    }else{
                        getCommodityFromServerBySearchNameNOLogin(searchContent);//刷新一下
                    }

                    dismiss();
                }
            });
            findViewById(R.id.btn_chongzhi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only clears the inputs. The fragment's stored bounds keep their old values
                    // until confirm is tapped again.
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
            // Returns the filter label to black with its normal icon and clears mIsShaixuan, so
            // the next filter tap opens the popup again.
            super.onDismiss();
            tv_shaixuan.setTextColor(getResources().getColor(R.color.zbblack));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_shaixuan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shaixuan.setCompoundDrawables(null, null, drawable, null);
            mIsShaixuan = false;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.shaxuan_item_popup; //将要被加载和添加到弹窗内部的布局
        }
    }



//修改为可能的搜索内容
    public void setSearchContent(String searchContent){
        // The results shown depend on this value being set before the fragment reaches
        // onActivityCreated.
        this.searchContent = searchContent;
    }

    @OnClick(R.id.iv_good_detai_shop)
    public void goimgoCat(View v){
        // Both this and the message handler open their screen only when logged in, and send the
        // user to the login screen otherwise.
        if(LoginCheckUtil.isLogin(getActivity())){
            Intent intent = new Intent(getActivity(), CartActivity.class);
            startActivity(intent);
        }else{
            startActivity(new Intent(getActivity(), LoginMineActivityOther.class));
        }
    }
    @OnClick({R.id.tv_message, R.id.iv_good_detai_message})
    public void btn_goMessage(View v){
        if(LoginCheckUtil.isLogin(getActivity())){
            Intent intent = new Intent(getActivity(), HotMessageActivity.class);
            startActivity(intent);
        }else{
            startActivity(new Intent(getActivity(), LoginMineActivityOther.class));
        }
    }

    @OnClick(R.id.lv_serch_view)
    public void lv_serch_view(View v){
        // Opens the search screen, tagging itself as the caller, and then finishes the host
        // activity.
        Intent intent = new Intent(getActivity(), SearchViewActivity.class);
        intent.putExtra("fatherName",".AllCommondityFragment");
        startActivityForResult(intent,1);
        //直接结束掉当前activity
        getActivity().finish();
    }

    private void onRefreshToken(String msg){
        // Only when RefreshTokenUtils reports a changed token is the page-1 search retried, and
        // always on the logged-in path.
        if(RefreshTokenUtils.ischangetokens(getActivity())){//判断token是否刷新
            getCommodityFromServerBySearchName(searchContent);//token刷新后重新获取
        }
    }

    /**
     * 上拉加载成功后操作
     * @param msg
     */
    private void onRefreshSuccess(String msg)
    {
        // Appends to mCommoditybeen, the list given to the adapter in case 1, then tells the
        // adapter to redraw.
        mCommoditybeen.addAll(mCommoditybeenRefish);
        //通知更改ui
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 上拉刷新
     */
    private void smartRefreshView() {
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 下拉刷新触发
             * @param refreshLayout
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down only ends the refresh animation; no request is made.
                refreshLayout.finishRefresh();
            }

            /**
             * 上拉加载触发
             * @param refreshLayout
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after a fresh search TotalPages is 1. If the server reports 3 pages,
                // two pulls request pages 2 and 3, and the third pull ends with no more data.
                if (TotalPages>=mPageBean.getTotalPages()){
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }else {
                    if(LoginCheckUtil.isLogin(getActivity())){
                        // The page index is raised before the request is sent. uiHandler lowers it
                        // again if the reply is not a successful page.
                        ++TotalPages;//加载页数
                        RefrishCommodityFromServerBySearchName(searchContent);
                    }else{
                        ++TotalPages;//加载页数
                        RefrishCommodityFromServerBySearchNameNoToken(searchContent);
                    }
                    // Ends the load-more animation right away. The data arrives later through
                    // uiHandler.
                    refreshLayout.finishLoadMore();
                    return;
                }
            }
        });
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        // Also set in init. Either way it reads the RecyclerView from the inflated layout.
        mListView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here because init needs getView, which is only available after onCreateView has
        // returned the root.
        init();
        // Shows the progress view until the first reply; handleMessage hides it.
        loadingAnim(true);
        // Picks the endpoint once from the login state, then fetches page 1.
        if(LoginCheckUtil.isLogin(getActivity())){

            url = "https://api.shop.example/client/goods/getsearchgoodslist";
            getCommodityFromServerBySearchName(searchContent);
        }else{
            url = "https://api.shop.example/client/goods/getsearchgoodslistnotoken";
            getCommodityFromServerBySearchNameNOLogin(searchContent);
        }
        searchView.setHint(searchContent);
    }

    /**
     * 退出按钮
     * @param v
     */
    @OnClick(R.id.iv_good_detai_back)
    public void iv_good_detai_back(View v){
        getActivity().finish();
    }


    /**
     * 选择价格布局
     * @param v
     */
    @OnClick(R.id.tv_jiage)
    public void tv_jiage(View v){//0价格高到低，1：价格低到高
        // Highlights price and greys sales, then flips the sort based on jiageTag.
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.zbblack));
        tv_jiage.setTextColor(getResources().getColor(R.color.zbred));
        Resources ressrc = getResources();
        Drawable shengxu = ressrc.getDrawable(R.mipmap.icon_shengxu);
        Drawable jiangxu = ressrc.getDrawable(R.mipmap.icon_jiangxu);
        // First tap (tag 2): low-to-high sort (shortType 1) with the jiangxu icon, then tag 3. The
        // next tap: high-to-low (shortType 0) with the shengxu icon, then tag 2.
        if(2 == jiageTag){
            jiangxu.setBounds(0, 0, jiangxu.getMinimumWidth(), jiangxu.getMinimumHeight());
            tv_jiage.setCompoundDrawables( null,null,jiangxu,null);
            SearchType = 3;//price
            shortType = 1;//1：价格低到高
            if(LoginCheckUtil.isLogin(getActivity())){
                getCommodityFromServerBySearchName(searchContent);//刷新一下
            }else{
                getCommodityFromServerBySearchNameNOLogin(searchContent);//刷新一下
            }
            jiageTag = 3;
        }else if(3 == jiageTag){
            SearchType = 3;//price
            shortType = 0;//0价格高到低
            if(LoginCheckUtil.isLogin(getActivity())){
                getCommodityFromServerBySearchName(searchContent);//刷新一下
            }else{
                getCommodityFromServerBySearchNameNOLogin(searchContent);//刷新一下
            }
            shengxu.setBounds(0, 0, shengxu.getMinimumWidth(), shengxu.getMinimumHeight());
            tv_jiage.setCompoundDrawables( null,null,shengxu,null);
            jiageTag = 2;
        }

    }

    /**
     * 选择销量
     * @param v
     */
    @OnClick(R.id.tv_xiaoliang)
    public void tv_xiaoliang(View v){
        // Switches back to sales ordering, so the Sort key is dropped from requests. jiageTag is
        // left as it was.
        SearchType = 2;
        tv_jiage.setTextColor(getResources().getColor(R.color.zbblack));
        tv_xiaoliang.setTextColor(getResources().getColor(R.color.zbred));
        Resources ressrc = getResources();
        Drawable meixu = ressrc.getDrawable(R.mipmap.icon_meixu);
        meixu.setBounds(0, 0, meixu.getMinimumWidth(), meixu.getMinimumHeight());
        // Gives the price label the neutral icon, since price no longer orders the list.
        tv_jiage.setCompoundDrawables( null,null,meixu,null);
        if(LoginCheckUtil.isLogin(getActivity())){
            getCommodityFromServerBySearchName(searchContent);//刷新一下
        }else{
            getCommodityFromServerBySearchNameNOLogin(searchContent);//刷新一下
        }
    }

    /**
     * 是否包邮
     * @param v
     */
    @OnClick(R.id.tv_baoyou)
    public void tv_baoyou(View v){
        // Flips mIsPinkage, colours the label to match, and reruns a page-1 search with the new
        // IsPinkage value.
        if (mIsPinkage){
            tv_baoyou.setTextColor(getResources().getColor(R.color.zbblack));
            mIsPinkage = false;
            if(LoginCheckUtil.isLogin(getActivity())){
                getCommodityFromServerBySearchName(searchContent);//刷新一下
            }else{
                getCommodityFromServerBySearchNameNOLogin(searchContent);//刷新一下
            }
        }else {
            tv_baoyou.setTextColor(getResources().getColor(R.color.zbred));
            mIsPinkage = true;
            if(LoginCheckUtil.isLogin(getActivity())){
                getCommodityFromServerBySearchName(searchContent);//刷新一下
            }else{
                getCommodityFromServerBySearchNameNOLogin(searchContent);//刷新一下
            }

        }
    }

    /**
     * 选择筛选
     * @param v
     */
    @OnClick(R.id.tv_shaixuan)
    public void tv_shaixuan(View v){
        //点击筛选弹出搜索类型筛选表单
        if (mIsShaixuan){
            // A tap while the flag is set only clears it and shows nothing. The popup's onDismiss
            // clears it too.
            mIsShaixuan = false;
        }else {
            Resources ressrc = getResources();
            Drawable shengxu = ressrc.getDrawable(R.mipmap.icon_shaixuan_red);
            shengxu.setBounds(0, 0, shengxu.getMinimumWidth(), shengxu.getMinimumHeight());
            tv_shaixuan.setCompoundDrawables( null,null,shengxu,null);
            tv_shaixuan.setTextColor(getResources().getColor(R.color.zbred));
            mIsShaixuan = true;
            // Built once, anchored under the filter bar, with the soft keyboard opened
            // automatically.
            if(popupView == null){

                popupView = new XPopup.Builder(getContext())
                        .atView(lv_serch_type).autoOpenSoftInput(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onDismiss() {
                            }
                        }).asCustom(new SerchPopView(getContext()));
            }
            popupView.show();
        }

    }

    private void loadingAnim(boolean loading) {
        // Shows either the progress view or the list, never both.
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mListView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }
    /**
     * 接受消息
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity; without an activity
            // there is nothing to update, so they are dropped.
            if (getActivity() == null) {
                return;
            }
            // arg1 1 marks a load-more reply. Any result but 3 (success) rolls back the page
            // index, so the next pull asks for the same page again. Example: TotalPages 2 with
            // what -1 gives 1. Fresh-search messages leave arg1 at 0.
            if (msg.arg1 == 1 && msg.what != 3) {
                --TotalPages;//上拉加载未成功，回退页数
            }
            switch (msg.what) {
                // Only the logged-in request methods post 401. The no-token methods treat any
                // unsuccessful reply as 0.
                case 401:
                    //刷新token
                    onRefreshToken(msg.obj.toString());
                    break;
                case 3:
                    onRefreshSuccess(msg.obj.toString());
                    break;

                case 0:
                    // Code 0 carries the server's Message text, or a fixed send-failed text when
                    // parsing threw.
                    Toast.makeText(getActivity().getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // mCommoditybeen is replaced here by this search's result, so the empty view
                    // reflects only this result.
                    mCommoditybeen = (List<WaresBeen>) msg.obj;
                    // The empty-state view is shown when the server returns no items.
                    if (mCommoditybeen.isEmpty()){
                        rl_no_contant.setVisibility(View.VISIBLE);
                    }else {
                        rl_no_contant.setVisibility(View.GONE);
                    }
                    lv_loading.setVisibility(View.GONE);

                    // A fresh adapter and layout manager are set for every page-1 result.
                    mAdapter = new HWAdatper(getActivity(), mCommoditybeen);
                    mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The product id passed to the detail screen is read from
                            // mCommoditybeen at the clicked position.
                            WaresBeen mCommodity = (WaresBeen) mAdapter.getItem(position);
                            Intent mintent = new Intent(getActivity(), CommodityActivity.class);
                            mintent.putExtra("homemore_Identification",mCommoditybeen.get(position).getIdentification());
                            startActivity(mintent);
                        }
                    });
                    mListView.setAdapter(mAdapter);
                    GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
                    mListView.setLayoutManager(gridManager);
                    // Guards against adding another divider each time a new result list is set.
                    if (mListView.getItemDecorationCount() == 0) {
                        mListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    }

                    mListView.setItemAnimator(new DefaultItemAnimator());
                    break;
                case -1:
                    Toast.makeText(getActivity().getApplicationContext(), "网络请求失败！获取商品类别失败！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            // Runs after every message, errors included, so the progress view is always hidden
            // once any reply or failure arrives.
            loadingAnim(false);
        }
    };

    /**
     * 从服务器获取数据
     * 上拉刷新使用
     */
    private void RefrishCommodityFromServerBySearchName(final String searchName) {
        // Token saved under userInfo. doLoginPost sends it with the request.
        String token = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("token", "");

        Map<String, Object> params = new HashMap<>();
        // Each bound goes into the request only when its text is not empty. Example: "100" and ""
        // send BottomPrice 100 and no TopPrice.
        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia) ;
            params.put("BottomPrice", Bottompricr);
        }
        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia) ;
            params.put("TopPrice", TopPrice);
        }
        // Sort is only meaningful, and only sent, when ordering by price.
        if(SearchType == 3){
            params.put("Sort", shortType);
        }

        // Chooses the endpoint again for this request, whatever url held before.
        if(LoginCheckUtil.isLogin(getActivity())){
            url = "https://api.shop.example/client/goods/getsearchgoodslist";
        }else{
            url = "https://api.shop.example/client/goods/getsearchgoodslistnotoken";
        }

        // The page index is not reset here, so the already incremented TotalPages is the page
        // requested.
        if (StringUtils.isNotBlank(searchName)) {
            params.put("PageIndex", TotalPages);
            params.put("PageSize", ItemsPerPage);
            params.put("KeyWord", searchName);
            params.put("IsPinkage", mIsPinkage);
            params.put("SearchType", SearchType);
            String str = JSON.toJSONString(params);
            LogUtil.i("发送str", str);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
            // The callback never touches views. It fills a Message and posts it to uiHandler,
            // which applies it on the handler's thread.
            NetUtil.doLoginPost(url, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message m = Message.obtain();
                    m.what = -1;//网络请求失败
                    // Marks the failure as a load-more so uiHandler steps the page back.
                    m.arg1 = 1;//上拉加载
                    LogUtil.e("发送失败！", e.getMessage());
                    uiHandler.sendMessage(m);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string().trim();
                    Message m = Message.obtain();
                    m.arg1 = 1;//上拉加载
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        LogUtil.i("response", json);
                        // Any null along the way, such as a missing Flag or Data, throws and is
                        // caught below, ending as code 0.
                        if (jsonObject.getBoolean("Flag")) {
                            m.what = 3;
                            // Items fill the pending page list and the whole Data object refreshes
                            // the paging info. Both are read later in uiHandler.
                            mCommoditybeenRefish = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                            mPageBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), ListPageDateBean.class);
                            m.obj = jsonObject.getString("Message");
                        }else if(401 == jsonObject.getInteger("Code")){
                            //刷新token
                            m.what = 401;
                            m.obj = jsonObject.getString("Message");
                        }else {
                            m.what = 0;
                            m.obj = jsonObject.getString("Message");
                        }
                    } catch (Exception e) {
                        // Only a NullPointerException is logged. Every exception becomes code 0
                        // with a fixed send-failed text.
                        if (e instanceof NullPointerException) {
                            LogUtil.e("network error!", e.getMessage());
                        }
                        m.what = 0;
                        m.obj = "发送失败！";
                    }
                    uiHandler.sendMessage(m);
                }
            },token);
        }

    }


    /**
     * 从服务器获取数据
     */
    private void getCommodityFromServerBySearchName(final String searchName) {
        // Page-1 search for logged-in users, called by every sort, filter and toggle change.
        String token = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("token", "");

        Map<String, Object> params = new HashMap<>();
        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia) ;
            params.put("BottomPrice", Bottompricr);
        }
        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia) ;
            params.put("TopPrice", TopPrice);
        }
        if(SearchType == 3){
            params.put("Sort", shortType);
        }

        if (StringUtils.isNotBlank(searchName)) {
            // A changed sort or filter must start from page 1, or load-more would continue from
            // the old result set.
            TotalPages = 1;//新的排序或筛选从第一页重新获取
            params.put("PageIndex", TotalPages);
            params.put("PageSize", ItemsPerPage);
            // This path trims the keyword; the other three send it as given.
            params.put("KeyWord", searchName.trim());
            params.put("IsPinkage", mIsPinkage);
            params.put("SearchType", SearchType);
            String str = JSON.toJSONString(params);
            LogUtil.i("发送str", str);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
            // Uses the url chosen in onActivityCreated.
            NetUtil.doLoginPost(url, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message m = Message.obtain();
                    m.what = -1;//网络请求失败
                    LogUtil.e("发送失败！", e.getMessage());
                    uiHandler.sendMessage(m);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and trimmed before parsing. A parse failure is caught
                    // below and posted as code 0.
                    String json = response.body().string().trim();
                    Message m = Message.obtain();
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        LogUtil.i("response", json);
                        // No arg1 is set here, so uiHandler never steps the page index back for
                        // this reply.
                        if (jsonObject.getBoolean("Flag")) {
                            m.what = 1;
                            // The new list goes to case 1, which replaces the list reference and
                            // builds a new adapter over it rather than notifying the old one.
                            m.obj = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                            mPageBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), ListPageDateBean.class);
                            LogUtil.i("Data",JSON.toJSONString(jsonObject.get("Data")));
                        } else if(401 == jsonObject.getInteger("Code")){
                            //刷新token
                            m.what = 401;
                            m.obj = jsonObject.getString("Message");
                        }else{
                            m.what = 0;
                            m.obj = jsonObject.getString("Message");
                        }


                    } catch (Exception e) {
                        if (e instanceof NullPointerException) {
                            LogUtil.e("network error!", e.getMessage());
                        }
                        m.what = 0;
                        m.obj = "发送失败！";
                    }
                    uiHandler.sendMessage(m);
                }
            },token);
        }

    }

    /**
     * 从服务器获取数据
     */
    private void getCommodityFromServerBySearchNameNOLogin(final String searchName) {
        // Page-1 search for logged-out users. It matches the logged-in version except that it
        // sends no token, and every unsuccessful reply posts code 0.
        Map<String, Object> params = new HashMap<>();
        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia) ;
            params.put("BottomPrice", Bottompricr);
        }
        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia) ;
            params.put("TopPrice", TopPrice);
        }
        if(SearchType == 3){
            params.put("Sort", shortType);
        }

        if (StringUtils.isNotBlank(searchName)) {
            TotalPages = 1;//新的排序或筛选从第一页重新获取
            params.put("PageIndex", TotalPages);
            params.put("PageSize", ItemsPerPage);
            params.put("KeyWord", searchName);
            params.put("IsPinkage", mIsPinkage);
            params.put("SearchType", SearchType);
            String str = JSON.toJSONString(params);
            LogUtil.i("发送str", str);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
            // doPost is called without a token.
            NetUtil.doPost(url, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message m = Message.obtain();
                    m.what = -1;//网络请求失败
                    LogUtil.e("发送失败！", e.getMessage());
                    uiHandler.sendMessage(m);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string().trim();
                    Message m = Message.obtain();
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        LogUtil.i("response", json);
                        // A successful page 1 posts code 1 with the item list; paging info is kept
                        // for load-more.
                        if (jsonObject.getBoolean("Flag")) {
                            m.what = 1;
                            m.obj = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                            mPageBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), ListPageDateBean.class);
                            LogUtil.i("Data",JSON.toJSONString(jsonObject.get("Data")));
                        } else {
                            m.what = 0;
                            m.obj = jsonObject.getString("Message");
                        }


                    } catch (Exception e) {
                        if (e instanceof NullPointerException) {
                            LogUtil.e("network error!", e.getMessage());
                        }
                        m.what = 0;
                        m.obj = "发送失败！";
                    }
                    uiHandler.sendMessage(m);
                }
            });
        }

    }

    /**
     * 从服务器获取数据
     * 上拉刷新没token
     */
    private void RefrishCommodityFromServerBySearchNameNoToken(final String searchName) {

        // Load-more for logged-out users. It keeps the current page index, marks every reply with
        // arg1 1, and has no 401 branch.
        Map<String, Object> params = new HashMap<>();
        if(str_ed_zuidijia.isEmpty()){
            Bottompricr = 0;
        }else{
            Bottompricr = Integer.parseInt(str_ed_zuidijia) ;
            params.put("BottomPrice", Bottompricr);
        }
        if(str_ed_zuigaojia.isEmpty()){
            TopPrice = 0;
        }else{
            TopPrice = Integer.parseInt(str_ed_zuigaojia) ;
            params.put("TopPrice", TopPrice);
        }
        if(SearchType == 3){
            params.put("Sort", shortType);
        }

        // Chooses the endpoint again from the current login state before sending.
        if(LoginCheckUtil.isLogin(getActivity())){
            url = "https://api.shop.example/client/goods/getsearchgoodslist";
        }else{
            url = "https://api.shop.example/client/goods/getsearchgoodslistnotoken";
        }

        if (StringUtils.isNotBlank(searchName)) {
            params.put("PageIndex", TotalPages);
            params.put("PageSize", ItemsPerPage);
            params.put("KeyWord", searchName);
            params.put("IsPinkage", mIsPinkage);
            params.put("SearchType", SearchType);
            String str = JSON.toJSONString(params);
            LogUtil.i("发送str", str);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), str);
            NetUtil.doPost(url, body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message m = Message.obtain();
                    m.what = -1;//网络请求失败
                    m.arg1 = 1;//上拉加载
                    LogUtil.e("发送失败！", e.getMessage());
                    uiHandler.sendMessage(m);
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String json = response.body().string().trim();
                    Message m = Message.obtain();
                    m.arg1 = 1;//上拉加载
                    try {
                        JSONObject jsonObject = JSON.parseObject(json);
                        LogUtil.i("response", json);
                        if (jsonObject.getBoolean("Flag")) {
                            // Code 3 tells uiHandler to append mCommoditybeenRefish to the shown
                            // list rather than replace it.
                            m.what = 3;
                            mCommoditybeenRefish = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), WaresBeen.class);
                            mPageBean = JSONObject.parseObject(JSON.toJSONString(jsonObject.get("Data")), ListPageDateBean.class);
                            m.obj = jsonObject.getString("Message");
                        } else {
                            m.what = 0;
                            m.obj = jsonObject.getString("Message");
                        }


                    } catch (Exception e) {
                        if (e instanceof NullPointerException) {
                            LogUtil.e("network error!", e.getMessage());
                        }
                        m.what = 0;
                        m.obj = "发送失败！";
                    }
                    uiHandler.sendMessage(m);
                }
            });
        }

    }

    public void init() {
        // Reads the list, search box, progress and summary views from the fragment's root view.
        mListView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        searchView = (TextView) getView().findViewById(R.id.serachview);
        mProgressBar = getView().findViewById(R.id.progressLayout);
        mTxtSummary = (TextView) getView().findViewById(R.id.txt_summary);

        // Tapping the search box opens the search screen for a result but, unlike the search-bar
        // click, keeps this activity open.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchViewActivity.class);
                intent.putExtra("fatherName", ".AllCommondityFragment");
                startActivityForResult(intent, 1);
            }
        });

    }
}
