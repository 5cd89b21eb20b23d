/*
 * Login screen offering phone-and-password sign-in and WeChat sign-in. Creating it removes the
 * stored token, push ID, password and user ID and logs out of JMessage, so opening it always ends
 * the current session. The phone path validates the input, shows a loading popup and posts the
 * phone number, the MD5 of the password and a device code; the network callback hands the outcome
 * to `handler`, whose success branch saves the token and push ID and returns to MainActivity. The
 * WeChat path authorizes through ShareSDK, posts the profile, and through `weichathandler` either
 * saves the session or opens the phone-binding screen. The fields mtoken, jPushID, WEIChat,
 * wechatmap and popupView carry state from the network callbacks to these handlers.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.im.android.api.JMessageClient;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.activity.mineactivity.PrivacyActivity;
import com.tellebex.aishoujiapp.utils.CustomClickListener;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.MD5Util;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginMineActivity extends AppCompatActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Checked in onActivityResult; SMS_LOGIN has the same value 0, so that check matches results
     * started with either code.
     */
    private static final int REQUEST_SIGNUP = 0;
    private static final int SMS_LOGIN = 0;
    private EditText _mobile_Text;
    private EditText _passwordText;
    private Button _loginButton;
    private Button _signupLink;
    private long exitTime;
    /**
     * Tab index from the "fragmentcart" extra, 0 when absent; only a successful phone login passes
     * it back to MainActivity as "gocat".
     */
    private int fragmenttag;

    private SQLiteDatabase sqlitedb = null;

    String account ="";
    String password = "";
    String userName = "";
    /**
     * Not assigned anywhere in this class, so onLoginSuccess stores 0 under "userId".
     */
    int userId = 0;
    /**
     * Written by the network callbacks before they send their handler message, then read by the
     * success methods on the handler's thread.
     */
    String mtoken = "";
    String jPushID = "";

    /**
     * Null until ViewUtils.inject runs in onCreate; the WeChat flow hides it while a request is
     * pending and shows it again on failure.
     */
    @ViewInject(R.id.lv_login)
    private LinearLayout lv_login;

    /**
     * 初始化
     */
    private void init() {

        // Must run after setContentView, or the findViewById calls below return null.
        SharedPreferences preferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);

        _mobile_Text = (EditText) findViewById(R.id.etxt_phone);
        _passwordText = (EditText) findViewById(R.id.etxt_pwd);
        _loginButton = (Button) findViewById(R.id.btn_login);
        _signupLink = (Button) findViewById(R.id.txt_toReg);

        // onLoginSuccess writes the phone number under "UserName", and toExitClear keeps that key,
        // so the last phone number is prefilled here.
        _mobile_Text.setText(preferences.getString("UserName", ""));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection must come after setContentView so that lv_login and the @OnClick methods bind
        // to views that exist.
        ViewUtils.inject(this);

        Intent intent = getIntent();
        fragmenttag = intent.getIntExtra("fragmentcart", 0);

        init();

        _loginButton.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                // validate already shows its own toast on failure, so the empty branch has nothing
                // left to do.
                if (!validate()) {
                }else {
                    // popupView must be set before login(), because both onLoginSuccess and
                    // onLoginFailed dismiss it; it cannot be dismissed by the user while the
                    // request runs.
                    popupView = new XPopup.Builder(LoginMineActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asLoading("登录中..")
                            .show();
                    login();
                }
            }

            @Override
            protected void onFastClick() {
                Toast.makeText(getBaseContext(),"请勿重复提交",Toast.LENGTH_LONG).show();
            }
        });

        _signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Start the Signup activity
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGNUP);
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Runs on every creation, so any saved token is removed and LoginCheckUtil.isLogin reports
        // false from here on.
        toExitClear();
    }

    @OnClick(R.id.txt_privacy)
    public void ongoyonghuxieyi(View view){
        Intent intent = new Intent(this ,PrivacyActivity.class);
        intent.putExtra("gotype","2");
        startActivity(intent);
    }

    @OnClick(R.id.txt_terms)
    public void ongoyinsixieyi(View view){
        Intent intent = new Intent(this,PrivacyActivity.class);
        intent.putExtra("gotype","1");
        startActivity(intent);
    }

    /**
     * Same as onBackPressed: returns to MainActivity on tab 0 and ignores fragmenttag.
     */
    @OnClick(R.id.iv_back)
    public void onback(View view){
        Intent intent = new Intent(this , MainActivity.class);
        intent.putExtra("gocat",0);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.ibtn_weichat)
    public void weichatlogin(View view){
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);	//调用微信
        weChat.SSOSetting(false);
        // Both branches clear the stored authorization, and authorize clears it again, so each tap
        // starts a new WeChat authorization.
        if(!weChat.isAuthValid()){
            weChat.removeAccount(true);           //每次登录的时候移除之前的授权信息
        }else{
            weChat.removeAccount(true);
        }
        authorize(weChat);
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Each ShareSDK result is forwarded as a message (1 for success, 2 for error, 3
                // for cancel), so the popup and toasts are created inside WeiChatIsLoginHandler.
                Message message = Message.obtain();
                message.what = 1;
                message.obj = platform;
                WeiChatIsLoginHandler.sendMessage(message);

            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Message message = Message.obtain();
                message.what = 2;
                message.obj = platform;
                WeiChatIsLoginHandler.sendMessage(message);
            }
            @Override
            public void onCancel(Platform platform, int i) {
                Message message = Message.obtain();
                message.what = 3;
                message.obj = platform;
                WeiChatIsLoginHandler.sendMessage(message);
            }
        });
    }

    /**
     * 授权
     *
     * @param plat 平台对象
     */
    private void authorize(Platform plat) {
        // A null platform does nothing, and no listener result will follow.
        if (plat == null) {
            return;
        }
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
        plat.showUser(null);   //获取授权
    }

    Message message = Message.obtain();

    /**
     * A Handler built without a Looper binds to the thread that creates this activity, which is
     * where handleMessage runs.
     */
    private Handler WeiChatIsLoginHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){

                // Shows a new loading popup and hides the login form before posting the profile;
                // onWeiChatLoginSuccess or onWeiChatLoginFailed later dismisses this popup.
                case 1:
                    //成功
                    popupView = new XPopup.Builder(LoginMineActivity.this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asLoading("授权登录中..")
                            .show();
                    lv_login.setVisibility(View.GONE);
                    Platform platform = (Platform)msg.obj;
                    WeiChatloginSucess(platform);
                    break;
                case 2:
                    //失败
                    Toast.makeText(LoginMineActivity.this ,"授权登录失败",Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    //取消
                    Toast.makeText(LoginMineActivity.this ,"授权登录取消",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //成功后获取的用户资料
    Map<String,String> wechatmap;
    /**
     * The profile is copied into wechatmap before the account is removed, and kept as a field
     * because onWeiChatLoginSuccess passes its four values to the phone-binding screen.
     */
    private void WeiChatloginSucess(Platform platform){
        //微信获取的资料
        String username = platform.getDb().getUserName();
        String unionid = platform.getDb().get("unionid");
        String openid = platform.getDb().get("openid");
        String headImage = platform.getDb().getUserIcon();
        wechatmap = new HashMap<>();
        wechatmap.put("UnionId",unionid);
        wechatmap.put("OpenId",openid);
        wechatmap.put("Nickname",username);
        wechatmap.put("HeadImage",headImage);
        subWeiChatmsg();
        platform.removeAccount(true);
    }
    /**
     * 2 until a server reply arrives; 0 means the server logged the user in, and 1 means a phone
     * number must be bound. onWeiChatLoginSuccess only acts on 0 or 1.
     */
    int WEIChat = 2;
    private void subWeiChatmsg(){
        String jsonstr = JSON.toJSONString(wechatmap);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
        LogUtil.d("是否绑定Json",jsonstr);
        String url = "https://api.mall.example/client/userextension/wechatlogin";
        NetUtil.doPost(url,body,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = "获取失败！";
                weichathandler.sendMessage(message);
                LogUtil.e("微信登录失败！", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    String result = response.body().string().trim();
                    JSONObject responseJson = JSON.parseObject(result);
                    // "Flag" true always yields message 1; "Code" then picks the branch. For
                    // example, Flag true with Code 3 sets WEIChat to 1, which leads to the binding
                    // screen. A missing Flag or Code unboxes null and throws, and the catch below
                    // turns that into a failure.
                    if (responseJson.getBoolean("Flag")) {

                        if(responseJson.getInteger("Code") == 0){
                            WEIChat = 0;
                            mtoken = responseJson.getString("Token");
                            jPushID = responseJson.getString("Data");
                        }else{
                            WEIChat = 1;
                        }

                        message.what = 1;
                        message.obj = responseJson.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = responseJson.getString("Message");
                    }
                } catch (Exception e) {
                    // Only a NullPointerException is logged, but every exception ends as failure
                    // message 0.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "获取失败！";
                }
                // Exactly one message is sent per response, so the popup is always dismissed by
                // one of the two branches.
                weichathandler.sendMessage(message);
            }
        });
    }
    /**
     * Opens SMS login and finishes this screen right away; the forgot-password link below does the
     * same with RetrievePWActivity.
     */
    @OnClick(R.id.txt_toMobile)
    public void getsmslogin(View view){
        Intent intentregster = new Intent(getApplicationContext(), SignPhoneActivity.class);
        startActivityForResult(intentregster, SMS_LOGIN);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    @OnClick(R.id.txt_forgetpwd)
    public void getforgetpwd(View view){
        Intent intent = new Intent(getApplicationContext(), RetrievePWActivity.class);
        startActivityForResult(intent, SMS_LOGIN);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Sends the field text untrimmed, while validate only checked the trimmed value.
     */
    public void login() {
        account = _mobile_Text.getText().toString();
        password = _passwordText.getText().toString();

        postLoginRequest(account, password);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK reply to request code 0 closes this screen.
        if (requestCode == REQUEST_SIGNUP) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Shared by both login paths; each success or failure method dismisses whichever popup was
     * assigned last.
     */
    BasePopupView popupView;

    /**
     * The server message in text is not shown. The phone number is saved under both "account" and
     * "UserName", and commit writes synchronously, so the values are stored before MainActivity
     * starts.
     */
    public void onLoginSuccess(String text) {
        LogUtil.e("jpunshsad",jPushID);
        Toast.makeText(getBaseContext(), "登录成功",  Toast.LENGTH_LONG).show();
        _loginButton.setEnabled(true);

        SharedPreferences preferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account",account);
        editor.putString("jPushID",jPushID.trim());
        editor.putString("UserName",account);
        editor.putInt("userId",userId);
        editor.putString("token",mtoken);
        editor.commit();

        // XPopup dismisses the popup after 300 ms and then runs the runnable, so navigation
        // happens only after the loading view closes.
        popupView.delayDismissWith(300,new Runnable() {
            @Override
            public void run() {
                Intent intent1=new Intent(LoginMineActivity.this,MainActivity.class);
                intent1.putExtra("gocat", fragmenttag);
                startActivity(intent1);
                finish();
            }
        });
    }

    /**
     * text is either the server's "Message" or the fixed "登录失败！" from the network callback.
     */
    public void onLoginFailed(String text) {
        popupView.delayDismissWith(300,new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), text,  Toast.LENGTH_LONG).show();
                _loginButton.setEnabled(true);
            }
        });
    }

    /**
     * Checks run in order: empty phone, phone length not 11, password empty or outside 6 to 18
     * characters, then the pattern. For example, "abc12" fails on length with the first password
     * toast, while "abc-123" passes the length check but fails the pattern because of the hyphen.
     * Only the phone checks move focus.
     */
    public boolean validate() {
        if (TextUtils.isEmpty(_mobile_Text.getText().toString().trim())) {
            Toast.makeText(this, "请输入您的电话号码", Toast.LENGTH_SHORT).show();
            _mobile_Text.requestFocus();
            return false;
        } else if (_mobile_Text.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的电话号码位数不正确", Toast.LENGTH_SHORT).show();
            _mobile_Text.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(_passwordText.getText().toString().trim())
                || _passwordText.getText().toString().trim().length() < 6
                || _passwordText.getText().toString().trim().length() > 18) {
            Toast.makeText(this, "密码数为6～18位", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!_passwordText.getText().toString().trim().matches("^[a-zA-Z0-9_]{6,18}$")) {
                Toast.makeText(this, "密码包含字母、数字和下划线", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Message 1 goes to success and 0 to failure; any other value is ignored and leaves the popup
     * showing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    onLoginSuccess(msg.obj.toString());
                    break;
                case 0:
                    onLoginFailed(msg.obj.toString());
                    break;
            }
        }
    };

    private Handler weichathandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    onWeiChatLoginSuccess(msg.obj.toString());
                    break;
                case 0:
                    onWeiChatLoginFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * With WEIChat 1, the four WeChat values go to SignWeChatPhoneActivity. With 0, only the token
     * and push ID are saved, not the account, and MainActivity opens without a "gocat" extra.
     */
    private void onWeiChatLoginSuccess(final String text){
        lv_login.setVisibility(View.GONE);
        popupView.delayDismissWith(300,new Runnable() {
            @Override
            public void run() {
                if(1 == WEIChat){
                    Toast.makeText(getBaseContext(), "微信登录需要绑定手机号",  Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(LoginMineActivity.this,SignWeChatPhoneActivity.class);
                    intent.putExtra("UnionId", wechatmap.get("UnionId"));
                    intent.putExtra("OpenId", wechatmap.get("OpenId"));
                    intent.putExtra("Nickname", wechatmap.get("Nickname"));
                    intent.putExtra("HeadImage", wechatmap.get("HeadImage"));
                    startActivity(intent);
                    finish();
                }else if(0 == WEIChat){
                    Toast.makeText(getBaseContext(), "登录成功",  Toast.LENGTH_LONG).show();
                    _loginButton.setEnabled(true);
                    SharedPreferences preferences = getSharedPreferences("userInfo",
                            MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("token",mtoken);
                    editor.putString("jPushID",jPushID);
                    editor.commit();
                    Intent intent = new Intent(LoginMineActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows the login form again, which case 1 of WeiChatIsLoginHandler hid.
     */
    private void onWeiChatLoginFailed(final String text) {
        popupView.delayDismissWith(300,new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(LoginMineActivity.this,text);
                lv_login.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * 登录请求
     */
    private void postLoginRequest(String phone , String pwd) {
        SharedPreferences preferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        // Empty string when no device code has been stored.
        String DeviceCode = preferences.getString("DeviceCode","");
        Map<String, String> map = new HashMap<>();
        map.put("PhoneNumber", phone);
        // Only the MD5 digest of the password is sent, never the raw text.
        map.put("PassWord", MD5Util.MD5(pwd));
        map.put("DeviceCode", DeviceCode);
        String jsonstr = JSON.toJSONString(map);
        RequestBody body = FormBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstr);
        String url = "https://api.mall.example/client/user/phonenumberlogin";
        NetUtil.doPost(url, body, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                Message message = Message.obtain();
                message.what = 0;
                message.obj = "登录失败！";
                handler.sendMessage(message);
                LogUtil.e("登录失败！", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    String result = response.body().string().trim();
                    JSONObject responseJson = JSON.parseObject(result);
                    // As in the WeChat callback, a missing "Flag" throws while unboxing and is
                    // reported as "登录失败！".
                    if (responseJson.getBoolean("Flag")) {

                        mtoken = responseJson.getString("Token");
                        jPushID = responseJson.getString("Data");

                        message.what = 1;
                        message.obj = responseJson.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = responseJson.getString("Message");
                    }
                } catch (Exception e) {
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "登录失败！";
                }
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this , MainActivity.class);
        intent.putExtra("gocat",0);
        startActivity(intent);
        finish();
    }
    /**
     * Removes the session keys but keeps "account" and "UserName", so the prefilled phone number
     * survives. JMessageClient.logout also signs out of the JMessage IM service.
     */
    public void toExitClear() {
        SharedPreferences preferences = getSharedPreferences("userInfo",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("jPushID");
        editor.remove("PassWord");
        editor.remove("userId");
        editor.remove("token");
        editor.commit();
        //退出极光
        JMessageClient.logout();
    }




}
