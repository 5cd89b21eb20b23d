/*
 * Shows the reviews of one product in a list, under five filter tabs whose labels carry the review
 * counts. onCreate reads the product id from the intent and loads once. Each tab click restyles
 * the five tabs, changes IsAll, IsNew, level and Sort, and loads again. initGetAddressData posts
 * these fields as JSON. Its OkHttp callback parses the reply off the main thread into
 * tv_tab1..tv_tab5 and mAssessBeen, then passes a Message to uiHandler, which updates the screen
 * on the main thread. Request sequence numbers keep replies to older requests off the screen, and
 * tapping a review photo opens a full-screen preview.
 */
package com.tellebex.aishoujiapp.activity.commodity;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.AssessBeen;
import com.tellebex.aishoujiapp.bean.AssessimageUrl;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * The activity is the delegate of every review's photo grid, so photo taps and expand taps from
 * any row arrive in onClickNinePhotoItem and onClickExpand.
 */
public class AssesslistActivity extends AppCompatActivity implements BGANinePhotoLayout.Delegate {
    @ViewInject(R.id.recycler_view_pingjia)
    private RecyclerView mRecyclerview;

    /**
     * Nothing here changes pageIndex or pageSize, so every load asks for page 1 with at most 20
     * reviews.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * The first tab resets Sort to 0 and the second sets it to 1. The other tabs keep whatever
     * value it last had.
     */
    private int Sort = 0;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.tv_pj_tab1)
    private TextView tv_pj_tab1;
    @ViewInject(R.id.tv_pj_tab2)
    private TextView tv_pj_tab2;
    @ViewInject(R.id.tv_pj_tab3)
    private TextView tv_pj_tab3;
    @ViewInject(R.id.tv_pj_tab4)
    private TextView tv_pj_tab4;
    @ViewInject(R.id.tv_pj_tab5)
    private TextView tv_pj_tab5;
    private String tv_tab1;
    private String tv_tab2;
    private String tv_tab3;
    private String tv_tab4;
    private String tv_tab5;
    /**
     * Replaced by a new list on each accepted reply, on the OkHttp callback thread, and then read
     * on the main thread by onDataSuccess and the adapter.
     */
    private List<AssessBeen> mAssessBeen = new ArrayList<>();
    private List<AssessimageUrl> mAssessimageUrl = new ArrayList<>();
    @ViewInject(R.id.rl_no_contant)
    private RelativeLayout rl_no_contant;
    private String goodsId;
    /**
     * initGetAddressData reads these flags, level and Sort only when it builds a request, so each
     * tab handler sets them before calling it.
     */
    private Boolean IsAll = true, IsNew = true;
    private int level = 0;
    /**
     * mRequestSeq counts the requests started and is incremented only on the main thread.
     * mAppliedSeq is the highest sequence whose reply was written into the shared fields, and it
     * is read and written only while holding the activity's monitor.
     */
    private int mRequestSeq = 0;
    private int mAppliedSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco views fail to inflate unless Fresco has been initialized, so this call comes
        // before setContentView.
        Fresco.initialize(AssesslistActivity.this);
        setContentView(R.layout.activity_assess_list);
        // Injection needs the content view in place, and it fills mToolBar, which initToolbar uses
        // next.
        ViewUtils.inject(this);
        // The intent must carry an extras bundle with the product id under "mIdentification".
        // Without extras, getExtras() returns null and onCreate fails here.
        goodsId = getIntent().getExtras().getString("mIdentification");
        initToolbar();
        initGetAddressData();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.tv_pj_tab1})   //设置监听
    public void toTAb1(View view) {
        tv_pj_tab1.setBackgroundResource(R.drawable.bg_border_color_primary_ture);
        tv_pj_tab2.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab3.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab4.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab5.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        // This restores IsAll, IsNew, level and Sort to the values of the initial load.
        IsNew = IsAll = true;
        level = 0;
        Sort = 0;
        initGetAddressData();
    }

    @OnClick({R.id.tv_pj_tab2})   //设置监听
    public void toTAb2(View view) {
        tv_pj_tab1.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab2.setBackgroundResource(R.drawable.bg_border_color_primary_ture);
        tv_pj_tab3.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab4.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab5.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        // Tab 2 does not touch level, so it sends whatever the previous tab left there, for
        // example 2 after tab 3.
        IsAll = false;
        Sort = 1;
        IsNew = true;
        initGetAddressData();
    }

    @OnClick({R.id.tv_pj_tab3})   //设置监听
    public void toTAb3(View view) {
        tv_pj_tab1.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab2.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab3.setBackgroundResource(R.drawable.bg_border_color_primary_ture);
        tv_pj_tab4.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab5.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        // Tabs 3, 4 and 5 send the same flags and differ only in level: 2 here, 1 for tab 4 and 0
        // for tab 5.
        IsNew = IsAll = false;
        level = 2;
        initGetAddressData();
    }

    @OnClick({R.id.tv_pj_tab4})   //设置监听
    public void toTAb4(View view) {
        tv_pj_tab1.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab2.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab3.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab4.setBackgroundResource(R.drawable.bg_border_color_primary_ture);
        tv_pj_tab5.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        IsNew = IsAll = false;
        level = 1;
        initGetAddressData();
    }

    @OnClick({R.id.tv_pj_tab5})   //设置监听
    public void toTAb5(View view) {
        tv_pj_tab1.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab2.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab3.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab4.setBackgroundResource(R.drawable.bg_border_color_primary_false);
        tv_pj_tab5.setBackgroundResource(R.drawable.bg_border_color_primary_ture);
        IsNew = IsAll = false;
        level = 0;
        initGetAddressData();
    }

    /**
     * The reviews never come back as a return value; they arrive later through uiHandler. Each
     * call takes a new sequence number, so its reply can be told apart from replies to earlier
     * calls that are still in flight.
     */
    private void initGetAddressData() {
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token = userInfo.getString("token", "");
        Map<String, Object> params = new HashMap<>();
        params.put("IsAll", IsAll);
        params.put("IsNew", IsNew);
        params.put("Level", level);
        params.put("goodsId", goodsId);
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("Sort", Sort);

        // seq is captured by the callback and carried in Message.arg1, so both the callback and
        // the handler can compare it with the newest request.
        final int seq = ++mRequestSeq;
        String str = JSON.toJSONString(params);
        LogUtil.i("评价str", str);
        NetUtil.doPost("https://api.shop.example/client/goods/getgoodsreviewlist", FormBody.create(MediaType.parse("application/json; charset=utf-8"), str), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.arg1 = seq;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(responseData);
                LogUtil.i("response", responseData);
                Message msg = Message.obtain();
                msg.arg1 = seq;
                synchronized (AssesslistActivity.this) {
                    // Example: tabs 3 and 4 are tapped quickly, so requests 2 and 3 are both in
                    // flight. If reply 3 arrives first, mAppliedSeq becomes 3 and reply 2 returns
                    // here without touching any shared field.
                    if (seq < mAppliedSeq) {
                        return;
                    }
                    mAppliedSeq = seq;
                    // On success each label is the text plus the count in parentheses:
                    // TotalQuantity 12 gives 全部(12). Items is serialized again and parsed into
                    // AssessBeen objects.
                    if (jsonObject.getBoolean("Flag")) {
                        tv_tab1 = "全部(" + JSON.toJSONString(jsonObject.getJSONObject("Data").get("TotalQuantity")) + ")";
                        tv_tab3 = "好评(" + JSON.toJSONString(jsonObject.getJSONObject("Data").get("CreditNumber")) + ")";
                        tv_tab4 = "中评(" + JSON.toJSONString(jsonObject.getJSONObject("Data").get("MediumNumber")) + ")";
                        tv_tab5 = "差评(" + JSON.toJSONString(jsonObject.getJSONObject("Data").get("BadNumber")) + ")";
                        mAssessBeen = JSONArray.parseArray(JSON.toJSONString(jsonObject.getJSONObject("Data").get("Items")), AssessBeen.class);
                        LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                        msg.what = 1;
                        msg.obj = jsonObject.getString("Message");
                    } else {
                        // A reply whose Flag is false becomes what 0, which the handler treats as
                        // a failure and shows the server's Message text.
                        msg.what = 0;
                        msg.obj = jsonObject.getString("Message");
                    }
                    msg.obj = jsonObject.getString("Message");
                    uiHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * The Handler is created during activity construction on the main thread, so it is bound to
     * the main looper, and every view change for a load happens here.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the newest request's reply is shown. While request 3 is pending, a message with
            // arg1 2 is dropped here, whether it is a success that got past the monitor check or
            // an onFailure message, which never goes through that check.
            if (msg.arg1 != mRequestSeq) {
                return;
            }
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                // Both what -1 from onFailure and what 0 from a false Flag end up here.
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }

        }
    };


    /**
     * tv_tab2 is never filled by the callback, so only tabs 1, 3, 4 and 5 get new counts. The
     * empty-state view follows whether the accepted reply had any items.
     */
    public void onDataSuccess(String mMessage) {
        tv_pj_tab1.setText(tv_tab1);
        tv_pj_tab3.setText(tv_tab3);
        tv_pj_tab4.setText(tv_tab4);
        tv_pj_tab5.setText(tv_tab5);
        if (mAssessBeen.isEmpty()) {
            rl_no_contant.setVisibility(View.VISIBLE);
        } else {
            rl_no_contant.setVisibility(View.GONE);
        }
        initHuodongView();
    }


    /**
     * Shows the toast and the empty-state view but leaves the tab labels and the RecyclerView as
     * they were.
     */
    public void onDataFailed(String mMessage) {
        ToastUtils.show(AssesslistActivity.this, mMessage);
        rl_no_contant.setVisibility(View.VISIBLE);
    }

    mAssessListAdapter mAssessListAdapter;

    /**
     * Builds a new adapter around the current mAssessBeen on every successful load instead of
     * updating the old one, so the list always matches the last accepted reply.
     */
    private void initHuodongView() {

        mAssessListAdapter = new mAssessListAdapter(mAssessBeen);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(AssesslistActivity.this, LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setNestedScrollingEnabled(false);
        mRecyclerview.setAdapter(mAssessListAdapter);
        mAssessListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAssessListAdapter.notifyDataSetChanged();
    }


    /**
     * Set on each photo tap to the grid that was tapped. photoPreviewWrapper reads its URLs and
     * clicked position from it.
     */
    private BGANinePhotoLayout mCurrentClickNpl;

    public class mAssessListAdapter extends BaseQuickAdapter<AssessBeen, BaseViewHolder> {

        public mAssessListAdapter(List<AssessBeen> data) {
            super(R.layout.assess_shop_list, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final AssessBeen item) {
            final CircleImageView im_pingjia = helper.getView(R.id.im_pingjia);
            helper.setText(R.id.tv_pingjiaren, item.getNickName());
            helper.setText(R.id.tv_pingjiaxiangqing, item.getContent());
            helper.setText(R.id.tv_pingjiashijian, item.getCreateTime());
            helper.setText(R.id.tv_fenlei, item.getGoodsSKU());
            if (item.getHeadImage().isEmpty()) {
                Glide.with(mContext)
                        .load(R.drawable.default_head)
                        .into(im_pingjia);
            } else {
                Glide.with(mContext)
                        .load(item.getHeadImage())
                        .into(im_pingjia);
            }
            BGANinePhotoLayout npl_item_moment_photos = helper.getView(R.id.npl_item_moment_photos);
            npl_item_moment_photos.setDelegate(AssesslistActivity.this);
            if (item.getImageList().isEmpty()) {
                npl_item_moment_photos.setVisibility(View.GONE);
            } else {
                npl_item_moment_photos.setVisibility(View.VISIBLE);
                List<String> mfl = new ArrayList<>();
                for (int i = 0; i < item.getImageList().size(); i++) {
                    mfl.add(item.getImageList().get(i).getUrl());
                }
                npl_item_moment_photos.setData(new ArrayList<>(mfl));
            }


        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // The tapped grid is switched to expanded mode and redrawn in place; no other row changes.
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.flushItems();
    }

    /**
     * Opens the preview on the tapped grid's URL list at the clicked photo. It returns without
     * doing anything if no grid has been tapped yet.
     */
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                .previewPhotos(mCurrentClickNpl.getData()) // 当前预览的图片路径集合
                .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
        startActivity(photoPreviewIntentBuilder.build());
    }
}
