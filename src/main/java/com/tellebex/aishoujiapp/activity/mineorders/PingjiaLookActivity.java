/*
 * Shows one review left on an order, fetched by the "idorder" intent extra. It fills in product,
 * reviewer and review-text fields, and it shows any attached photos in a nine-photo grid whose
 * taps open a full-screen preview. The response is parsed into mAssessLookMyBean on the OkHttp
 * callback thread and posted as a Message. uiHandler then runs onDataSuccess or onDataFailed on
 * the main thread. Both toolbar navigation and the back key start MainActivity and finish, rather
 * than returning to the previous screen.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.AssessLookMyBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PingjiaLookActivity extends AppCompatActivity implements BGANinePhotoLayout.Delegate {

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.text_title)
    private TextView text_title;

    @ViewInject(R.id.text_label)
    private TextView text_label;
    @ViewInject(R.id.tv_fenlei)
    private TextView tv_fenlei;
    @ViewInject(R.id.text_refund_pice)
    private TextView text_refund_pice;
    @ViewInject(R.id.text_refund_pice_cont)
    private TextView text_refund_pice_cont;
    @ViewInject(R.id.tv_pingjiaxiangqing)
    private TextView tv_pingjiaxiangqing;
    @ViewInject(R.id.tv_pingjiaren)
    private TextView tv_pingjiaren;
    @ViewInject(R.id.tv_pingjiashijian)
    private TextView tv_pingjiashijian;

    @ViewInject(R.id.drawee_viewrefund)
    private SimpleDraweeView drawee_view;

    @ViewInject(R.id.im_pingjia)
    private CircleImageView im_pingjia;

    @ViewInject(R.id.npl_item_moment_photos)
    private BGANinePhotoLayout npl_item_moment_photos;

    /**
     * The grid last tapped; onClickNinePhotoItem sets it and photoPreviewWrapper reads it.
     */
    private BGANinePhotoLayout mCurrentClickNpl;
    /**
     * Starts as an empty bean. The network thread replaces it before posting the success message
     * that makes onDataSuccess read it.
     */
    private AssessLookMyBean mAssessLookMyBean=new AssessLookMyBean();
    /**
     * Same dispatch as the list screen: what 1 fills the views, and any other value (0 for Flag
     * false, -1 for network failure) shows a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before setContentView because the layout inflates SimpleDraweeView, which
        // needs Fresco first.
        Fresco.initialize(this);
        setContentView(R.layout.activity_assess_lookmy);
        ViewUtils.inject(this);
        Intent intent=getIntent();
        initToolbar(); //设置toolbar返回键
        // The review is looked up by order id; the views stay at their layout defaults until the
        // reply arrives.
        initGetAddressData(intent. getStringExtra("idorder"));
    }
    private void initToolbar() {

        // Navigation goes to MainActivity and finishes this screen instead of popping back to the
        // caller.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PingjiaLookActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Sends an authorized GET using the "token" saved in the "userInfo" preferences, or an empty
     * string when none is saved.
     */
    private void initGetAddressData(String idOrder) {
        SharedPreferences sp = this.getSharedPreferences("userInfo", 0);
        String Authorization = sp.getString("token", "");

        NetUtil.doLoginGet("https://api.shop.example/client/goodsreview/getlistbyorderid/" + idOrder, Authorization, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on the OkHttp worker thread, so it only parses and posts; views are touched
                // only from uiHandler.
                String str = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(str);
                LogUtil.i("response", str);
                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")) {
                    // Data is re-serialized and parsed as a single object. parseObject is the
                    // static method JSONArray inherits from JSON, so it behaves like
                    // JSON.parseObject.
                    mAssessLookMyBean= JSONArray.parseObject(JSON.toJSONString(jsonObject.get("Data")), AssessLookMyBean.class);
                    LogUtil.i("Data", JSON.toJSONString(jsonObject.get("Data")));
                    message.what = 1;
                    message.obj = jsonObject.getString("Message");
                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }

    /**
     * Copies the bean into the views, with display prefixes on price and count; for example, price
     * 59 and count 1 show "￥59" and "x1". The SKU is written to both text_label and tv_fenlei.
     */
    @SuppressLint("SetTextI18n")
    public void onDataSuccess(String message) {
        text_title.setText(mAssessLookMyBean.getTitle());
        text_label.setText(mAssessLookMyBean.getGoodsSKU());

        // Shows the loading image while the cover downloads, and placel_img if the download fails.
        Glide.with(this).load(mAssessLookMyBean.getCover()).placeholder(R.mipmap.loading).error(R.mipmap.placel_img).into(drawee_view);
        text_refund_pice.setText("￥"+mAssessLookMyBean.getGoodsPrice());
        text_refund_pice_cont.setText("x"+mAssessLookMyBean.getGoodsCount());
        tv_pingjiaren.setText(mAssessLookMyBean.getNickName());
        tv_pingjiaxiangqing.setText(mAssessLookMyBean.getContent());
        tv_pingjiashijian.setText(mAssessLookMyBean.getCreateTime());
        tv_fenlei.setText(mAssessLookMyBean.getGoodsSKU());

        // An empty head-image string falls back to the bundled default_head avatar.
        if (mAssessLookMyBean.getHeadImage().isEmpty()) {
            Glide.with(this).load(R.drawable.default_head).into(im_pingjia);//默认头像
        } else {
            Glide.with(this).load(mAssessLookMyBean.getHeadImage()).into(im_pingjia);//当前头像
        }

        // The delegate is set before the data, so taps and expands reach this activity's
        // callbacks.
        npl_item_moment_photos.setDelegate(this);
        // With no images the grid is hidden. Otherwise each image's URL is collected in list order
        // and handed to the grid.
        if (mAssessLookMyBean.getImageList().isEmpty()) {
            npl_item_moment_photos.setVisibility(View.GONE);
        } else {

            List<String> strings=new ArrayList<>();
                for (int i = 0; i < mAssessLookMyBean.getImageList().size(); i++) {
                    strings.add(mAssessLookMyBean.getImageList().get(i).getUrl());
                }
            // The cast holds because strings was created as an ArrayList.
            npl_item_moment_photos.setData((ArrayList<String>) strings);
        }

    }

    /**
     * Only shows a toast; the fields keep whatever the layout shows by default.
     */
    public void onDataFailed(String message) {
        ToastUtils.show(this, message);
    }




    /**
     * Remembers which grid was tapped, then opens the preview from it.
     */
    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view,
                                     int position, String model, List<String> models) {
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    /**
     * Marks the grid expanded and redraws it, so photos hidden in the collapsed state are shown.
     */
    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.flushItems();
    }
    /**
     * Does nothing until a grid has been tapped. The preview receives the grid's full URL list and
     * starts at the tapped index; for example, tapping the third photo opens the preview at
     * position 2.
     */
    private void photoPreviewWrapper() {
        if (mCurrentClickNpl == null) {
            return;
        }

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this)
                .previewPhotos(mCurrentClickNpl.getData())
                .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition());

        startActivity(photoPreviewIntentBuilder.build());
    }

    /**
     * Back starts MainActivity and finishes this activity before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }
}
