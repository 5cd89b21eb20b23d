/*
 * Loads the negotiation history for one order item, named by the "OrderItID" extra, using the
 * stored token and shows it as a nested list. The response's Data array is parsed into
 * Customer_XIeShangHistoryBean records held in mConsultBean. The network callback passes a result
 * code through uiHandler, and on success the RecyclerView and outer adapter are built. Each outer
 * row shows a name, date and avatar plus an inner list of description entries: an entry keyed
 * "image" holds a JSON array of relative paths shown in a nine-photo grid, and any other entry is
 * a key/value text pair. Tapping a photo remembers its grid and opens a full-screen preview.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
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
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.Customer_XIeShangHistoryBean;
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

/**
 * Acts as the delegate for every inner photo grid created by fuwuRv2Adapter.
 */
public class Customer_XieShangHistory_Activity extends AppCompatActivity implements BGANinePhotoLayout.Delegate  {

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.recyclerview_customer)
    private RecyclerView mRecyclerview;
    ConsultFuWuHistoryAdapter mConsultFuWuHistoryAdapter;
    private String OrderItID;
    /**
     * Replaced, not appended to, by the parsed list on the network thread. The UI thread reads it
     * after the success message arrives.
     */
    private List<Customer_XIeShangHistoryBean> mConsultBean = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_customer_fuwu_history);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        OrderItID = intent.getStringExtra("OrderItID");
        initToolbar();
        initGetXieShangData();
    }

    //toolbar
    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initGetXieShangData() {
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token= userInfo.getString("token", "");
        // A GET request, with the order item id appended as the last path segment.
        NetUtil.doLoginGet("https://api.mall.example/client/negotiationhistory/getlist/"+OrderItID, token,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                // This text is what the failure toast shows, since onDataFailed displays its
                // argument.
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string().trim();
                JSONObject newsbean = JSON.parseObject(res);
                LogUtil.i("response", res);
                Message msg = Message.obtain();
                // Only a true Flag leads to parsing Data and building the list. Otherwise the
                // server's Message is passed on for the toast.
                if (newsbean.getBoolean("Flag")) {
                    // Data is turned back into JSON text and parsed again as a typed list of
                    // history beans.
                    List<Customer_XIeShangHistoryBean> addressBeans = JSONArray.parseArray(JSON.toJSONString(newsbean.get("Data")), Customer_XIeShangHistoryBean.class);
                    // Assigned before the message is sent, so the handler builds the adapter from
                    // the new list.
                    mConsultBean = addressBeans;
                    LogUtil.i("Data", JSON.toJSONString(newsbean.get("Data")));
                    msg.what = 1;
                    msg.obj = newsbean.getString("Message");
                } else {
                    msg.what = 0;
                    msg.obj = newsbean.getString("Message");
                }
                msg.obj = newsbean.getString("Message");
                uiHandler.sendMessage(msg);
            }
        });
    }
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onDataSuccess(msg.obj.toString());
            } else {
                onDataFailed(msg.obj.toString());
            }
        }
    };
    public void onDataSuccess(String trim) {
        // The list view is set up only after data has arrived, not in onCreate.
        initHuodongView();
    }
    public void onDataFailed(String trim) {
        // Shows either the server's Message text or the fixed network-failure text.
        ToastUtils.show(this, trim);
    }
    private void initHuodongView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the list scrolls together with its parent instead of on its
        // own.
        mRecyclerview.setNestedScrollingEnabled(false);
        mConsultFuWuHistoryAdapter = new ConsultFuWuHistoryAdapter(mConsultBean);
        mRecyclerview.setAdapter(mConsultFuWuHistoryAdapter);

    }

    /**
     * Outer rows: one per history record, each with its own inner list of description entries.
     */
    public class ConsultFuWuHistoryAdapter extends BaseQuickAdapter<Customer_XIeShangHistoryBean, BaseViewHolder> {

    public ConsultFuWuHistoryAdapter(List<Customer_XIeShangHistoryBean> data) {
        super(R.layout.item_xieshang_history_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer_XIeShangHistoryBean item) {
        helper.setText(R.id.tv_pingjiaren, item.getName())
                .setText(R.id.tv_pingjiashijian, item.getRecordDate());
        LinearLayout lv_lay = helper.getView(R.id.lv_lay);
        CircleImageView im_pingjia = helper.getView(R.id.im_pingjia);
        Glide.with(mContext).load(item.getHeadImage()).into(im_pingjia);
        List<Customer_XIeShangHistoryBean.DescriptionBean> data1 = new ArrayList<>();
        // The placeholder list is immediately replaced by the record's own description list.
        data1 = item.getDescription();
        RecyclerView fuwu_rv2 = helper.getView(R.id.fuwu_rv2);
        // Every bind gives the recycled inner RecyclerView a fresh layout manager and adapter, so
        // a reused row never shows a previous record's entries.
        fuwu_rv2.setLayoutManager(new LinearLayoutManager(Customer_XieShangHistory_Activity.this, LinearLayoutManager.VERTICAL, false));
        fuwu_rv2.setNestedScrollingEnabled(false);
        // The outer row position is passed along and kept in rv1Position.
        fuwuRv2Adapter adapterRV2= new fuwuRv2Adapter(R.layout.item_fuwulishi_two,data1,helper.getAdapterPosition());
        fuwu_rv2.setAdapter(adapterRV2);
    }
  }
    class fuwuRv2Adapter extends BaseQuickAdapter<Customer_XIeShangHistoryBean.DescriptionBean, BaseViewHolder> {
        private  int  rv1Position;
        public fuwuRv2Adapter(int layoutResId, List<Customer_XIeShangHistoryBean.DescriptionBean> data, int adapterPosition) {
            super(layoutResId, data);
           this.rv1Position = adapterPosition;
        }
        @Override
        protected void convert(BaseViewHolder helper, Customer_XIeShangHistoryBean.DescriptionBean item) {
            BGANinePhotoLayout mPhotosSnpl = helper.getView(R.id.item_moment_photos_fwls);
            TextView tv_fuwuyuanyin = helper.getView(R.id.tv_fuwuyuanyin);
            //解析imgs
            if ("image".equals(item.getKey())) {
                // The value is parsed as a JSON array and turned into strings. For example, a
                // value of ["/up/a.jpg"] gives one path, which is then prefixed with the API host.
                List<String> imagePaths = JSON.parseArray(JSON.toJSONString(JSON.parseArray(item.getValue())),String.class);
                mPhotosSnpl.setDelegate(Customer_XieShangHistory_Activity.this);
                // An empty array hides the grid rather than leaving an empty cell area.
                if(imagePaths.isEmpty()){
                    mPhotosSnpl.setVisibility(View.GONE);
                }else {
                    mPhotosSnpl.setVisibility(View.VISIBLE);
                    List<String> imageData = new ArrayList();
                    for (int i = 0; i < imagePaths.size(); i++) {
                        imageData.add("https://api.mall.example" +  imagePaths.get(i));
                    }
                    // The grid receives its own copy of the URL list.
                    mPhotosSnpl.setData(new ArrayList<>(imageData));
                }
            }else {
                // An empty key hides the label and shows the value alone. A key of "Reason" shows
                // as "Reason:".
                if(item.getKey().isEmpty()){
                    tv_fuwuyuanyin.setVisibility(View.GONE);
                }else {
                    tv_fuwuyuanyin.setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_fuwuyuanyin, item.getKey()+":");
                }
                helper.setText(R.id.tv_fuwuyuanyin2, item.getValue());
            }
        }
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Many grids can exist at once, so the tapped one is remembered for the preview to read
        // its photos and clicked position.
        mCurrentClickNpl = ninePhotoLayout;
        photoPreviewWrapper();
    }

    private BGANinePhotoLayout mCurrentClickNpl;

    @Override
    public void onClickExpand(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        // Expanding shows all of the grid's photos instead of the collapsed subset and redraws its
        // cells.
        ninePhotoLayout.setIsExpand(true);
        ninePhotoLayout.flushItems();
    }

    private void photoPreviewWrapper() {
        // Nothing happens until some grid has been tapped.
        if (mCurrentClickNpl == null) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        BGAPhotoPreviewActivity.IntentBuilder photoPreviewIntentBuilder = new BGAPhotoPreviewActivity.IntentBuilder(this);
        // The preview opens at the clicked photo's index within that grid. It is started without
        // expecting a result.
        photoPreviewIntentBuilder.previewPhotos(mCurrentClickNpl.getData())
                .currentPosition(mCurrentClickNpl.getCurrentClickItemPosition()); // 当前预览图片的索引
        startActivity(photoPreviewIntentBuilder.build());
    }

}
