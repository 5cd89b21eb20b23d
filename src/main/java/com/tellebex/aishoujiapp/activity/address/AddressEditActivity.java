/*
 * Loads one saved address into the add form's layout, lets the user change or delete it, and
 * submits the update. onCreate reads the "adressId" and "selectDEL" extras and calls initgetData,
 * whose GET reply is parsed into adsEditbean on the OkHttp thread and reported to uiHandler as
 * code 2 or 3; code 2 fills the form. Deleting reuses initgetData with the delete URL after
 * setting AdsTag to 1, which turns the next code 2 into closing the screen. Saving posts the form
 * with the address ID, and the back key always asks before leaving.
 */
package com.tellebex.aishoujiapp.activity.address;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.suke.widget.SwitchButton;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.AddressEditBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RoundCornerDialog;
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

/**
 * 修改收货地址
 */
public class AddressEditActivity extends AppCompatActivity {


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
     * The delete row, hidden when the "selectDEL" extra is "yes" and shown for any other value or
     * none.
     */
    @ViewInject(R.id.rl_dell_addr)
    private RelativeLayout dell_ads;

    String mProvince;
    String mCity;
    String mDistrict;
    String mProvinceID;
    String mCityID;
    String mDistrictID;
    /**
     * Address ID from the launching intent. It is appended to both GET URLs and sent as
     * "Identification" on save, so a missing extra puts "null" into the URL path.
     */
    String Adressid;
    /**
     * Written by initgetData's response callback on a network thread and read by onGetDataSuccess
     * on the main thread. The handler message, sent after the write, orders the two.
     */
    AddressEditBean adsEditbean = new AddressEditBean();

    Boolean IsDefault = false;
    /**
     * Both endpoints take the address ID appended as the last path segment.
     */
    final String getData = "https://mall-server.example/client/useraddress/getuseraddress/";
    final String delAdss = "https://mall-server.example/client/useraddress/delete/";

    /**
     * Stays 0 while loading and is set to 1 when a delete is confirmed. onGetDataSuccess uses it
     * to tell a load reply from a delete reply, since both arrive as code 2.
     */
    int AdsTag = 0;
    /**
     * getStringExtra overwrites this default, leaving null when the extra is absent; only "yes"
     * hides the delete row.
     */
    String isDel = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the add screen's layout; initToolbar replaces the title.
        setContentView(R.layout.activity_address_add);
        ViewUtils.inject(this);
        Intent intent =getIntent();
        Adressid = intent.getStringExtra("adressId");
        isDel = intent.getStringExtra("selectDEL");
        initToolbar();
        // The reply reaches uiHandler on the main thread only after onCreate returns, so the
        // switch listener set below already exists when the form is filled.
        initgetData(Adressid,getData);

        // 设置按钮状态改变事件
        btn_moren.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked){
                    IsDefault = true;
                    tv_adsmoren.setText("已设为默认地址");
                }else {
                    IsDefault = false;
                    tv_adsmoren.setText("未设为默认地址");
                }
            }
        });
        mTxtAddress.setFocusable(false);
    }

    /**
     * Serves both load and delete, with the URL deciding which. Either way, Flag true gives code
     * 2, Flag false or a network error gives code 3, and each call sets the delete row's
     * visibility again.
     */
    private void initgetData(String id,String url){
        // 根据传值选择是否显示删除地址
        if ("yes".equals(isDel)){
            dell_ads.setVisibility(View.GONE);
        }else {
            dell_ads.setVisibility(View.VISIBLE);
        }
        // 获取本地存储实例对象
        SharedPreferences sp = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // 读取本地存储的token
        String token = sp.getString("token", "");
        NetUtil.doLoginGet(url+id, token, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = 3;
                message.obj = "网络请求失败！";
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取响应回来的内容
                String res = response.body().string().trim();
                JSONObject resObj = JSON.parseObject(res);
                LogUtil.i("response",res);
                // On success, the Data object is re-serialized and parsed into AddressEditBean,
                // replacing adsEditbean before the message is sent.
                Message message = Message.obtain();
                //通过返回的Flag参数判断操作是否成功
                if (resObj.getBoolean("Flag")){
                    //判断操作成功后，获取Data数据。
                    adsEditbean = JSONArray.parseObject(JSON.toJSONString(resObj.get("Data")),AddressEditBean.class);
                    //更新主线程UI
                    message.what = 2;
                    message.obj = resObj.getString("Message");
                }else {
                    message.what = 3;
                    message.obj = resObj.getString("Message");
                }
                message.obj = resObj.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Needed because the layout is the add screen's.
        mToolBar.setTitle("修改收货地址");

        // Posts the update with no loading popup; the result arrives through uiHandler as code 1,
        // or another code on failure.
        mToolBar.setRightTextButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInput()) {
                    createAddress();
                }
            }
        });
    }

    @OnClick(R.id.address)
    public void showCityPickerView(View view) {        //"选择城镇"标签的单击事件
        // Choosing a region hides the keyboard again and replaces the IDs loaded from the server
        // with the new ones.
        new AddressPickerView.Builder(this, new AddressPickerView.OnAddressListener() {
            @Override
            public void onSelected(String province, String provinceID, String city, String cityID, String county, String countyID) {
                //隐藏软键盘
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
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

    @OnClick(R.id.rl_dell_addr)
    public void showDelads(View view) {
        // Only the confirm button acts, since the cancel listener is null. Confirming sets AdsTag
        // to 1 and issues GET delete/{id} through initgetData.
        new XPopup.Builder(this)
                .asConfirm("删除地址", "您是否要删除当前地址",
                        "取消", "确定",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AdsTag = 1;
                                initgetData(Adressid,delAdss);
                            }
                        }, null, false)
                .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                .show();
    }

    /**
     * Same body as the add screen plus "Identification". The region IDs are the loaded ones unless
     * the picker changed them, and the text is sent untrimmed.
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
        map.put("Identification",Adressid);
        map.put("IsDefault",IsDefault);

        // fastJson自动转换为json字符串
        String jsonString= JSON.toJSONString(map);
        String url = "https://mall-server.example/client/useraddress/update";

        // 构建body请求
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // 提交修改地址请求
        NetUtil.doLoginPost(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                // Ends with a comma because onSaveFailed appends the retry prompt, giving
                // "网络请求失败，请重新提交".
                message.what = -1;
                message.obj = "网络请求失败，";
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
                JSONObject resObj = JSON.parseObject(res);
                LogUtil.i("response",res);
                Message message = Message.obtain();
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
                uiHandler.sendMessage(message);
            }
        }, token);
    }

    /**
     * Codes 2 and 3 come from initgetData (load or delete), and code 1 comes from a successful
     * save. Any other value, 0 or -1, comes from a failed save.
     */
    private Handler uiHandler =new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 2:        //获取数据成功。
                    onGetDataSuccess(msg.obj.toString());
                    break;
                case 3:
                    onGetDataFailed(msg.obj.toString());         //获取数据失败
                    break;
                case 1:        //提交成功。
                    onSaveSuccess(msg.obj.toString());
                    break;
                default:
                    onSaveFailed(msg.obj.toString());         //提交失败
                    break;
            }
        }
    };

    /**
     * With AdsTag 0, copies the bean into the form, including the three region IDs, so a save
     * without re-picking sends the stored region; the region name fields stay null. With AdsTag 1,
     * the delete succeeded and the screen closes with a toast.
     */
    private void onGetDataSuccess(String json){
        if (AdsTag == 0){
            mEditConsignee.setText(adsEditbean.getName());
            mEditPhone.setText(adsEditbean.getPhoneNumber());
            mTxtAddress.setText(adsEditbean.getProvinceName()+adsEditbean.getCityName()+adsEditbean.getCountyName());
            mEditAddr.setText(adsEditbean.getAddress());
            mProvinceID = adsEditbean.getProvince();
            mCityID = adsEditbean.getCity();
            // The label is set below from the same value, so it matches the switch whether or not
            // setChecked fires the listener.
            btn_moren.setChecked(adsEditbean.getDefault());
            mDistrictID = adsEditbean.getCounty();
            if (adsEditbean.getDefault()){
                tv_adsmoren.setText("已设为默认地址");
            }else {
                tv_adsmoren.setText("未设为默认地址");
            }
        }else {
            finish();
            ToastUtils.show(this,"修改成功");
        }
    }

    /**
     * Load and delete failures both only toast. The form stays as it was, which is empty if the
     * first load failed.
     */
    private void onGetDataFailed(String json){
        ToastUtils.show(this,json);
    }

    /**
     * 提交成功的回调
     * @param json json
     */
    public void onSaveSuccess (String json) {
        // Closes at once, with no toast or delay.
        finish();
    }

    /**
     * 提交失败的回调
     * @param json json
     */
    public void onSaveFailed (String json) {
        // Keeps the form open; the text is the server or network message followed by the retry
        // prompt.
        Toast.makeText(this, json+"请重新提交", Toast.LENGTH_LONG).show();
    }

    /**
     * 判断输入框是否输入格式正确
     * @return isInput
     */
    private boolean isInput () {
        // Same checks in the same order as the add screen. For example, a phone typed as "
        // 13800000000 " trims to 11 characters and passes.
        if (TextUtils.isEmpty(mEditConsignee.getText().toString().trim())) {
            Toast.makeText(this, "请填写收件人姓名", Toast.LENGTH_SHORT).show();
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
            Toast.makeText(this, "请选择省市县地址", Toast.LENGTH_SHORT).show();
            mTxtAddress.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(mEditAddr.getText().toString().trim())) {
            Toast.makeText(this, "详细地址最少4个字符", Toast.LENGTH_SHORT).show();
            mEditAddr.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the dialog always appears, even when nothing was
        // edited.
        showDeleteDialog();
    }

    /**
     * 返回时提示框
     */
    private void showDeleteDialog() {
        // 实例化对话框控件
        View contentView = View.inflate(this, R.layout.dialog_two_btn, null);
        // The dialog closes only through its buttons: outside touches are off and keylistener
        // swallows the back key.
        final RoundCornerDialog roundCornerDialog = new RoundCornerDialog(
                this, 0, 0, contentView, R.style.RoundCornerDialog);
        roundCornerDialog.show();
        roundCornerDialog.setCanceledOnTouchOutside(false);
        roundCornerDialog.setOnKeyListener(keylistener);
        // 设置对话框各个ID
        TextView tv_message = contentView.findViewById(R.id.tv_message);
        TextView confirmBtn = contentView.findViewById(R.id.tv_logout_confirm);
        TextView cancelBtn = contentView.findViewById(R.id.tv_logout_cancel);
        // The confirm view, labelled "继续编辑", only dismisses the dialog; the cancel view, labelled
        // "退出编辑", also closes the activity.
        confirmBtn.setText("继续编辑");
        cancelBtn.setText("退出编辑");
        tv_message.setText("您的页面尚未保存，是否退出？");
        // 设置确认按钮事件
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
            }
        });
        // 设置取消按钮事件
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                roundCornerDialog.dismiss();
                AddressEditActivity.super.finish();
            }
        });
    }

    // 拦截对话框的返回键
    DialogInterface.OnKeyListener  keylistener  = new DialogInterface.OnKeyListener(){
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returns true for back key events with repeat count 0, both press and release, so
            // back can't close the dialog. Repeats and other keys return false and get default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            }
            return false;
        }
    };
}
