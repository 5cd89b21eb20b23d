/*
 * Loads the signed-in user's collected shops from the backend and shows them as a vertical list.
 * When there are none, or the request fails, it shows a no-content panel instead. onCreate injects
 * the views and sends one POST request. OkHttp calls back on a worker thread, which stores the
 * parsed shops in mCollectShopBeens and posts a Message to uiHandler, so the views are only
 * touched on the main thread. Each row shows the shop and up to three product thumbnails; tapping
 * the row opens the shop, and tapping a thumbnail opens that product.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.CommodityActivity;
import com.tellebex.aishoujiapp.activity.commodity.MineShopActivity;
import com.tellebex.aishoujiapp.bean.CollectShopBeen;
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

public class CollectShopActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.recycler_view_collect)
    private RecyclerView mRecyclerview;
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    /**
     * Paging values for the request; nothing in this class changes pageIndex, so the first page of
     * up to 20 shops is the one asked for.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Replaced wholesale by the worker-thread callback before the success message is posted, then
     * read on the main thread by onDataSuccess, the adapter and the row click listener.
     */
    private List<CollectShopBeen> mCollectShopBeens = new ArrayList<CollectShopBeen>();//收藏店铺列表对象
    private List<CollectShopBeen.ListBean> goodslist = new ArrayList<CollectShopBeen.ListBean>();
    CollectShopAdapter mCollectShopAdapter;//收藏店铺适配器
    /**
     * Built while the activity is constructed on the main thread, so the no-argument Handler is
     * bound to the main looper and handleMessage runs there. Both callbacks below put a String in
     * msg.obj, and any what other than 1 (0 or -1) reaches onDataFailed.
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
        // Fresco is initialised before any layout is inflated, since the rows built by
        // CollectShopAdapter contain SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_collectshop_list);
        // Fills the @ViewInject fields from the inflated layout, so it must follow setContentView
        // and come before initToolbar, which uses mToolBar.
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
    }

    //获取收藏店铺列表
    private void initGetAddressData() {
        // Token saved under userInfo; an empty string is sent when none is stored.
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("PageIndex", pageIndex);
        map.put("PageSize", pageSize);
        map.put("KeyWord", "");
        // Serialises to a JSON object with PageIndex 1, PageSize 20 and an empty KeyWord.
        String postJson = JSON.toJSONString(map);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // FormBody.create here is the inherited RequestBody factory, so the body is the JSON text
        // with a JSON content type, not form fields.
        RequestBody body = FormBody.create(mediaType, postJson);
        String address_URL = "https://backend.example/client/usercollectshop/getlist";
        // Asynchronous: this method returns at once, and the callbacks below run later on an
        // OkHttp worker thread.
        NetUtil.doLoginPost(address_URL, body, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                // A value other than 1 makes uiHandler call onDataFailed.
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
                // Flag decides the outcome; on success Data.Items is turned back into JSON text
                // and parsed into CollectShopBeen objects, each carrying the product list the
                // adapter reads.
                if (jsonobj.getBoolean("Flag")) {
                    mCollectShopBeens = JSONArray.parseArray(JSON.toJSONString(jsonobj.getJSONObject("Data").get("Items")), CollectShopBeen.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonobj.get("Data")));
                    msg.what = 1;
                    msg.obj = jsonobj.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = jsonobj.getString("Message");
                }
                msg.obj = jsonobj.getString("Message");
                // Sent after mCollectShopBeens is assigned, so the main thread sees the new list
                // when it handles what == 1.
                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    public void onDataSuccess(String info) {
        // An empty Items array shows the no-content panel instead of building the list.
        if (mCollectShopBeens.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            initHuodongView();
        }
    }

    /**
     * Handles both a network failure and a false Flag by showing the no-content panel.
     */
    public void onDataFailed(String info) {
        rl_no_contant.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new adapter over the current mCollectShopBeens each time it runs.
     */
    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        mCollectShopAdapter = new CollectShopAdapter(mCollectShopBeens);
        mRecyclerview.setAdapter(mCollectShopAdapter);
        //监听
        mCollectShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CollectShopActivity.this, MineShopActivity.class);
                // position indexes mCollectShopBeens, the same list the adapter was built on, and
                // that shop's Identification goes to MineShopActivity as shopid.
                intent.putExtra("shopid", mCollectShopBeens.get(position).getIdentification());
                startActivity(intent);
            }
        });
    }


    //收藏店铺适配器
    public class CollectShopAdapter extends BaseQuickAdapter<CollectShopBeen, BaseViewHolder> {


        /**
         * Binds each shop to the collect_shop_list row layout; being an inner class lets its click
         * handlers start activities from CollectShopActivity.
         */
        public CollectShopAdapter(List<CollectShopBeen> data) {
            super(R.layout.collect_shop_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectShopBeen item) {
            LinearLayout lv_collectisvis;
            TextView tv_update_number;
            ImageView img_shop_logo;
            SimpleDraweeView img_shop_list1;
            SimpleDraweeView img_shop_list2;
            SimpleDraweeView img_shop_list3;
            tv_update_number = helper.getView(R.id.tv_updatenumber);
            img_shop_logo = helper.getView(R.id.shop_imgUrl);
            img_shop_list1 = helper.getView(R.id.collect_img1);
            img_shop_list2 = helper.getView(R.id.collect_img2);
            img_shop_list3 = helper.getView(R.id.collect_img3);
            lv_collectisvis = helper.getView(R.id.lv_collectisvis);
            helper.setText(R.id.tv_shop_names, item.getName());
            // For example an update count of 5 shows as （5件上新）.
            helper.setText(R.id.tv_updatenumber, "（" + item.getUpdateNumber() + "件上新）");
            Glide.with(mContext).load(item.getPromotionalImage()).
                    placeholder(R.mipmap.loading).
                    error(R.mipmap.placel_img).
                    into(img_shop_logo);
            // 复用的条目需先恢复可见状态
            lv_collectisvis.setVisibility(View.VISIBLE);
            img_shop_list2.setVisibility(View.VISIBLE);
            img_shop_list3.setVisibility(View.VISIBLE);
            // An empty product list hides the whole thumbnail row; a list of one fills slot 1, two
            // fill slots 1 and 2, and three fill all three.
            if (item.getList().isEmpty()) {
                lv_collectisvis.setVisibility(View.GONE);
            } else {
                if (1 == item.getList().size()) {
                    // INVISIBLE rather than GONE keeps the unused slots' space in the row.
                    img_shop_list2.setVisibility(View.INVISIBLE);
                    img_shop_list3.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(item.getList().get(0).getCover()).
                            placeholder(R.mipmap.loading).
                            error(R.mipmap.placel_img).
                            into(img_shop_list1);
                } else if (2 == item.getList().size()) {
                    img_shop_list3.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(item.getList().get(0).getCover()).
                            placeholder(R.mipmap.loading).
                            error(R.mipmap.placel_img).
                            into(img_shop_list1);
                    Glide.with(mContext).load(item.getList().get(1).getCover()).
                            placeholder(R.mipmap.loading).
                            error(R.mipmap.placel_img).
                            into(img_shop_list2);
                } else if (3 == item.getList().size()) {
                    Glide.with(mContext).load(item.getList().get(0).getCover()).
                            placeholder(R.mipmap.loading).
                            error(R.mipmap.placel_img).
                            into(img_shop_list1);
                    Glide.with(mContext).load(item.getList().get(1).getCover()).
                            placeholder(R.mipmap.loading).
                            error(R.mipmap.placel_img).
                            into(img_shop_list2);
                    Glide.with(mContext).load(item.getList().get(2).getCover()).
                            placeholder(R.mipmap.loading).
                            error(R.mipmap.placel_img).
                            into(img_shop_list3);
                }
            }
            // Each thumbnail opens its own product in CommodityActivity, slot n using list entry
            // n-1; the listeners capture this bind's item, so a recycled row gets fresh ones on
            // every bind.
            helper.setOnClickListener(R.id.collect_img1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectShopActivity.this, CommodityActivity.class);
                    intent.putExtra("homemore_Identification", item.getList().get(0).getIdentification());
                    startActivity(intent);
                }
            });
            helper.setOnClickListener(R.id.collect_img2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectShopActivity.this, CommodityActivity.class);
                    intent.putExtra("homemore_Identification", item.getList().get(1).getIdentification());
                    startActivity(intent);
                }
            });
            helper.setOnClickListener(R.id.collect_img3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectShopActivity.this, CommodityActivity.class);
                    intent.putExtra("homemore_Identification", item.getList().get(2).getIdentification());
                    startActivity(intent);
                }
            });
        }
    }
}
