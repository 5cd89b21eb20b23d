/*
 * Shows the signed-in user's profile (nickname, gender, head image, user name, phone number) and
 * lets the user change the nickname and gender. Each request carries a token read from the
 * "userInfo" preferences. The callbacks run off the main thread, parse the fastjson reply into
 * UserData and post a Message to uiHandler, which then calls onProfileResult or onProfileFailed on
 * the main thread. MSGTAG is set before a request and decides what onProfileResult does with a
 * success; onStart sets it to 1 and refetches the whole profile. The password, phone and head
 * image rows open other screens.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.login.RetrievePWLoginActivity;
import com.tellebex.aishoujiapp.activity.login.ReviseLoginPwdActivity;
import com.tellebex.aishoujiapp.bean.UserMessageBeen;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SetAllActivity  extends AppCompatActivity {
    /**
     * Used twice: as the request code for the phone row's startActivityForResult and as the what
     * value that uiHandler treats as a server refusal.
     */
    private  static final int SMS_LOGIN=0;
    protected  static  Uri tempUri;

    /**
     * Filled by the network callbacks on an OkHttp thread and read on the main thread. It stays
     * null until the first successful reply, which is why the click handlers check it.
     */
    UserMessageBeen UserData;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.xingbie)
    private TextView txingbie;

    @ViewInject(R.id.mima)
    private LinearLayout mima;
    @ViewInject(R.id.shoujihao)
    private LinearLayout shoujihao;
    @ViewInject(R.id.lv_huiyuanming)
    private  LinearLayout lv_huiyuanming;


    @ViewInject(R.id.img_myhead)
    private CircleImageView myhead;
    @ViewInject(R.id.nicheng)
    private TextView nicheng;
    @ViewInject(R.id.huiyuanming)
    private TextView huiyuanming;
    @ViewInject(R.id.tv_change_phonenb)
    private TextView tv_change_phonenb;

    private String nichengstr;


    /**
     * Chooses which branch of onProfileResult handles the next success. It starts at 1, meaning a
     * full profile refresh. Nickname and gender changes set it to 2 or 3, and this class never
     * sets it back to 1.
     */
    private int MSGTAG=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setmine);
        //注册绑定布局
        ViewUtils.inject(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per requested name, so the screen closes if either the
        // camera or the storage permission is refused.
        rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (!permission.granted) {
                    //用户拒绝了该权限
                    SetAllActivity.this.finish();
                }
            }
        });
        // onStart also requests the profile and runs right after onCreate, so a fresh launch sends
        // this GET twice. Both successes go through the MSGTAG 1 branch.
        initGetUserMessage("https://api.app.example/client/user/getuserinformation");
        initToolbar();

    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAllActivity.this.finish();
            }
        });
    }
    @OnClick(R.id.lv_huiyuanming)
    public  void tohuiyuanminga(View view){
        ToastUtils.show(this, "会员名暂不允许修改");

    }
    @OnClick(R.id.img_myhead)
    public  void  toimageicon(View view){
        Intent intent=new Intent(SetAllActivity.this, ChangeHeadImgActivity.class);
        // The next screen reads the image under extra key "1" and gets "nourl" when the profile
        // has no head image, or has not arrived.
        if (UserData == null || UserData.getHeadImage().isEmpty()){
            intent.putExtra("1","nourl");
        }else {
            intent.putExtra("1",UserData.getHeadImage());
        }

        startActivity(intent);

    }
    @OnClick(R.id.nicheng)
    public void tonicheng(View view) {

        // The dialog opens with empty input and sends a request only on confirm. The typed text is
        // kept in nichengstr because the success branch shows that text, not anything from the
        // reply.
        new XPopup.Builder(this)
                .autoOpenSoftInput(true)
                .autoFocusEditText(false)
                .isRequestFocus(false)
                .asInputConfirm("修改昵称", null, "", "修改昵称(11个字以内)", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {

                        // Set before the request so the reply, whenever it arrives, takes the
                        // nickname branch of onProfileResult.
                        MSGTAG=2;
                        Map<String,Object> params =new HashMap<>();
                        // The map is serialized as JSON, so typing abc sends {"NickName":"abc"}.
                        params.put("NickName",text);
                        nichengstr=text;
                        initPOSTChangeserMessage("https://api.app.example/client/user/updatenickname/",params);


                    }
                })
                .bindLayout(R.layout.zb_xpopup_center_impl_confirm)
                .show();



    }
    @OnClick(R.id.huiyuanming)
    public  void  tohuiyuanming(View view){
        ToastUtils.show(this, "会员名暂不允许修改");
    }
    @OnClick(R.id.xingbie)
    public void toxingbie(View view) {

        // Index 0 is 男 and 1 is 女, the same mapping onProfileResult uses, so the current gender is
        // preselected. Until the profile has arrived there is nothing to change.
        if (UserData == null) {
            return;
        }
        int gender=UserData.getGender();
        // isFastClick returns true when the tap is allowed, which is at least 5 seconds after its
        // previous call; every call, allowed or not, restarts the 5 seconds. With taps at 0 s, 3
        // s, 7 s and 13 s, the first opens the list, 3 s and 7 s are refused because each is less
        // than 5 s after the one before, and 13 s opens it.
        if(checkUtils.isFastClick()){

            //请选择性别
            new XPopup.Builder(this)

                    .asCenterList("请选择性别", new String[]{"男", "女"},null,gender,new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // The label and UserData change before the server answers, so the new
                            // gender stays shown even if the request fails.
                            txingbie.setText(text);
                            UserData.setGender(position);
                            MSGTAG=3;
                            HashMap<String,Object> map=new HashMap<>();
                            // The position (0 or 1) goes in the URL path with an empty JSON body
                            // "{}". This POST and the GET below run at once and may answer in
                            // either order. Because MSGTAG is 3, each success only shows a toast
                            // and does not redraw the fields.
                            initPOSTChangeserMessage("https://api.app.example/client/user/updatenickgender/"+position,map);
                            initGetUserMessage("https://api.app.example/client/user/getuserinformation");
                        }
                    })
                    .show();

        }else {
            ToastUtils.show(this,"您的操作有些频繁哦");
        }
    }
    @OnClick(R.id.mima)
    public void tomima(View view) {
        startActivity(new Intent(SetAllActivity.this,ReviseLoginPwdActivity.class));
     }
    @OnClick(R.id.shoujihao)
    public void towangjimima(View view){
        Intent intent = new Intent(getApplicationContext(), RetrievePWLoginActivity.class);
        // Opens the retrieve-password screen and closes this one. The animation call after finish
        // sets the slide-left transition for that switch.
        startActivityForResult(intent, SMS_LOGIN);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
/**
 * The click timestamp is static, so the 5 second window is shared by every instance of this screen
 * for as long as the process lives.
 */
public static class checkUtils{
    /**
     * 防止短时间内快速点击造成的多次响应：距上次点击不足5秒时返回false
     */
    private static final int MIN_CLICK_DELAY_TIME = 5000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick = true;
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            isAllowClick = false;
        }
        lastClickTime = currentTime;
        return isAllowClick;
    }

}

    //POST网络请求更改用户信息
    private void initPOSTChangeserMessage(String url, Map<String,Object> parm) {

        // Mode 0 is MODE_PRIVATE. A missing token falls back to an empty string and the request is
        // still made.
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token = userInfo.getString("token", "");

        String json = JSON.toJSONString(parm);
        // Although it is built through FormBody, the body is the JSON text sent with a JSON media
        // type.
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        NetUtil.doLoginPost(url, body, new Callback() {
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
                // Runs on an OkHttp worker thread, so it only fills UserData and a Message; all
                // view work waits for uiHandler.
                String res = response.body().string().trim();
                LogUtil.i("response",res);

                Message message = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(res);
                    // A reply without Flag yields null. Unboxing that null in the if throws a
                    // NullPointerException, which the catch turns into what 0 with the generic
                    // failure text.
                    Boolean NetFlag = jsonObject.getBoolean("Flag");
                    if (NetFlag) {

                        message.what = 1;//成功标志
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        // The Data object is written back to JSON text and parsed into
                        // UserMessageBeen, so an update reply replaces UserData with whatever Data
                        // it carries.
                        UserData = com.alibaba.fastjson.JSONArray.parseObject(com.alibaba.fastjson.JSON.toJSONString(jsonObject.get("Data")), UserMessageBeen.class);
                        LogUtil.i("Userdata", String.valueOf(Data));
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                    // Overwrites obj in both branches with the server's Message. That text becomes
                    // the toast on failure and is passed to onProfileResult on success.
                    message.obj = jsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                }
                uiHandler.sendMessage(message);
            }
        },token);
    }



    /**
     * what -1 means a network failure and 0 (SMS_LOGIN) means a server-side refusal. Both end up
     * as a failure toast showing obj. A reply that arrives after the screen closed is dropped.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (isDestroyed()) {
                return;
            }
            switch (msg.what){
                case SMS_LOGIN:
                    onProfileFailed(msg.obj.toString());
                    break;
                case 1:
                    onProfileResult(msg.obj.toString());
                    break;
                default:
                    onProfileFailed(msg.obj.toString());
                    break;
            }

        }
    };

    //GET网络请求获得用户信息
    private void initGetUserMessage(String url) {
        SharedPreferences userInfo = getSharedPreferences("userInfo", 0);
        String token = userInfo.getString("token", "");
        // Same token lookup and reply handling as the POST path above; only the request itself
        // differs.
        NetUtil.doLoginGet(url,token, new Callback() {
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
                String res = response.body().string().trim();
                LogUtil.i("response",res);

                Message message = Message.obtain();
                try {
                    JSONObject jsonObject = JSON.parseObject(res);
                    Boolean NetFlag = jsonObject.getBoolean("Flag");
                    if (NetFlag) {

                        message.what = 1;//成功标志
                        JSONObject Data = jsonObject.getJSONObject("Data");
                        UserData = com.alibaba.fastjson.JSONArray.parseObject(com.alibaba.fastjson.JSON.toJSONString(jsonObject.get("Data")), UserMessageBeen.class);
                        LogUtil.i("Userdata", String.valueOf(Data));
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                    message.obj = jsonObject.getString("Message");
                } catch (RuntimeException e) {
                    message.what = 0;
                    message.obj = "网络请求失败！";
                }
                uiHandler.sendMessage(message);
            }
        });
    }

    //成功
    private void onProfileResult(String info) {
        // MSGTAG 1 redraws every field from UserData. Gender 0 shows 男 and any other value shows
        // 女, and an empty head image URL loads the bundled default_head drawable.
        if(1==MSGTAG){
            nicheng.setText(UserData.getNickName());
            if (UserData.getGender()==0){
                txingbie.setText("男");
            }else {
                txingbie.setText("女");
            }
            if (UserData.getHeadImage().isEmpty()){
                Glide.with(this).load(R.drawable.default_head).into(myhead);
            }else {
                Glide.with(this).load(UserData.getHeadImage()).into(myhead);
            }
            huiyuanming.setText(UserData.getUserName());
            tv_change_phonenb.setText(UserData.getPhoneNumber());
        }
        else if(2==MSGTAG){
            // Shows the text typed in the dialog, since the update reply is not read for the
            // nickname.
            nicheng.setText(nichengstr);
            ToastUtils.show(this, "操作成功");
        }else if(3==MSGTAG){
            ToastUtils.show(this, "操作成功");

        }
    }

    //失败
    private void onProfileFailed(String info) {

        // info is either the server's Message or the fixed network failure text.
        ToastUtils.show(this, info);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // This refetches each time the screen becomes visible again, such as after returning from
        // ChangeHeadImgActivity, and shows the whole profile again.
        MSGTAG=1;
        initGetUserMessage("https://api.app.example/client/user/getuserinformation");
    }
}
