/*
 * Shows the signed-in user's browsing history as a two-column grid of goods, fetched page by page
 * from the history endpoint with the token saved in the "userInfo" preferences. The first request
 * runs from onCreate, and pull-to-refresh repeats it for page 1: initGethistoryData replaces
 * mHomeMoreBean and posts message 1, which rebuilds the adapter. Load-more raises pageIndex and
 * calls initRefreshhistoryData, which fills mRefreshMoreBean and posts message 3, and
 * onRefreshSuccess then appends that page. Both requests parse JSON on OkHttp's callback thread
 * and hand results to uiHandler, so views change only on the main thread. pageIndex and mPageBean
 * are shared by both request paths and the load-more check.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tellebex.aishoujiapp.BaseActivity;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.adapter.MineHistoryAdapter;
import com.tellebex.aishoujiapp.bean.HomeMoreBean;
import com.tellebex.aishoujiapp.bean.ListPageDateBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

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

/**
 * 浏览历史Activity
 * */
public class MyHistoryFootActivity extends BaseActivity{

    // 浏览历史VIew
    @ViewInject(R.id.recyclerview_likeaaa)
    private RecyclerView mRecyclerViewHistory;
    // 浏览历史toolbar
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    // 无内容提示
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;

    /**
     * Drives both pull-down refresh and pull-up load-more, wired in smartRefreshView.
     */
    @ViewInject(R.id.mine_refreshLayout)
    SmartRefreshLayout srlTest;

    /**
     * 1-based page sent as PageIndex. Refresh resets it to 1, load-more raises it before its
     * request, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Each request asks for up to 30 items.
     */
    private int pageSize = 30;
    /**
     * Sent as Sort with every request and never changed in this class.
     */
    private int Sort = 0;

    // 浏览历史适配器
    private MineHistoryAdapter mMineHistoryAdapter;
    /** 浏览历史商品列表*/
    private List<HomeMoreBean> mHomeMoreBean = new ArrayList<>();
    /** 浏览历史刷新手商品列表*/
    private List<HomeMoreBean> mRefreshMoreBean = new ArrayList<>();
    /** 商品列表分页信息*/
    ListPageDateBean mPageBean=new ListPageDateBean();
    //页面由内到外传递数据
    private Handler uiHandler = new Handler() {
        // Runs on the main thread. what 1 is a first page that replaces the list, and 3 is a
        // further page to append. Every other value (-1 network failure, 0 server Flag false)
        // shows msg.obj as a toast.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                case 3:
                    onRefreshSuccess(msg.obj.toString());
                    break;
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back opens MainActivity instead of the default behaviour; super is not called, so back
        // does not finish this activity.
        Intent intent = new Intent(MyHistoryFootActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);

        // Fresco is initialized here, before any adapter exists, because the adapter is created
        // only once data arrives.
        Fresco.initialize(this);
        // Injection must come before the request and listener setup, because their callbacks use
        // the injected views.
        ViewUtils.inject(this);
        initGethistoryData();
        smartRefreshView();
        initToolbar();

    }
    /**
     * toolbar
     * */
    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 下拉刷新、上拉加载
     * */
    private void smartRefreshView() {
        //下拉刷新上拉加载
        srlTest.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the reply take the replace path (message 1), not the
                // append path.
                pageIndex=1;
                initGethistoryData();
                // The spinner is closed at once, before the reply arrives, since the request is
                // asynchronous.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Compares with TotalPages from the most recent reply. For example, with TotalPages 3
            // and pageIndex 3, no request is made and the footer shows that there is no more data.
            if (pageIndex == mPageBean.getTotalPages()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // Raised before the request so the body carries the next page number. For example,
                // 1 becomes 2 and the body sends PageIndex 2.
                pageIndex++;
                initRefreshhistoryData();
                refreshLayout.finishLoadMore();
            }
            }
        });
    }

    /**
     * 下来加载浏览历史接口
     * */
    private void initRefreshhistoryData() {
        // An empty string is used when no token is stored; doLoginPost receives it as the last
        // argument.
        SharedPreferences mUserInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mToken = mUserInfo.getString("token", "");

        //封装访问数据
        Map<String, Object> map = new HashMap<>();
        // For page 2 the JSON body carries PageIndex 2, PageSize 30 and Sort 0.
        map.put("PageIndex",pageIndex);
        map.put("PageSize",pageSize);
        map.put("Sort",Sort);
        String userPhone = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),userPhone);
        //创建请求对象
        NetUtil.doLoginPost("https://api.mall.example/client/userhistorygoods/gethistorygoodslist",requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络请求失败！";
                // The page that failed is asked for again by the next load-more.
                pageIndex--;
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread, reading the whole body as one string before it is
                // parsed.
                String responseData = response.body().string().trim();

                JSONObject responseObj= JSON.parseObject(responseData);
                LogUtil.i("response",responseData);
                Message msg = Message.obtain();
                // When Flag is true, Data holds the Items array plus the paging fields. Both come
                // from the same Data object, so mPageBean always matches the page just read.
                if(responseObj.getBoolean("Flag")){
                    JSONObject DataObj=responseObj.getJSONObject("Data");
                    // The page is kept apart from mHomeMoreBean; onRefreshSuccess appends it on
                    // the main thread.
                    mRefreshMoreBean=JSONArray.parseArray(JSON.toJSONString(DataObj.get("Items")),HomeMoreBean.class);
                    mPageBean=JSONObject.parseObject(JSON.toJSONString(responseObj.get("Data")),ListPageDateBean.class);
                    msg.what = 3;
                    msg.obj=responseObj.getString("Message");
                }else{
                    msg.what = 0;
                    msg.obj=responseObj.getString("Message");
                }
                // Both branches end with the server Message in obj, which the handler passes on to
                // its success or failure method.
                msg.obj=responseObj.getString("Message");
                uiHandler.sendMessage(msg);
            }}, mToken);
    }
    /**
     * 浏览历史接口
     * 获取浏览足迹
     * */
    private void initGethistoryData() {
        SharedPreferences mUserInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mToken = mUserInfo.getString("token", "");

        //封装访问数据
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex",pageIndex);
        map.put("PageSize",pageSize);
        map.put("Sort",Sort);
        String userPhone = JSON.toJSONString(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),userPhone);
        //创建请求对象
        NetUtil.doLoginPost("https://api.mall.example/client/userhistorygoods/gethistorygoodslist",requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string().trim();

                JSONObject responseObj= JSON.parseObject(responseData);
                LogUtil.i("response",responseData);
                Message msg = Message.obtain();
                // When Flag is true, the items replace the whole list reference, and case 1 then
                // builds a fresh adapter around the new list.
                if(responseObj.getBoolean("Flag")){
                    JSONObject DataObj=responseObj.getJSONObject("Data");
                    mHomeMoreBean=JSONArray.parseArray(JSON.toJSONString(DataObj.get("Items")),HomeMoreBean.class);
                    mPageBean=JSONObject.parseObject(JSON.toJSONString(responseObj.get("Data")),ListPageDateBean.class);
                    msg.what = 1;
                    msg.obj=responseObj.getString("Message");
                }else{
                    msg.what = 0;
                    msg.obj=responseObj.getString("Message");
                }
                msg.obj=responseObj.getString("Message");
                uiHandler.sendMessage(msg);
            }}, mToken);
    }

    private void onRefreshSuccess(String s) {
        // The newly loaded page is appended to the list the adapter holds. When the first page
        // never arrived there is no adapter yet, and the grid is set up.
        mHomeMoreBean.addAll(mRefreshMoreBean);
        if (mMineHistoryAdapter == null) {
            initmyHiotoryFootView();
        } else {
            mMineHistoryAdapter.notifyDataSetChanged();
        }
    }

    public void onDataSuccess(String msg) {
        // An empty first page shows the no-content view. The grid is still set up in both
        // branches, so later pages have an adapter to append to.
        if (mHomeMoreBean.isEmpty()){
            rl_no_contant.setVisibility(View.VISIBLE);
            initmyHiotoryFootView();
        }else{
            initmyHiotoryFootView();
        }
    }

    public void onDataFailed(String msg) {
        ToastUtils.show(this,msg);
    }

    /**
     *  初始化浏览历史view
     * */
    private void initmyHiotoryFootView() {
        // Two columns per row.
        mRecyclerViewHistory.setLayoutManager(new GridLayoutManager(this,2));
        // The adapter keeps this list object, so addAll in onRefreshSuccess followed by
        // notifyDataSetChanged shows appended pages. A replaced list needs a new adapter.
        mMineHistoryAdapter = new MineHistoryAdapter(mHomeMoreBean);
        mRecyclerViewHistory.setAdapter(mMineHistoryAdapter);
        mMineHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent = new Intent(MyHistoryFootActivity.this, CommodityActivity.class);
            // position indexes mHomeMoreBean, the list the adapter was given. The goods
            // identification is passed on to the detail screen.
            intent.putExtra("homemore_Identification",mHomeMoreBean.get(position).getIdentification());
            startActivity(intent);
            }
        });
    }
}
