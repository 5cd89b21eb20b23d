/*
 * Shows one product from an order and collects a review for it: a good, neutral or bad level,
 * three star scores, free text, an anonymity switch and photos. onCreate reads the product details
 * from the launching Intent's extras and fills the header views. The submit button requires a
 * level, shows a loading popup and runs submitReview on a worker thread. submitReview reads each
 * selected photo file into Base64, serializes the review with Gson and posts it with the stored
 * token. The network callback sends a Message to uiHandler, which on the main thread either opens
 * the result screen or shows the error and dismisses the popup.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.suke.widget.SwitchButton;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.commodity.PayResultGoActivity;
import com.tellebex.aishoujiapp.bean.OrderKuaiDiBean;
import com.tellebex.aishoujiapp.bean.OrderPingJiaUpDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.utils.shopdetails.StarBarView;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the nine-photo layout's delegate and as EasyPermissions' callback receiver, so photo
 * adding, previewing, deleting and the permission results all route back into this activity.
 */
public class Order_PingJiaActivity extends AppCompatActivity  implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    /**
     * Anonymity switch; the listener in onCreate mirrors its checked state into IsDefault, which
     * submitReview sends as the anonymous flag.
     */
    @ViewInject(R.id.btn_moren_pingjia)
    private SwitchButton btn_moren_pingjia;
    @ViewInject(R.id.text_refund_pice_cont)
    private TextView text_refund_pice_cont;
    @ViewInject(R.id.text_refund_pice)
    private TextView text_refund_pice;
    @ViewInject(R.id.text_label)
    private TextView text_label;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.drawee_view)
    private SimpleDraweeView drawee_view;
    @ViewInject(R.id.rv_logistics)
    private RecyclerView rv_logistics;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.sbv_starbar)
    private StarBarView sbv_starbar;
    @ViewInject(R.id.sbv_starbar1)
    private StarBarView sbv_starbar1;
    @ViewInject(R.id.sbv_starbar2)
    private StarBarView sbv_starbar2;
    @ViewInject(R.id.iv_haoping)
    private ImageView iv_haoping;
    @ViewInject(R.id.tv_haoping)
    private TextView tv_haoping;
    @ViewInject(R.id.iv_zhongping)
    private ImageView iv_zhongping;
    @ViewInject(R.id.tv_zhongping)
    private TextView tv_zhongping;
    @ViewInject(R.id.iv_chaping)
    private ImageView iv_chaping;
    @ViewInject(R.id.tv_chaping)
    private TextView tv_chaping;
    @ViewInject(R.id.tv_wenzi)
    private TextView tv_wenzi;
    @ViewInject(R.id.tv_wenzi1)
    private TextView tv_wenzi1;
    @ViewInject(R.id.tv_wenzi2)
    private TextView tv_wenzi2;
    @ViewInject(R.id.ed_problem_pingjia)
    private EditText ed_problem_pingjia;
    /**
     * Holds the selected photo file paths; submitReview opens each entry with FileInputStream, so
     * only entries that are readable local paths produce image data.
     */
    @ViewInject(R.id.snpl_moment_add_photos)
    private BGASortableNinePhotoLayout mPhotosSnpl;
    @ViewInject(R.id.tv_add_ads_pj)
    private TextView tv_add_ads_pj;
    @ViewInject(R.id.tv_adsmoren_pingjia)
    private TextView tv_adsmoren_pingjia;
    private static final String EXTRA_MOMENT = "EXTRA_MOMENT";
    /**
     * PRC_PHOTO_PICKER and RC_CHOOSE_PHOTO share the value 1 but travel on separate channels: one
     * is a permission request code and the other an activity request code.
     */
    private static final int PRC_PHOTO_PICKER = 1;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    /**
     * Product details copied from the Intent extras; pingjiaID is sent as the review's
     * identification and also passed as the order id to the result screen.
     */
    private String pingjiaID,title,msku,jiage,shopcont,imgurl;
    private List<OrderKuaiDiBean.LogisticsListBean> mOrderKuaiDiBean = new ArrayList<>();
    OrderKuaiDiBean mOrderKuaiDiBeanall = new OrderKuaiDiBean();
    // 评价等级：2 好评，1 中评，0 差评，3 未选择
    private int PingJiaMark = 3,DescriptionScore = 5,LogisticsScore = 5,ServiceScore =5;
    BasePopupView popupView;
    /**
     * Starts true, and onCreate sets the switch from it before attaching the listener, so the
     * switch and the flag agree from the start.
     */
    Boolean IsDefault = true;
    /**
     * One bean reused for every submit; each submit sets all the fields it sends again, so values
     * from an earlier attempt are replaced.
     */
    OrderPingJiaUpDataBean tijiaoOrderPingJiaUpDataBean = new OrderPingJiaUpDataBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pingjia);
        ViewUtils.inject(this);
        // All six values come from this bundle, so the activity expects to be started with these
        // extras present.
        Bundle  bundle = getIntent().getExtras();
        pingjiaID = bundle.getString("id");
        title = bundle.getString("title");
        msku = bundle.getString("sku");
        jiage = bundle.getString("jiage");
        shopcont = bundle.getString("cont");
        imgurl = bundle.getString("url");
        mPhotosSnpl.setDelegate(this);
        btn_moren_pingjia.setChecked(IsDefault);
        btn_moren_pingjia.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    IsDefault = true;
                    tv_adsmoren_pingjia.setText("匿名评价");
                } else {
                    IsDefault = false;
                    tv_adsmoren_pingjia.setText("显示昵称");
                }
            }
        });
        // Runs after the extras are read, because it copies those fields into the views.
        initfinVeiw();
        initToolbar();
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Order_PingJiaActivity.this.finish();
            }
        });
    }

    // 赋值
    private void initfinVeiw() {
        text_title.setText(title);
        text_label.setText(msku);
        text_refund_pice.setText(jiage);
        text_refund_pice_cont.setText(shopcont);
        Glide.with(this).load(imgurl).into(drawee_view);
    }
    // 提交评价
    @OnClick(R.id.btn_setting)
    public void toUpDatagogo(View view){
        // 3 is the "not chosen" value, so nothing is sent until one of the three level buttons has
        // been tapped.
        if (PingJiaMark==3){
            ToastUtils.show(this,"请选择商品评价");
        }else{
            //显示加载框并在后台线程提交
            popupView = new XPopup.Builder(this)
                    .asLoading("上传评价中..");
            popupView.show();
                // File reads and the request start off the main thread; results reach the UI only
                // through uiHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The worker thread gets its own Looper before the request is built.
                        // That looper is quit before loop(), so loop() returns and the thread
                        // ends after the call.
                        Looper.prepare();
                        submitReview();
                        Looper.myLooper().quit();
                        Looper.loop();
                    }
                }).start();
        }
        LogUtil.i("imgss",mPhotosSnpl.getData().toString());
    }
    // 好评点击事件
    @OnClick(R.id.iv_haoping)
    public void toivHaoPing(View view){
        // Sets level 2 and highlights this choice while resetting the other two, so exactly one
        // level looks selected; the neutral and bad handlers below follow the same pattern with 1
        // and 0.
        PingJiaMark = 2;
        iv_haoping.setImageResource(R.mipmap.img_pingjia_haoping_check);tv_haoping.setTextColor(getResources().getColor(R.color.zbred));
        iv_zhongping.setImageResource(R.mipmap.img_pingjia_zhongping_no);tv_zhongping.setTextColor(getResources().getColor(R.color.zbblack));
        iv_chaping.setImageResource(R.mipmap.img_pingjia_chaping_no);tv_chaping.setTextColor(getResources().getColor(R.color.zbblack));
    }
    // 中评点击事件
    @OnClick(R.id.iv_zhongping)
    public void toivzhongPing(View view){
        PingJiaMark = 1;
        iv_haoping.setImageResource(R.mipmap.img_pingjia_haoping_no);tv_haoping.setTextColor(getResources().getColor(R.color.zbblack));
        iv_zhongping.setImageResource(R.mipmap.img_pingjia_zhongping_check);tv_zhongping.setTextColor(getResources().getColor(R.color.zbred));
        iv_chaping.setImageResource(R.mipmap.img_pingjia_chaping_no);tv_chaping.setTextColor(getResources().getColor(R.color.zbblack));
    }
    // 差评点击事件
    @OnClick(R.id.iv_chaping)
    public void toivchaPing(View view){
        PingJiaMark = 0;
        iv_haoping.setImageResource(R.mipmap.img_pingjia_haoping_no);tv_haoping.setTextColor(getResources().getColor(R.color.zbblack));
        iv_zhongping.setImageResource(R.mipmap.img_pingjia_zhongping_no);tv_zhongping.setTextColor(getResources().getColor(R.color.zbblack));
        iv_chaping.setImageResource(R.mipmap.img_pingjia_chaping_check);tv_chaping.setTextColor(getResources().getColor(R.color.zbred));
    }
    //  选择照片
    @OnClick(R.id.tv_add_ads_pj)
    public void toGoOrderpingjiaa(View view){
        // Goes through the permission check, so the picker opens at once only when storage and
        // camera are already granted.
        choicePhotoWrapper();
    }
    // 描述相符
    @OnClick(R.id.sbv_starbar)
    public void toStart(View view){
        // Casting truncates a fractional rating, e.g. 4.5 becomes 4; a bar the user never taps
        // leaves its score at the initial 5.
        DescriptionScore = (int) sbv_starbar.getStarRating();
        setStarName(tv_wenzi,sbv_starbar.getStarRating());
    }
    // 物流服务
    @OnClick(R.id.sbv_starbar1)
    public void toStart1(View view){
        setStarName(tv_wenzi1,sbv_starbar1.getStarRating());
        LogisticsScore = (int) sbv_starbar1.getStarRating();
    }
    //  服务态度
    @OnClick(R.id.sbv_starbar2)
    public void toStart2(View view){
        setStarName(tv_wenzi2,sbv_starbar2.getStarRating());
        ServiceScore =(int) sbv_starbar2.getStarRating();
    }
    // 提交评价
    public void submitReview() {
        // The token is read from the userInfo preferences; if none was saved it is the empty
        // string and is still passed to the request.
        SharedPreferences mSharedPrefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = mSharedPrefs.getString("token", "");
        Gson mGson = new Gson();
        LogUtil.i("imgss",mPhotosSnpl.getData().toString());
        // Clearing first means a second submit after a failure sends each current photo once
        // rather than appending to the earlier list.
        chieddata.clear();
        // 拼接图片参数
        for (int f=0;f<mPhotosSnpl.getData().size();f++){
            OrderPingJiaUpDataBean.ImgBean chied = new OrderPingJiaUpDataBean.ImgBean();
            String chiedImgUrl = mPhotosSnpl.getData().get(f);
            // Backslashes are normalised so the last segment is the file name, e.g.
            // "/storage/emulated/0/DCIM/a.jpg" splits into six parts and yields "a.jpg".
            String[] imgsplit = chiedImgUrl.replaceAll("\\\\", "/").split("/");
            String s ="";
            // A path with no separator splits into one part, so the name stays empty.
            if(imgsplit.length>1){
                s = imgsplit[imgsplit.length-1];
            }
            LogUtil.i("介是个图片名",s);
            FileInputStream fis = null;
            String str_img = null;
            try {
                fis = new FileInputStream(chiedImgUrl);
                // The buffer is sized from available() and filled by a single read call, which
                // sets the whole file's bytes as the image payload.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                // Base64.DEFAULT inserts line breaks into the encoded text; the server receives
                // the string with those breaks inside the JSON.
                str_img = Base64.encodeToString(buffer,Base64.DEFAULT);

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (fis!=null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            chied.setName(s);
            chied.setBase64str(str_img);
            // Entries go into the field chieddata, which is cleared at the start of each submit.
            chieddata.add(chied);
        }
        tijiaoOrderPingJiaUpDataBean.setLevel(PingJiaMark);
        tijiaoOrderPingJiaUpDataBean.setIdentification(pingjiaID);
        tijiaoOrderPingJiaUpDataBean.setDescriptionScore(DescriptionScore);
        tijiaoOrderPingJiaUpDataBean.setLogisticsScore(LogisticsScore);
        tijiaoOrderPingJiaUpDataBean.setServiceScore(ServiceScore);
        // Sent as typed, including an empty string when the text box is blank.
        tijiaoOrderPingJiaUpDataBean.setContent(""+ed_problem_pingjia.getText().toString());
        tijiaoOrderPingJiaUpDataBean.setIsAnonymous(IsDefault);
        tijiaoOrderPingJiaUpDataBean.setImg(chieddata);
        String groupjsonStr = mGson.toJson(tijiaoOrderPingJiaUpDataBean);
        LogUtil.i("发送的String", groupjsonStr);
        // The review is sent as a JSON body, not as form fields, even though FormBody is used to
        // create it.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), groupjsonStr);
        NetUtil.doLoginPost("https://api.shop.example/client/goodsreview/add", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message mMsg = Message.obtain();
                mMsg.what = -1;
                mMsg.obj = "网络请求失败！";
                uiHandler.sendMessage(mMsg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is trimmed before parsing so surrounding whitespace doesn't reach
                // fastjson.
                String result = response.body().string();
                result = result.trim();
                JSONObject yobj = JSON.parseObject(result);
                LogUtil.i("response", result);
                Message mMsg = Message.obtain();
                // Flag selects the message code: 1 for success, 0 for a server-side rejection; -1
                // comes only from onFailure.
                boolean type = yobj.getBoolean("Flag");
                if (type == true) {
                    LogUtil.i("Data", JSON.toJSONString(yobj.get("Data")));
                    mMsg.what = 1;
                    mMsg.obj = yobj.getString("Message");
                } else {
                    mMsg.what = 0;
                    mMsg.obj = yobj.getString("Message");
                }
                // In both branches the server's Message text becomes the payload that the handler
                // shows or passes on.
                mMsg.obj = yobj.getString("Message");
                uiHandler.sendMessage(mMsg);
            }
        }, token);
    }
    // 选择星级
    private void setStarName(TextView textView, float starRating) {
        // Only the exact whole values 1 to 5 change the label; any other rating leaves the
        // previous text in place.
        if (starRating == 5)
            textView.setText("非常好:5.0");
        else if (starRating == 4) {
            textView.setText("很好:4.0");
        } else if (starRating == 3) {
            textView.setText("一般:3.0");
        } else if (starRating == 2) {
            textView.setText("很差:2.0");
        } else if (starRating == 1) {
            textView.setText("非常差:1.0");
        }
    }
    /**
     * 提交评价结果回调
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                // Covers both 0 (server rejected the review) and -1 (request failed), showing the
                // message text either way.
                default:
                    onDataFailed(msg.obj.toString());
                    break;
            }
        }
    };

    // 访问成功
    public void onDataSuccess(String data) {
        // The popup closes after 400 ms while the result screen starts with paytag 5 and the order
        // id; this activity is not finished here.
        popupView.delayDismiss(400);
        Intent intent = new Intent(Order_PingJiaActivity.this, PayResultGoActivity.class);
        intent.putExtra("paytag", 5);
        intent.putExtra("idorder", pingjiaID);
        startActivity(intent);
    }

    // 访问失败
    public void onDataFailed(String err) {
        // Shows the error and closes the popup, leaving the form filled in so the user can submit
        // again.
        ToastUtils.show(this, err);
        popupView.delayDismiss(400);
    }
    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The layout's add tile uses the same permission-checked picker as the text button.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes only the path from the layout; chieddata is rebuilt from the layout's data on
        // the next submit.
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The preview result comes back as RC_PHOTO_PREVIEW and replaces the whole photo list,
        // which is how reordering or deselecting in preview takes effect.
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build(), RC_PHOTO_PREVIEW);
    }
    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }
    /**
     * EasyPermissions calls this method again once PRC_PHOTO_PICKER permissions are granted, so
     * the picker opens without a second tap.
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Photos taken with the camera are saved in this folder under external storage.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "ZbPhotoPickerTakePhoto");
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build(),
                    RC_CHOOSE_PHOTO);
        } else {
            // Asks for both permissions with the rationale text; the outcome arrives through
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the raw result lets EasyPermissions dispatch to the callbacks below and to
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Empties the image list built by the last submit; submitReview rebuilds it from the
        // layout anyway.
        chieddata.clear();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-picker request shows this message.
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Image entries for the request body, filled by submitReview from the layout's paths just
     * before sending.
     */
    List<OrderPingJiaUpDataBean.ImgBean> chieddata = new ArrayList<>();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result appends its paths to those already in the layout; a cancelled pick adds
        // nothing.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            // 在这里获取图片路径
                mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            // Runs whatever the result code is, replacing the layout's list with the preview's
            // selection.
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
}
