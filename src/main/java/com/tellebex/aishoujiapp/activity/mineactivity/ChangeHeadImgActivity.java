/*
 * Lets the user pick a gallery image or take a photo, crops it to 200x200 and uploads it as the
 * account avatar. Picking and shooting go through EasyPermissions, then onActivityResult chains
 * the picker or camera result into a crop and stores the cropped file's path in headImgPath. The
 * toolbar's right button reads that file on a worker thread, Base64-encodes it into headImage and
 * calls uploadHeadImage, whose callback reports through uiHandler (1 success, anything else
 * failure). Success closes the screen after the loading popup is dismissed, while failure shows
 * the reason and keeps the screen open for another try.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.baseadapter.BGABaseAdapterUtil;
import cn.bingoogolapple.photopicker.imageloader.BGAImage;
import cn.bingoogolapple.photopicker.util.BGAPhotoHelper;
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.OrderPingJiaUpDataBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ChangeHeadImgActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    /**
     * Permission request codes and activity request codes share the values 1 and 2, but they come
     * back through different callbacks, so they do not clash.
     */
    private static final int REQUEST_CODE_PERMISSION_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_PERMISSION_TAKE_PHOTO = 2;

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_CROP = 3;
    private ImageView mAvatarIv;
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Empty until a crop finishes; the upload button refuses to upload while it is empty.
     */
    private String headImgPath = "";
    /**
     * Name and Base64 payload sent as the request body; filled on the upload thread just before
     * uploadHeadImage serializes it.
     */
    OrderPingJiaUpDataBean.ImgBean headImage = new OrderPingJiaUpDataBean.ImgBean();
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Every code other than 1 lands here, that is -1 for a network failure and 0 for a
                // refused or unreadable reply; the callback always sets a text in obj for these.
                default: {
                    //错误信息处理
                    onDataFailed(msg.obj.toString());
                    break;
                }
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_headimg);
        ViewUtils.inject(this);
        // The caller passes the current avatar URL under the key "1", with "nourl" meaning there
        // is no avatar, in which case the bundled default image is shown.
        String headImg = getIntent().getStringExtra("1");
        mAvatarIv = findViewById(R.id.iv_system_gallery_crop_avatar);
        if ("nourl".equals(headImg)) {
            Glide.with(ChangeHeadImgActivity.this).load(R.drawable.default_head).into(mAvatarIv);
        } else {
            Glide.with(ChangeHeadImgActivity.this).load(headImg).into(mAvatarIv);
        }
        initPhotoHelper();

    }

    /**
     * 初始化 BGAPhotoHelper，拍照和裁剪的图片存放在外部存储的 ZBPhotoPickerTakePhoto 目录
     */
    private void initPhotoHelper() {
        // Camera shots and crop output are kept in this folder on external storage.
        File storeDir = new File(Environment.getExternalStorageDirectory(), "ZBPhotoPickerTakePhoto");
        mPhotoHelper = new BGAPhotoHelper(storeDir);
        // initToolbar runs from here, so the popup and the toolbar listeners are set up only after
        // the photo helper exists.
        initToolbar();
    }

    LoadingPopupView loadingPopup;

    private void initToolbar() {
        // The popup cannot be dismissed by back or by an outside tap, so it stays up until the
        // upload result or the empty-path check dismisses it.
        loadingPopup = new XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).asLoading("头像上传中");
        //返回监听
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mToolBar.setTitle("更改用户头像");
        mToolBar.setRightTextButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is shown before the path check, so the empty case has to dismiss it
                // again.
                loadingPopup.show();
                if (headImgPath.isEmpty()) {
                    ToastUtils.show(ChangeHeadImgActivity.this, "您尚未选择头像图片");
                    loadingPopup.delayDismiss(100);
                } else {
                    // File reading and the upload call run off the main thread; the upload result
                    // comes back through uiHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String string = headImgPath;
                                // Backslashes become slashes before splitting, so
                                // "/storage/x/crop.jpg" yields "crop.jpg"; a path without any
                                // separator leaves fileName empty.
                                String[] arr = string.replaceAll("\\\\", "/").split("/");
                                String fileName = "";
                                if (arr.length > 1) {
                                    fileName = arr[arr.length - 1];
                                }
                                InputStream in = null;
                                byte[] data;
                                //读取图片字节数组
                                String ImgStr = null;
                                try {
                                    in = new FileInputStream(string);
                                    // For a file stream, available() gives the remaining file
                                    // size, which sizes the buffer for a single read; NO_WRAP
                                    // keeps the Base64 text on one line so it fits a JSON string
                                    // without embedded newlines.
                                    data = new byte[in.available()];
                                    in.read(data);
                                    ImgStr = Base64.encodeToString(data, Base64.NO_WRAP);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                headImage.setName(fileName);
                                headImage.setBase64str(ImgStr);
                                //上传头像
                                Thread.sleep(1000);
                                uploadHeadImage();
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @OnClick(R.id.ll_top_bar_choose)
    public void tochoosePhoto(View v) {
        choosePhoto();
    }

    @OnClick(R.id.ll_top_bar_take)
    public void totakePhoto(View v) {
        takePhoto();
    }

    /**
     * 当使用 BGAPhotoHelper 拍照时可以在 Activity 的 onSaveInstanceState 方法中调用该方法保存路径
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BGAPhotoHelper.onSaveInstanceState(mPhotoHelper, outState);
    }

    /**
     * 当使用 BGAPhotoHelper 拍照时可以在 Activity 的 onRestoreInstanceState 方法中调用该方法还原路径
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        BGAPhotoHelper.onRestoreInstanceState(mPhotoHelper, savedInstanceState);
    }

    /**
     * 系统相册读取权限，用户授权后由 AfterPermissionGranted 注解自动再次执行此方法
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CHOOSE_PHOTO)
    public void choosePhoto() {
        // 拍照和裁剪后的图片都选择保存到 SD 卡
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            startActivityForResult(mPhotoHelper.getChooseSystemGalleryIntent(), REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间权限，以正常使用头像上传功能",
                    REQUEST_CODE_PERMISSION_CHOOSE_PHOTO, perms);
        }
    }

    /**
     * 拍照权限
     */
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_TAKE_PHOTO)
    public void takePhoto() {
        // 拍照和裁剪后的图片都选择保存到 SD 卡
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            try {
                startActivityForResult(mPhotoHelper.getTakePhotoIntent(), REQUEST_CODE_TAKE_PHOTO);
            } catch (Exception e) {
                // When no app can take the photo, starting the intent throws and a not-supported
                // toast is shown instead.
                BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_take_photo);
            }
        } else {
            EasyPermissions.requestPermissions(this, "请开起存储空间和相机权限，以正常使用头像拍照上传",
                    REQUEST_CODE_PERMISSION_TAKE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers the @AfterPermissionGranted
        // reruns and the two callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A denial is ignored; nothing is shown and the screen stays as it is.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 处理 BGAPhotoHelper 的拍照和从系统相册选择完成后的事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) { // 从系统相册选择完图片
                try {
                    // The gallery URI is turned into a file path and cropped to 200x200; on
                    // failure only the crop file is removed, since no camera file was made on this
                    // route.
                    startActivityForResult(mPhotoHelper.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data.getData()), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    mPhotoHelper.deleteCropFile();
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) { // 拍照完成
                try {
                    startActivityForResult(mPhotoHelper.getCropIntent(mPhotoHelper.getCameraFilePath(), 200, 200), REQUEST_CODE_CROP);
                } catch (Exception e) {
                    // Both the camera shot and any crop file are removed when cropping cannot
                    // start.
                    mPhotoHelper.deleteCameraFile();
                    mPhotoHelper.deleteCropFile();
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop);
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CROP) { // 裁剪完成
                BGAImage.display(mAvatarIv, R.mipmap.bga_pp_ic_holder_light, mPhotoHelper.getCropFilePath(), BGABaseAdapterUtil.dp2px(200));
                LogUtil.i("图片地址",mPhotoHelper.getCropFilePath());
                // Only a finished crop sets the path the upload reads; picking or shooting alone
                // is not enough.
                headImgPath = mPhotoHelper.getCropFilePath();
            }
        } else if (requestCode == REQUEST_CODE_CROP) { // 取消裁剪
            mPhotoHelper.deleteCameraFile();
            mPhotoHelper.deleteCropFile();
        }
    }

    /**
     * 上传用户图片
     */
    public void uploadHeadImage() {
        // When no token is stored an empty token is sent, and the request is still made.
        SharedPreferences sp = getSharedPreferences("userInfo", 0);
        String token = sp.getString("token", "");
        String json = new Gson().toJson(headImage);
        String res = StringEscapeUtils.unescapeJava(json);
        LogUtil.i("发送的String", res);
        NetUtil.doLoginPost("https://api.shop.example/client/user/updateheadimage", FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                res), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取账户列表失败！");
                Message obtain = Message.obtain();
                obtain.what = -1;
                obtain.obj = "网络连接失败";
                uiHandler.sendMessage(obtain);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    String responseContent = response.body().string().trim();
                    JSONObject jsStr = JSON.parseObject(responseContent);
                    LogUtil.i("response", responseContent);
                    // Boolean.TRUE.equals treats a missing or null Flag as failure instead of
                    // throwing.
                    if (Boolean.TRUE.equals(jsStr.getBoolean("Flag"))) {
                        LogUtil.i("Data", JSON.toJSONString(jsStr.get("Data")));
                        message.what = 1;
                        message.obj = jsStr.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsStr.getString("Message");
                    }
                    // The handler calls toString on obj for both outcomes, so obj is filled
                    // from Message, or from a fallback text below.
                    message.obj = jsStr.getString("Message");
                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 0;
                }
                if (message.obj == null) {
                    message.obj = "头像上传失败";
                }
                uiHandler.sendMessage(message);
            }
        }, token);
    }

    //上传成功
    public void onDataSuccess(String message) {
        // The toast and finish run after the popup's 300 ms delayed dismissal, so the popup is
        // gone before the screen closes.
        loadingPopup.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(ChangeHeadImgActivity.this, "头像修改成功");
                finish();
            }
        });
    }

    //上传失败
    public void onDataFailed(final String message) {
        // message is final so the Runnable can read it; the screen stays open so the user can
        // retry.
        loadingPopup.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(ChangeHeadImgActivity.this, message);
            }
        });
    }
}
