/*
 * Collects a new delivery address and sends it to the server. The toolbar's right button runs
 * isInput, shows a blocking loading popup and calls createAddress. createAddress builds a JSON
 * body from the text fields, the region IDs chosen in the picker and the default switch, and posts
 * it with the token stored in the "userInfo" preferences. The OkHttp callback runs off the main
 * thread, so it only packs the outcome into a Message for uiHandler, which calls onSaveSuccess or
 * onSaveFailed on the main thread. Both of those dismiss the popup, so it must exist before the
 * request is sent.
 */
package com.tellebex.aishoujiapp.activity.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.suke.widget.SwitchButton;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.utils.selectadress.view.AddressPickerView;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;
import com.tellebex.aishoujiapp.widget.ClearEditText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AddressAddActivity extends AppCompatActivity {


    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    @ViewInject(R.id.edittxt_consignee)
    private ClearEditText mEditConsignee;

    @ViewInject(R.id.edittxt_phone)
    private ClearEditText mEditPhone;

    @ViewInject(R.id.txt_address)
    private EditText mTxtAddress;

    @ViewInject(R.id.edittxt_add)
    private ClearEditText mEditAddr;

    // 默认地址按钮
    @ViewInject(R.id.btn_moren)
    private SwitchButton btn_moren;

    @ViewInject(R.id.tv_adsmoren)
    private TextView tv_adsmoren;

    /**
     * Filled only by the picker's onSelected, so all six are null before any pick. Of these, only
     * the three ID fields are read again, by createAddress.
     */
    String mProvince;
    String mCity;
    String mDistrict;
    String mProvinceID;
    String mCityID;
    String mDistrictID;

    /**
     * Created by the toolbar click just before createAddress, then dismissed by onSaveSuccess or
     * onSaveFailed. Both of those dereference it without a check, so they rely on that order.
     */
    BasePopupView popupView;

    /**
     * Mirrors the default switch through its listener and is sent as the "IsDefault" field. It
     * stays false until the switch first changes.
     */
    Boolean IsDefault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        ViewUtils.inject(this);

        initToolbar();

        // 设置按钮状态改变事件
        btn_moren.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Runs on every toggle, keeping the flag and the label beside the switch in step.
                if (isChecked){
                    IsDefault = true;
                    tv_adsmoren.setText("已设为默认地址");
                }else {
                    IsDefault = false;
                    tv_adsmoren.setText("未设为默认地址");
                }
            }
        });
        // The region field can't take focus, so the keyboard never edits it and its text comes
        // only from the picker. isInput then compares that text with the prompt to tell whether a
        // region was picked.
        mTxtAddress.setFocusable(false);
    }


    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mToolBar.setRightTextButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes. The popup ignores back presses and
                // outside touches, so it stays up until onSaveSuccess or onSaveFailed dismisses
                // it.
                if (isInput()) {
                    // 保存时的等待提示框
                    popupView = new XPopup.Builder(AddressAddActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asLoading("保存中")
                            .show();

                    createAddress();

                }
            }
        });
    }

    @OnClick(R.id.address)
    public void showCityPickerView(View view) {        //"选择城镇"标签的单击事件
        // The callback stores names and IDs and shows the three names joined with no separator, so
        // names A, B and C give "ABC". The keyboard is hidden right after the picker opens, using
        // the clicked view's window token.
        new AddressPickerView.Builder(AddressAddActivity.this, new AddressPickerView.OnAddressListener() {
            @Override
            public void onSelected(String province, String provinceID, String city, String cityID, String county, String countyID) {
                mProvince = province;
                mCity = city;
                mDistrict = county;
                mProvinceID = provinceID;
                mCityID = cityID;
                mDistrictID = countyID;
                mTxtAddress.setText(province + city + county);

            }
        }).build().show();
        //隐藏软键盘
        ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(),0);

    }

    /**
     * Sends the raw field text, not the trimmed text that isInput checked, so leading or trailing
     * spaces reach the server. The region goes as the three picker IDs.
     */
    public void createAddress(){
        //获取控件的值，名称，电话，省市区，详细地址。
        String consignee    = mEditConsignee.getText().toString();
        String phone        = mEditPhone.getText().toString();
        String address      = mEditAddr.getText().toString();

        // 获取本地存储实例对象
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // 读取本地存储的token
        String token = sp.getString("token", "");
        // 封装待提交的地址信息
        Map<String, Object> map = new HashMap<>();

        map.put("Name",consignee);
        map.put("PhoneNumber",phone);
        map.put("Province",mProvinceID);
        map.put("City",mCityID);
        map.put("County",mDistrictID);
        map.put("Address",address);
        map.put("IsDefault",IsDefault);

        // fastJson自动转换为json字符串
        String jsonString=JSON.toJSONString(map);
        String url = "https://mall-server.example/client/useraddress/add";

        // 构建body请求
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // 提交新增地址请求
        NetUtil.doLoginPost(url, body, new Callback() {
            // A network error becomes code -1, which uiHandler handles like every code other than
            // 1, as a failure.
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            /**
             * 网络请求成功回调
             * @param call
             * @param response
             * @throws IOException
             */
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取响应回来的内容
                String res = response.body().string().trim();
                LogUtil.i("response",res);
                Message message = Message.obtain();
                // A body that isn't JSON, or one without Flag (unboxing the null Boolean throws),
                // lands in the catch and is reported as code 0 with a generic failure text. Any
                // reply that parses, whether it succeeded or not, carries the server's Message
                // text.
                try {
                    JSONObject resObj = JSON.parseObject(res);
                    //通过返回的Flag参数判断提交是否成功
                    if (resObj.getBoolean("Flag")){
                        LogUtil.i("Data",JSON.toJSONString(resObj.get("Data")));
                        message.what = 1;
                        message.obj = resObj.getString("Message");
                    }else {
                        message.what = 0;
                        message.obj = resObj.getString("Message");
                    }
                    message.obj = resObj.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "保存失败！";
                }
                uiHandler.sendMessage(message);
            }
        }, token);
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that creates the activity, the
     * main thread, and handleMessage can touch views. Code 1 means saved; any other code, 0 or -1,
     * means failed.
     */
    private Handler uiHandler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:        //提交成功。
                    onSaveSuccess(msg.obj.toString());
                    break;
                default:
                    onSaveFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * 提交成功的回调
     * @param json 返回的消息
     */
    public void onSaveSuccess (String json) {
        // Waits 300 ms before the popup goes, then toasts and finishes, so the popup is closed
        // before the screen closes.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(AddressAddActivity.this, "添加成功");
                finish();
            }
        });
    }

    /**
     * 提交失败的回调
     * @param json 返回的消息
     */
    public void onSaveFailed (String json) {
        // Shows the server or network text followed by the retry prompt. The form stays open with
        // its input, so the user can submit again.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AddressAddActivity.this, json+"请重新提交", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 判断输入框是否输入格式正确
     * @return
     */
    private boolean isInput () {
        // Checks run in order and stop at the first failure, which gets a toast and, for text
        // fields, focus. For example, a name "  A " trims to "A" (length 1) and fails the second
        // check, and a 10-digit phone fails the third.
        if (TextUtils.isEmpty(mEditConsignee.getText().toString().trim())) {
            Toast.makeText(this, "收件人姓名不能为空", Toast.LENGTH_SHORT).show();
            mEditConsignee.requestFocus();
            return false;
        } else if (mEditConsignee.getText().toString().trim().length() < 2) {
            Toast.makeText(this, "收件人姓名为 2-15个字符", Toast.LENGTH_SHORT).show();
            mEditConsignee.requestFocus();
            return false;
        } else if (mEditPhone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的手机号位数不正确", Toast.LENGTH_SHORT).show();
            mEditPhone.requestFocus();
            return false;
        } else if ("选择您的省市区".equals(mTxtAddress.getText().toString().trim())) {
            Toast.makeText(this, "请选择省市县", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(mEditAddr.getText().toString().trim())) {
            Toast.makeText(this, "详细地址最少4个字符", Toast.LENGTH_SHORT).show();
            mEditAddr.requestFocus();
            return false;
        }
        return true;
    }
}
