/*
 * Loads the signed-in user's collected goods from the backend and shows them in a vertical list.
 * When the list is empty or the request fails, it shows a no-content panel instead. onCreate
 * injects the views, wires the toolbar and sends one POST request. OkHttp's callback parses the
 * reply on a worker thread into mWaresBeen and hands a Message to uiHandler, which runs
 * onDataSuccess or onDataFailed on the main thread. Tapping a row opens that product in
 * CommodityActivity.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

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
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.address.AddressAddActivity;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.adapter.LikeCommodityAdatper;
import com.tellebex.aishoujiapp.bean.LikeCommodityBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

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

public class LikeCommodityActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.recycler_view_likesp)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Reassigned by the worker-thread callback before its message is posted, and read afterwards
     * on the main thread by onDataSuccess, the adapter and the row click listener.
     */
    private List<LikeCommodityBeen> mWaresBeen = new ArrayList<LikeCommodityBeen>();//收藏商品列表对象
    LikeCommodityAdatper mLikeCommodityAdatper;//收藏商品适配器
    /**
     * Bound to the main looper because the activity constructs it on the main thread; only what ==
     * 1 counts as success, while 0 and -1 both reach onDataFailed.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());// 数据加载完成
                    break;
                default:
                    onDataFailed(msg.obj.toString());// 数据加载失败
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_likecommodity_list);
        // Injection needs the inflated layout and must run before initToolbar reads mToolBar.
        ViewUtils.inject(this);
        initToolbar();
        initGetAddressData();
    }

    //顶部导航栏
    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right toolbar button starts AddressAddActivity with request code 0.
        mToolBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LikeCommodityActivity.this, AddressAddActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    //获取收藏商品列表
    private void initGetAddressData() {
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty token is passed when no login is stored.
        String token = preferences.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("KeyWord", "");
        String postJson = JSON.toJSONString(map);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The body is the JSON text, e.g. PageIndex 1, PageSize 20 and an empty KeyWord, sent with
        // a JSON content type.
        RequestBody body = FormBody.create(mediaType, postJson);
        String address_URL = "https://backend.example/client/usercollectgoods/getlist";
        NetUtil.doLoginPost(address_URL, body, new okhttp3.Callback() {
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
                String resstr = response.body().string().trim();
                JSONObject jsonobj = JSON.parseObject(resstr);
                Message msg = Message.obtain();
                LogUtil.i("response", resstr);
                // On a true Flag, Data.Items is serialised again and parsed into LikeCommodityBeen
                // objects; a false Flag leaves the list as it was and reports what 0.
                if (jsonobj.getBoolean("Flag")) {
                    mWaresBeen = JSONArray.parseArray(JSON.toJSONString(jsonobj.getJSONObject("Data").get("Items")), LikeCommodityBeen.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonobj.get("Data")));
                    msg.what = 1;
                    msg.obj = jsonobj.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonobj.getString("Message");
                }
                msg.obj = jsonobj.getString("Message");
                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    public void onDataSuccess(String info) {
        // An empty Items array shows the no-content panel rather than an empty list.
        if (mWaresBeen.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            initHuodongView();
        }
    }

    public void onDataFailed(String info) {
        rl_no_contant.setVisibility(View.VISIBLE);
    }

    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        // The adapter is built over mWaresBeen itself, so positions in the click listener index
        // the same list.
        mLikeCommodityAdatper = new LikeCommodityAdatper(mWaresBeen);
        mRecyclerview.setAdapter(mLikeCommodityAdatper);
        //监听
        mLikeCommodityAdatper.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(LikeCommodityActivity.this, CommodityActivity.class);
                // The product's Identification is passed as homemore_Identification, the same
                // extra CollectShopActivity uses for its thumbnails.
                intent.putExtra("homemore_Identification", mWaresBeen.get(position).getIdentification());
                startActivity(intent);
            }
        });
    }
}
