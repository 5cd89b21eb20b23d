/*
 * Shows one ordered item passed in through the launching Intent's extras and lets the user
 * describe a problem, attach photos and submit the request to the server. Photos live in a
 * sortable nine-photo grid: tapping add checks storage and camera permissions and opens the
 * picker, tapping a photo opens a preview, and both results come back through onActivityResult
 * into the grid. On submit, each grid path is read, Base64-encoded and wrapped in an ImgBean in
 * chieddata, which Gson serializes with the ids and text in mKeFuJieRuBean and posts as JSON with
 * the stored token. The network callback only builds a Message, and uiHandler turns it into a
 * toast, then closes the screen on success.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.Customer_Service_KeFuJieRuBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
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
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Grid add, delete, click and reorder events arrive through the
 * BGASortableNinePhotoLayout.Delegate methods, and permission outcomes through
 * EasyPermissions.PermissionCallbacks.
 */
public class Customer_Service_KeFuJieRu_Activity extends AppCompatActivity  implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.text_title)
    private TextView text_title;
    @ViewInject(R.id.text_label)
    private TextView text_label;
    @ViewInject(R.id.text_refund_pice)
    private TextView text_refund_pice;
    @ViewInject(R.id.text_refund_pice_cont)
    private TextView text_refund_pice_cont;
    @ViewInject(R.id.drawee_view)
    private SimpleDraweeView drawee_view ;
    @ViewInject(R.id.ed_kefujieru_problem)
    private EditText ed_kefujieru_problem ;
    private String goodsID;
    private String title;
    private String msku;
    private String jiage;
    private String shopcont;
    private String imgurl;
    private String orderresID;
    /**
     * One bean is reused across submits, and each submit overwrites all four of its fields before
     * serializing.
     */
    Customer_Service_KeFuJieRuBean mKeFuJieRuBean = new Customer_Service_KeFuJieRuBean();
    /**
     * Rebuilt from the grid on each submit, so it is cleared first to keep repeated taps from
     * sending an image twice.
     */
    private List<Customer_Service_KeFuJieRuBean.ImgBean> chieddata= new ArrayList<>();


    /**
     * RC_CHOOSE_PHOTO and PRC_PHOTO_PICKER share the value 1 without clashing, because one is
     * matched against activity results and the other against permission requests.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int PRC_PHOTO_PICKER = 1;

    @ViewInject(R.id.snpl_moment_add_photos)
    private BGASortableNinePhotoLayout mPhotosSnpl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco must be initialized before the layout is inflated, because the layout holds a
        // SimpleDraweeView.
        Fresco.initialize(this);
        setContentView(R.layout.activity_customer_service_kefujieru);
        // Injection has to follow setContentView so the @ViewInject fields and the @OnClick
        // handler bind to views in the inflated layout.
        ViewUtils.inject(this);
        // The launching Intent must carry extras. Any key it lacks reads as null.
        Bundle bundle = getIntent().getExtras();
        goodsID = bundle.getString("id");
        title = bundle.getString("title");
        msku = bundle.getString("sku");
        jiage = bundle.getString("jiage");
        shopcont = bundle.getString("cont");
        imgurl = bundle.getString("url");
        orderresID = bundle.getString("orderres");
        // Without this the grid's add, delete and click taps would not reach this activity.
        mPhotosSnpl.setDelegate(this);
        initToolbar();
        initfinVeiw();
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

    private void initfinVeiw() {
        text_title.setText(title);
        text_label.setText(msku);
        // For example, a jiage of "19.9" shows as "￥19.9", and a cont of "2" shows as "x2".
        text_refund_pice.setText("￥"+jiage);
        text_refund_pice_cont.setText("x"+shopcont);
        Glide.with(this).load(imgurl).into(drawee_view);
    }
    /**
     * 提交
     *
     * @param view
     */
    @OnClick(R.id.lv_myBillkefujieru)
    public void toLv_myBillkefujieru(View view) {
        // Tapping the button goes straight to building and posting the request, with no check of
        // the text or photo count.
        initGetAddressData();
    }

    private void initGetAddressData() {
        // Mode 0 is private. An absent token reads as "" and is still passed to doLoginPost.
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token= userInfo.getString("token", "");
        Gson mGson = new Gson();
        LogUtil.i("imgss",mPhotosSnpl.getData().toString());
        chieddata.clear();
        for(int i = 0;i<mPhotosSnpl.getData().size();i++){
            //转base64
            String imageName = "" ;
            Customer_Service_KeFuJieRuBean.ImgBean Imagebeandata =new Customer_Service_KeFuJieRuBean.ImgBean();
            // Backslashes become slashes, and the last segment becomes the name. For example,
            // "/sdcard/DCIM/a.jpg" splits into ["", "sdcard", "DCIM", "a.jpg"] and gives "a.jpg".
            // A path with no separator keeps the name "".
            String s=mPhotosSnpl.getData().get(i).replaceAll("\\\\", "/");
            String data[] = s.split("/");
            if (data.length > 1){
                imageName = data[data.length - 1];
            }
            LogUtil.i("imageName",imageName);

            FileInputStream inputStream = null;
            String result = null;
            try {
                inputStream = new FileInputStream(mPhotosSnpl.getData().get(i));
                // The buffer is sized from available() and filled by a single read call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                // Base64.DEFAULT inserts line breaks into the encoded text.
                result = Base64.encodeToString(buffer, Base64.DEFAULT);
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                try {
                    if (inputStream!=null){
                        inputStream .close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If any one photo cannot be read, the whole submit stops here. The failure toast runs
            // directly, since this code is still on the UI thread from the click, and no request
            // is sent.
            if (result == null) {
                onDataFailed("");
                return;
            }
            Imagebeandata.setName(imageName);
            // Every image is labelled image/jpeg whatever its real format. Only images that were
            // read are joined here.
            Imagebeandata.setBase64str("data:image/jpeg;base64," + result);
            chieddata.add( Imagebeandata  );
        }

        mKeFuJieRuBean.setIdentification(goodsID);
        mKeFuJieRuBean.setOrdResIdentification(orderresID);
        mKeFuJieRuBean.setBuyersInstructions(ed_kefujieru_problem.getText().toString() );
        mKeFuJieRuBean.setImg(chieddata);
        String jsonreg = mGson.toJson(mKeFuJieRuBean);
        // The Gson JSON string is the raw request body with a JSON media type. The token is passed
        // separately as the last argument.
        NetUtil.doLoginPost("https://api.mall.example/client/applyarbitrament/add",FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonreg), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                // The handler treats any code other than 1 as failure, so -1 ends up in
                // onDataFailed.
                msg.what = -1;
                msg.obj = "";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string().trim();
                LogUtil.i("response", res);
                Message msg = Message.obtain();
                try {
                    JSONObject newsbean = JSON.parseObject(res);
                    // Boolean.TRUE.equals treats a missing or false Flag as failure. For example,
                    // {"Flag":true,"Message":"ok"} gives what = 1, and {"Flag":false} gives 0.
                    if (Boolean.TRUE.equals(newsbean.getBoolean("Flag"))) {
                        LogUtil.i("Data", JSON.toJSONString(newsbean.get("Data")));
                        msg.what = 1;
                        msg.obj = newsbean.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = newsbean.getString("Message");
                    }
                    msg.obj = String.valueOf(newsbean.getString("Message"));
                } catch (Exception e) {
                    msg.what = 0;
                    msg.obj = res;
                }
                uiHandler.sendMessage(msg);
            }
        }, token);
    }
    /**
     * Created during field initialization on the main thread, so it handles messages on the UI
     * thread, where toasts and finish() are allowed.
     */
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
    /**
     * The server's message is not shown. The user sees a fixed toast and the screen closes,
     * returning to the previous activity.
     */
    public void onDataSuccess(String trim) {
        ToastUtils.show(this,"提交成功等待客服处理");
        finish();
    }
    /**
     * The screen stays open with its text and photos intact so the user can submit again.
     */
    public void onDataFailed(String trim) {
        ToastUtils.show(this,"提交失败，请重新提交");
    }


    /**
     * 选择图片
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // 申请权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Because of @AfterPermissionGranted(PRC_PHOTO_PICKER), EasyPermissions calls this method
        // again once both permissions are granted, so the picker opens without another tap.
        if (EasyPermissions.hasPermissions(this, perms)) {

            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "ZbPhotoPickerTakePhoto");
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            // The user's answer comes back through onRequestPermissionsResult, which forwards it
            // to EasyPermissions.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        // The add cell goes through the permission check before any picker opens.
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // The whole grid list is passed as both preview and selection. The selection the preview
        // returns replaces the grid's contents in onActivityResult.
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // Only a toast is shown. The order used at submit time is whatever the grid's getData
        // returns then.
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding here is what lets EasyPermissions fire onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted re-call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        chieddata.clear();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the photo-picker request code gets a denial toast.
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chooser result is used only when the user confirmed, and it is appended after the
        // photos already in the grid.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
}
