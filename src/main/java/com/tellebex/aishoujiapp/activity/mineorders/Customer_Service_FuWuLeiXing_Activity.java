/*
 * Collects and submits an after-sales request for one order item: either a refund only or a return
 * and refund. On start it reads the item details from the Intent, fills the header, decides
 * whether the goods-status row is shown, and fetches the refund reasons. The reasons reach the
 * picker through mYuanYinBean and YuanYinArray, which share indexes so that YY_TAG selects from
 * both. Submitting checks the form in order, shows a blocking loading popup, base64-encodes the
 * chosen photos and posts one JSON body. Every network result comes back through uiHandler as a
 * message code.
 */
package com.tellebex.aishoujiapp.activity.mineorders;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.CustomerServiceYuanYinBean;
import com.tellebex.aishoujiapp.bean.FuWuLeiXingBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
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
 * 功能：售后申请表单（仅退款 / 退货退款）
 * 由 Customer_Service_FuWuLeiXing_Activity_One 打开，Bundle 中：
 * int restype（0 仅退款，1 退货退款），int myType（仅 restype 0 时：101 可选货物状态，100 未发货），
 * String title, sku, jiage, cont, id（订单商品ID）, url, OrdResPrice（最多可退金额）。
 * 退款原因来自 /client/ordresreason/getlist，提交到 /client/ordres/addordres。
 */
public class Customer_Service_FuWuLeiXing_Activity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    //物品名称
    @ViewInject(R.id.text_title)
    private TextView text_title;
    //规格
    @ViewInject(R.id.text_label)
    private TextView text_label;
    //价格
    @ViewInject(R.id.text_refund_pice)
    private TextView text_refund_pice;
    //数量
    @ViewInject(R.id.text_refund_pice_cont)
    private TextView text_refund_pice_cont;
    //缩略图
    @ViewInject(R.id.drawee_view)
    private SimpleDraweeView drawee_view;
    //货物状态
    @ViewInject(R.id.lv_huowu_zhuangtai)
    private LinearLayout lv_huowu_zhuangtai;
    @ViewInject(R.id.tv_zhuangtai)
    private TextView tv_zhuangtai;
    //退款原因
    @ViewInject(R.id.lv_huowu_yuanyin)
    private LinearLayout lv_huowu_yuanyin;
    @ViewInject(R.id.tv_yuanyin)
    private TextView tv_yuanyin;
    //退款金额
    @ViewInject(R.id.ed_refund_price)
    private EditText ed_refund_price;
    //最多可退
    @ViewInject(R.id.tv_refund_max)
    private TextView tv_refund_max;
    //退款说明
    @ViewInject(R.id.ed_kefujieru_problem)
    private EditText ed_kefujieru_problem;
    //提交
    @ViewInject(R.id.btn_fuwu_submit)
    private Button btn_fuwu_submit;

    @ViewInject(R.id.snpl_moment_add_photos)
    private BGASortableNinePhotoLayout mPhotosSnpl;

    /**
     * Read from the Intent with a default of 0, while myType defaults to 100, so an Intent without
     * these extras behaves like a refund-only request for unshipped goods.
     */
    private int restype;
    private int myType;
    private String goodsID;
    private String title;
    private String msku;
    private String jiage;
    private String shopcont;
    private String imgurl;
    /**
     * Upper refund limit as text; it is used only when hasMaxPrice accepts it.
     */
    private String ordResPrice;

    //货物状态：0未到货 1已到货，-1 未选择
    private int receiveStatus = -1;
    /**
     * Index order matches the receiveStatus codes: picking position 0 stores 0 (not received), and
     * position 1 stores 1.
     */
    private String[] ZhuangTaiArray = {"未收到货", "已收到货"};
    //退款原因
    private List<CustomerServiceYuanYinBean> mYuanYinBean = new ArrayList<>();
    /**
     * Built on the main thread from mYuanYinBean with one description per index; it is null until
     * the first successful fetch.
     */
    private String[] YuanYinArray;
    /**
     * Index into both mYuanYinBean and YuanYinArray; it is -1 until the user picks a reason.
     */
    private int YY_TAG = -1;

    /**
     * Reused across attempts; createAddOrdRes sets its fields again on each submission.
     */
    FuWuLeiXingBean mFuWuLeiXingBean = new FuWuLeiXingBean();
    /**
     * Cleared at the start of each submission, so photos from an earlier attempt are not sent
     * twice.
     */
    private List<FuWuLeiXingBean.ImgBean> chieddata = new ArrayList<>();
    /**
     * Loading popup shown by toSubmit; the submit result handlers dismiss it, so it must exist
     * before any message with code 0, 1 or -1 arrives.
     */
    BasePopupView popupView;

    /**
     * The RC_* values are request codes for startActivityForResult; PRC_PHOTO_PICKER is a
     * permission request code, so it can share the value 1 with RC_CHOOSE_PHOTO because the two
     * arrive through different callbacks.
     */
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_PHOTO_PREVIEW = 2;
    private static final int PRC_PHOTO_PICKER = 1;

    /*
     * 1 提交成功，0/-1 提交失败，3 原因列表成功，4 原因列表失败
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(String.valueOf(msg.obj));
                    break;
                case 3:
                    onYuanYinSuccess(String.valueOf(msg.obj));
                    break;
                case 4:
                    onYuanYinFailed(String.valueOf(msg.obj));
                    break;
                // Every code other than 1, 3 and 4, including 0 and -1 from the submit callbacks,
                // ends up in onDataFailed.
                default:
                    onDataFailed(String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局中有 SimpleDraweeView，须在 setContentView 之前初始化 Fresco
        Fresco.initialize(this);
        setContentView(R.layout.activity_customer_service_fuwuleixing);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        restype = intent.getIntExtra("restype", 0);
        myType = intent.getIntExtra("myType", 100);
        goodsID = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        msku = intent.getStringExtra("sku");
        jiage = intent.getStringExtra("jiage");
        shopcont = intent.getStringExtra("cont");
        imgurl = intent.getStringExtra("url");
        ordResPrice = intent.getStringExtra("OrdResPrice");
        mPhotosSnpl.setDelegate(this);
        initToolbar();
        initfinVeiw();
        // The reasons are requested at once, so the list is usually ready before the user opens
        // the picker.
        createGetYuanYin();
    }

    private void initToolbar() {
        mToolBar.setTitle(restype == 1 ? "申请退货退款" : "申请退款");
        mToolBar.setNavigationIcon(R.mipmap.zuo);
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
        text_refund_pice.setText("￥" + jiage);
        text_refund_pice_cont.setText("x" + shopcont);
        Glide.with(this).load(imgurl).into(drawee_view);

        // 仅退款且商品已发货（myType 101）时由用户选择货物状态；
        // 未发货（myType 100）为未到货，退货退款为已到货
        if (restype == 0 && myType == 101) {
            // Example: restype 0 with myType 101 shows the row and leaves receiveStatus at -1
            // until a choice is made; restype 0 with myType 100 hides it and sends 0; restype 1
            // hides it and sends 1.
            lv_huowu_zhuangtai.setVisibility(View.VISIBLE);
            receiveStatus = -1;
        } else {
            lv_huowu_zhuangtai.setVisibility(View.GONE);
            receiveStatus = restype == 1 ? 1 : 0;
        }

        // Only a limit that parses fills the amount and the hint; for example "99.50" fills both,
        // while null or "abc" leaves the amount empty.
        if (hasMaxPrice()) {
            ed_refund_price.setText(ordResPrice);
            tv_refund_max.setText("最多可退￥" + ordResPrice);
        } else {
            tv_refund_max.setText("");
        }
    }

    /**
     * BigDecimal is used here only to test the text; the parsed value is discarded, and toSubmit
     * parses again for the comparison.
     */
    private boolean hasMaxPrice() {
        if (TextUtils.isEmpty(ordResPrice)) {
            return false;
        }
        try {
            new BigDecimal(ordResPrice);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /*
     * 选择货物状态
     */
    @OnClick(R.id.lv_huowu_zhuangtai)
    public void toZhuangTai(View view) {
        // The current receiveStatus is passed as the checked position, so -1 opens with nothing
        // checked and a later opening shows the earlier choice.
        new XPopup.Builder(this).asCenterList("货物状态", ZhuangTaiArray,
                null, receiveStatus, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        receiveStatus = position;
                        tv_zhuangtai.setText(text);
                    }
                }).show();
    }

    /*
     * 选择退款原因
     */
    @OnClick(R.id.lv_huowu_yuanyin)
    public void toYuanYin(View view) {
        // Until the reasons arrive the picker cannot open; this tap starts another fetch, and the
        // user must tap again afterwards.
        if (YuanYinArray == null || YuanYinArray.length == 0) {
            ToastUtils.show(this, "正在获取退款原因，请稍后");
            createGetYuanYin();
            return;
        }
        new XPopup.Builder(this).asCenterList("退款原因", YuanYinArray,
                null, YY_TAG, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        YY_TAG = position;
                        tv_yuanyin.setText(text);
                    }
                }).show();
    }

    /*
     * 提交
     */
    @OnClick(R.id.btn_fuwu_submit)
    public void toSubmit(View view) {
        String price = ed_refund_price.getText().toString().trim();
        // The goods-status check applies only when the row is visible; otherwise receiveStatus was
        // already fixed in initfinVeiw.
        if (lv_huowu_zhuangtai.getVisibility() == View.VISIBLE && receiveStatus < 0) {
            ToastUtils.show(this, "请选择货物状态");
            return;
        }
        // Also rejects an index that no longer fits the list, for example after a later fetch
        // returned fewer reasons.
        if (YY_TAG < 0 || YY_TAG >= mYuanYinBean.size()) {
            ToastUtils.show(this, "请选择退款原因");
            return;
        }
        BigDecimal applied;
        try {
            // Parsing rejects empty or non-numeric text and keeps decimal amounts exact for the
            // comparisons below.
            applied = new BigDecimal(price);
        } catch (NumberFormatException e) {
            ToastUtils.show(this, "请输入正确的退款金额");
            return;
        }
        if (applied.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtils.show(this, "请输入正确的退款金额");
            return;
        }
        // Example: with a limit of "50", "50.00" passes because compareTo ignores scale, "50.01"
        // is refused, and "0" was already refused above.
        if (hasMaxPrice() && applied.compareTo(new BigDecimal(ordResPrice)) > 0) {
            ToastUtils.show(this, "退款金额不能超过￥" + ordResPrice);
            return;
        }
        if (ed_kefujieru_problem.getText().toString().trim().isEmpty()) {
            ToastUtils.show(this, "请填写退款说明");
            return;
        }
        // The popup cannot be closed by back or by tapping outside, so it stays up until a submit
        // result dismisses it.
        popupView = new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading("正在提交数据")
                .show();
        // Only at this point does the exact amount become a double, the type the request bean
        // takes.
        createAddOrdRes(applied.doubleValue());
    }

    /*
     * 获取退款原因
     */
    public void createGetYuanYin() {
        // Mode 0 is MODE_PRIVATE; the token comes from the "userInfo" file that sign-up also
        // writes, and an empty string is sent if none is saved.
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token = userInfo.getString("token", "");
        NetUtil.doLoginGet("https://api.shop.example/client/ordresreason/getlist", token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！获取退款原因失败！");
                Message message = Message.obtain();
                message.what = 4;
                message.obj = "网络连接失败";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    String result = response.body().string().trim();
                    JSONObject jsonObj = JSON.parseObject(result);
                    LogUtil.i("response", result);
                    // A missing Flag, a null body or non-JSON text throws and is caught below as
                    // code 4.
                    if (jsonObj.getBoolean("Flag")) {
                        LogUtil.i("Data", JSON.toJSONString(jsonObj.get("Data")));
                        // 在工作线程解析，收到消息 3 后在主线程生成名称数组
                        final List<CustomerServiceYuanYinBean> list = JSONArray.parseArray(JSON.toJSONString(jsonObj.get("Data")), CustomerServiceYuanYinBean.class);
                        // The Runnable is queued on the same handler before sendMessage, so the
                        // list is already in place when message 3 builds the names from it.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mYuanYinBean = list != null ? list : new ArrayList<CustomerServiceYuanYinBean>();
                            }
                        });
                        message.what = 3;
                    } else {
                        message.what = 4;
                    }
                    // The Message text is attached for both codes, though onYuanYinSuccess does
                    // not use it.
                    message.obj = jsonObj.getString("Message");
                } catch (Exception e) {
                    LogUtil.e("network error!", String.valueOf(e.getMessage()));
                    message.what = 4;
                    message.obj = "获取退款原因失败";
                }
                uiHandler.sendMessage(message);
            }
        });
    }

    private void onYuanYinSuccess(String msg) {
        if (mYuanYinBean == null) {
            mYuanYinBean = new ArrayList<>();
        }
        // The array is rebuilt in full on every success, so its indexes always match the current
        // mYuanYinBean.
        YuanYinArray = new String[mYuanYinBean.size()];
        for (int i = 0; i < mYuanYinBean.size(); i++) {
            YuanYinArray[i] = mYuanYinBean.get(i).getDescription();
        }
    }

    private void onYuanYinFailed(String msg) {
        LogUtil.e("退款原因", msg);
    }

    /*
     * 提交售后申请：Gson 按字段名（OrdResType, Identification, RefundReasonId, RefundReason,
     * ReceiveStatus, AppliedAmount, RefundDescription, Img[{Name, Base64str}]）生成 JSON
     */
    private void createAddOrdRes(double appliedAmount) {
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token = userInfo.getString("token", "");
        Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
        chieddata.clear();
        for (int i = 0; i < mPhotosSnpl.getData().size(); i++) {
            //转base64
            String imageName = "";
            FuWuLeiXingBean.ImgBean Imagebeandata = new FuWuLeiXingBean.ImgBean();
            // Backslashes become slashes, so the name is the last path segment for either
            // separator; for example "/sdcard/a/b.jpg" gives "b.jpg". A path with no separator
            // leaves the name empty.
            String s = mPhotosSnpl.getData().get(i).replaceAll("\\\\", "/");
            String data[] = s.split("/");
            if (data.length > 1) {
                imageName = data[data.length - 1];
            }
            LogUtil.i("imageName", imageName);

            FileInputStream inputStream = null;
            String result = null;
            try {
                inputStream = new FileInputStream(mPhotosSnpl.getData().get(i));
                // The buffer is sized by available() and filled with a single read, and those
                // bytes are base64-encoded with Base64.DEFAULT.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                result = Base64.encodeToString(buffer, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A photo that could not be read is left out of the request instead of failing the
            // whole submission.
            if (result == null) {
                continue;
            }
            Imagebeandata.setName(imageName);
            // Each image is sent as a data URI with a JPEG type, whatever the file's actual
            // format.
            Imagebeandata.setBase64str("data:image/jpeg;base64," + result);
            chieddata.add(Imagebeandata);
        }

        //退款=1,退货退款=2
        mFuWuLeiXingBean.setOrdResType(restype == 1 ? 2 : 1);
        mFuWuLeiXingBean.setIdentification(goodsID);
        // YY_TAG is in range here because toSubmit checked it against mYuanYinBean before calling.
        mFuWuLeiXingBean.setRefundReasonId(mYuanYinBean.get(YY_TAG).getIdentification());
        mFuWuLeiXingBean.setRefundReason(mYuanYinBean.get(YY_TAG).getDescription());
        mFuWuLeiXingBean.setReceiveStatus(receiveStatus);
        mFuWuLeiXingBean.setAppliedAmount(appliedAmount);
        mFuWuLeiXingBean.setRefundDescription(ed_kefujieru_problem.getText().toString().trim());
        mFuWuLeiXingBean.setImg(chieddata);
        String jsonreg = mGson.toJson(mFuWuLeiXingBean);
        // The token is passed as the last argument of doLoginPost.
        NetUtil.doLoginPost("https://api.shop.example/client/ordres/addordres", FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonreg), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！", "网络请求失败！提交售后申请失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络连接失败";
                uiHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                try {
                    String res = response.body().string().trim();
                    JSONObject newsbean = JSON.parseObject(res);
                    LogUtil.i("response", res);
                    if (newsbean.getBoolean("Flag")) {
                        LogUtil.i("Data", JSON.toJSONString(newsbean.get("Data")));
                        msg.what = 1;
                    } else {
                        msg.what = 0;
                    }
                    // A reply without Message leaves obj null; String.valueOf in the handler turns
                    // it into "null", which onDataFailed leaves out of the toast.
                    msg.obj = newsbean.getString("Message");
                } catch (Exception e) {
                    LogUtil.e("network error!", String.valueOf(e.getMessage()));
                    msg.what = 0;
                    // An empty text makes the failure toast show only its fixed prefix.
                    msg.obj = "";
                }
                uiHandler.sendMessage(msg);
            }
        }, token);
    }

    public void onDataSuccess(String msg) {
        // Waits 300 ms for the popup to close, then shows the toast and finishes, returning to the
        // page that opened this form.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(Customer_Service_FuWuLeiXing_Activity.this, "提交成功");
                finish();
            }
        });
    }

    public void onDataFailed(final String msg) {
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                // A real message is appended to the prefix, while "null" leaves just the prefix;
                // the form stays open for another attempt.
                ToastUtils.show(Customer_Service_FuWuLeiXing_Activity.this, "提交失败，请重新提交" + ("null".equals(msg) ? "" : msg));
            }
        });
    }

    /**
     * 选择图片
     */
    @AfterPermissionGranted(PRC_PHOTO_PICKER)
    private void choicePhotoWrapper() {
        // 申请权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // If permissions are missing, requestPermissions asks for them; once they are granted, the
        // @AfterPermissionGranted annotation makes EasyPermissions call this method again, which
        // then opens the picker.
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "ZbPhotoPickerTakePhoto");
            // The picker may fill only the free slots: the layout's maximum minus the photos
            // already shown.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir) // 拍照后照片的存放目录
                    .maxChooseCount(mPhotosSnpl.getMaxItemCount() - mPhotosSnpl.getItemCount()) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .build();
            startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_PHOTO_PICKER, perms);
        }
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<String> models) {
        choicePhotoWrapper();
    }

    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        mPhotosSnpl.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        Intent photoPickerPreviewIntent = new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models) // 当前预览的图片路径集合
                .selectedPhotos(models) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .isFromTakePhoto(false) // 是否是拍完照后跳转过来
                .build();
        // The preview can deselect photos; its result replaces the layout's list in
        // onActivityResult.
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the annotated picker method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == PRC_PHOTO_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the existing photos, while preview results replace the
        // whole list so deselections take effect; any other result, including a cancel, changes
        // nothing.
        if (resultCode == RESULT_OK && requestCode == RC_CHOOSE_PHOTO) {
            mPhotosSnpl.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (resultCode == RESULT_OK && requestCode == RC_PHOTO_PREVIEW) {
            mPhotosSnpl.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }
}
