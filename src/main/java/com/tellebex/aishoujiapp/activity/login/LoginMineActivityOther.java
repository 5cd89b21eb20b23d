/*
 * Runs a phone-and-password login screen and a WeChat authorization login, then leaves for the
 * main screen, a phone-binding screen or another login screen. Creation prefills the phone field
 * from the "userInfo" preferences, then clears the stored session keys and logs out of the IM
 * client. Password login validates the fields, shows a loading popup and posts the MD5-hashed
 * password with the stored device code; the OkHttp callback sends one result message to `handler`,
 * which calls onLoginSuccess or onLoginFailed. WeChat login goes from the platform listener
 * through WeiChatIsLoginHandler to subWeiChatmsg, whose response reaches weichathandler, with
 * mtoken, jPushID, WEIChat and wechatmap carrying data between the network callback and those
 * handlers. The result paths dismiss popupView, so it is shown before each request starts.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.content.Context;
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
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LoginMineActivityOther extends AppCompatActivity {
    private static final int REQUEST_SIGNUP = 0;
    private static final String TAG = "LoginActivity";
    private static final int SMS_LOGIN = 0;
    private EditText _mobile_Text;
    private EditText _passwordText;
    private Button _loginButton;
    private Button _signupLink;

    private SQLiteDatabase sqlitedb = null;
    String account = "", password = "",userName = "";
    int userId = 0;
    String mtoken = "";
    int CodeTAG = 3;
    String jPushID = "";
    /**
     * Outcome of the WeChat login response, set in subWeiChatmsg: 0 means the server returned a
     * token and the screen just closes, 1 means a phone number must be bound first; the starting
     * value 2 matches neither branch in onWeiChatLoginSuccess.
     */
    int WEIChat = 2;
    Message message = Message.obtain();
    /**
     * Built by WeiChatloginSucess and read twice: once as the JSON request body and again to pass
     * the same four values to the phone-binding screen.
     */
    Map<String, String> wechatmap;
    private long exitTime;
    private int fragmenttag;
    /**
     * Filled by ViewUtils.inject in onCreate; hidden while a WeChat login is in progress and shown
     * again when it fails.
     */
    @ViewInject(R.id.lv_login)
    private LinearLayout lv_login;

    /**
     * Loading popup created before each login request; every success and failure callback calls
     * delayDismissWith on it, so it must already exist when a result message arrives.
     */
    BasePopupView popupView;

    /**
     * Must run after setContentView so findViewById can find the views; the phone field is
     * prefilled with the "UserName" saved by an earlier password login, or left empty.
     */
    private void init() {
        SharedPreferences preferencesdata = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        _mobile_Text = findViewById(R.id.etxt_phone);
        _passwordText = findViewById(R.id.etxt_pwd);
        _loginButton = findViewById(R.id.btn_login);
        _signupLink = findViewById(R.id.txt_toReg);

        _mobile_Text.setText(preferencesdata.getString("UserName", ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewUtils.inject(this);

        // Tab index handed on to MainActivity as "gocat" after a password login; 0 when the
        // starting intent carried none.
        fragmenttag =  this.getIntent().getIntExtra("fragmentcart", 0);

        init();
        // Login button click event
        _loginButton.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                if (validate()) {
                    popupView = new XPopup.Builder(LoginMineActivityOther.this).dismissOnBackPressed(false)//
                            .dismissOnTouchOutside(false).asLoading("登陆中..").show();
                    login();
                }
            }

            @Override
            protected void onFastClick() {
                Toast.makeText(LoginMineActivityOther.this.getBaseContext(), "请勿重复提交", Toast.LENGTH_LONG).show();
            }
        });

        // 注册链接点击事件， 并当点击后关闭当前窗口，跳转到SignupActivity
        _signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
                startActivityForResult(intent, REQUEST_SIGNUP);
                LoginMineActivityOther.this.finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Runs on every creation, so simply opening this screen removes the stored token, push id,
        // user id and password and logs the IM client out, even if the user then backs out without
        // logging in.
        toExitClear();
    }

    //返回icon
    @OnClick(R.id.left)
    public void onback(View view) {
        this.finish();
    }

    /*
    用户协议
     */
    @OnClick(R.id.ishave)
    public void ongoyonghuxieyi(View view) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        // gotype tells PrivacyActivity which text to show; this handler passes "2" for the user
        // agreement, the next one "1" for the privacy text.
        intent.putExtra("gotype","2");
        startActivity(intent);
    }

    /*
   隐私协议
    */
    @OnClick(R.id.istimeminute)
    public void ongoyinsixieyi(View view) {
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("gotype","1");
        startActivity(intent);
    }

    /*
  微信登录
  */
    @OnClick(R.id.ll_weichat)
    public void weichatlogin(View view) {
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        weChat.SSOSetting(false);  //设置false表示使用SSO授权方式
        if (!weChat.isAuthValid()) {
            weChat.removeAccount(true);
        }else {
            weChat.removeAccount(true);
        }
        authorize(weChat);
        // Each callback only posts code 1, 2 or 3 with the platform to WeiChatIsLoginHandler, so
        // the popup and view changes happen in that handler rather than inside the SDK callback.
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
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

    /*
  授权
   */
    private void authorize(Platform plat) {
        // A null platform returns before showUser, so no listener callback fires and no popup is
        // shown.
        if (plat == null) {
            return;
        }

        if (plat.isAuthValid()) {
            //如果授权就删除授权资料
            plat.removeAccount(true);
        }
        //判断是否存在授权凭条的用户平台,只在登录时候使用
        plat.showUser(null);
    }

    /*
   微信登录成功
    */
    private Handler WeiChatIsLoginHandler = new Handler() {
        // Uses the no-argument Handler constructor, so it is bound to the looper of the thread
        // that creates the activity; case 1 shows the loading popup and hides the form before the
        // user data is submitted, while cases 2 and 3 only toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //登录成功
                case 1: {
                    popupView = new XPopup.Builder(LoginMineActivityOther.this).dismissOnBackPressed(false)//
                            .dismissOnTouchOutside(false).asLoading("授权登录中..").show();
                    lv_login.setVisibility(View.GONE);
                    // The object is the Platform passed to onComplete, whose stored data holds the
                    // authorized user's details.
                    Platform platform = (Platform) msg.obj;
                    WeiChatloginSucess(platform);//登陆成功
                }
                break;
                //登录失败
                case 2: {
                    Toast.makeText(LoginMineActivityOther.this, "授权登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
                //登录取消
                case 3: {
                    Toast.makeText(LoginMineActivityOther.this, "授权登录取消", Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }
    };

    /*
微信登录接口回调
*/
    private void WeiChatloginSucess(Platform plat) {
        // Reads name, unionid, openid and icon from the platform's stored data; a value the data
        // lacks goes into the map as null.
        String name = plat.getDb().getUserName();
        String unionid = plat.getDb().get("unionid");
        String openid = plat.getDb().get("openid");
        String headimg = plat.getDb().getUserIcon();
        wechatmap = new HashMap<>();
        wechatmap.put("UnionId", unionid);
        wechatmap.put("OpenId", openid);
        wechatmap.put("Nickname", name);
        wechatmap.put("HeadImage", headimg);
        subWeiChatmsg();
    }

    /*
     提交微信登录资料
     */
    private void subWeiChatmsg() {
        String json = JSON.toJSONString(wechatmap);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        LogUtil.d("是否绑定Json", json);
        NetUtil.doPost("https://api.shop.example/client/userextension/wechatlogin", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure becomes a what-0 message, which weichathandler routes to
                // onWeiChatLoginFailed to dismiss the popup and show the form again.
                Message msg = weichathandler.obtainMessage(0, "获取失败！");
                weichathandler.sendMessage(msg);
                LogUtil.e("微信登录失败！", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                try {
                    String responseData = response.body().string().trim();
                    JSONObject responsejson = JSON.parseObject(responseData);
                    LogUtil.i("response", responsejson.getString("Message"));
                    // Flag true with Code 0 saves token and push id into fields and sets WEIChat
                    // to 0; any other Code sets WEIChat to 1 for binding; both give what 1. The
                    // fields are written before sendMessage, so the handler reads the new values.
                    if (responsejson.getBoolean("Flag")) {
                        int code = responsejson.getInteger("Code");
                        //登陆特征（1：跳转绑定页面，0：返回首页）
                        if (code==0) {
                            WEIChat = 0;
                            mtoken = responsejson.getString("Token");
                            jPushID = responsejson.getString("Data");
                        }else {
                            WEIChat = 1;
                        }
                        msg.what = 1;
                        msg.obj = responsejson.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = responsejson.getString("Message");
                    }
                } catch (Exception e) {
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "获取失败！";
                }
                weichathandler.sendMessage(msg);
            }
        });
    }

    /**
     * 短信登录
     */
    @OnClick(R.id.txt_duanxinLogin)
    public void getsmslogin(View view) {
        // Uses the same request code as the forgot-password screen and finishes this screen right
        // away.
        Intent smssign = new Intent(getApplicationContext(), SignPhoneActivity.class);
        startActivityForResult(smssign, SMS_LOGIN);
        this.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /*
    忘记密码
     */
    @OnClick(R.id.txt_forgetpassword)
    public void getforgetpwd(View view) {
        Intent smsforget = new Intent(getApplicationContext(), RetrievePWActivity.class);
        startActivityForResult(smsforget, SMS_LOGIN);
        this.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /*
     密码登陆
    */
    public void login() {
        LogUtil.d(TAG, "Login");

        // These fields outlive the request: onLoginSuccess stores account both as "account" and as
        // "UserName", which init uses to prefill the phone next time.
        account = _mobile_Text.getText().toString();
        password = _passwordText.getText().toString();
        postLoginRequest(account, password);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGNUP) {
            if (resultCode == RESULT_OK) {
                this.finish();
            }
        }
    }

    /**
     * Reached on the main thread through handler with what 1; commit writes synchronously, so the
     * session data is stored before MainActivity is started once the popup has closed.
     */
    public void onLoginSuccess(String msg) {
        Toast.makeText(getBaseContext(), "登录成功", Toast.LENGTH_LONG).show();
        _loginButton.setEnabled(true);


        //存入数据到本地
        SharedPreferences preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("account", account);
        editor.putString("jPushID", jPushID);
        editor.putString("UserName", account);
        // Any password saved earlier is dropped, so only the token and account remain for the
        // session.
        editor.remove("PassWord");
        editor.putInt("userId", userId);
        editor.putString("token", mtoken);
        editor.commit();
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                Intent mainintent = new Intent(LoginMineActivityOther.this, MainActivity.class);
                mainintent.putExtra("gocat", fragmenttag);
                startActivity(mainintent);
                finish();
            }
        });
    }

    //登陆失敗
    public void onLoginFailed(String msg) {
        // The toast and button re-enable wait for the popup to close; msg is either the server's
        // Message text or the local fallback from postLoginRequest.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
                _loginButton.setEnabled(true);
            }
        });
    }

    /**
     * Checks stop at the first failure, which toasts and returns false: phone not empty, phone
     * exactly 11 characters after trimming, password 6 to 18 characters, then only letters, digits
     * and underscore. For example "abc12" fails the length rule, while "abc 123" is 7 long but
     * fails the pattern.
     */
    public boolean validate() {
        boolean valid = true;

        if (TextUtils.isEmpty(_mobile_Text.getText().toString().trim())) {
            Toast.makeText(this, "请输入您的电话号码", Toast.LENGTH_SHORT).show();
            _mobile_Text.requestFocus();
            return false;
        }
        if (_mobile_Text.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的电话号码位数不正确", Toast.LENGTH_SHORT).show();
            _mobile_Text.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(_passwordText.getText().toString().trim()) || _passwordText.getText().toString().trim().length() < 6 || _passwordText.getText().toString().trim().length() > 18) {
            Toast.makeText(this, "密码数为6～18位", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (!_passwordText.getText().toString().trim().matches("^[a-zA-Z0-9_]{6,18}$")) {
                Toast.makeText(this, "密码包含字母、数字和下划线", Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return valid;
    }

    /**
     * what 1 leads to onWeiChatLoginSuccess and 0 to onWeiChatLoginFailed; other codes are
     * ignored.
     */
    private Handler weichathandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onWeiChatLoginSuccess(msg.obj.toString());
                    break;
                case 0:
                    onWeiChatLoginFailed(msg.obj.toString());// 公共错误
                    break;
            }
        }
    };

    /**
     * The form stays hidden; after the popup closes, WEIChat 1 opens the binding screen with the
     * four WeChat values, and WEIChat 0 saves token and push id and closes this screen without
     * starting MainActivity.
     */
    private void onWeiChatLoginSuccess(String msg) {
        lv_login.setVisibility(View.GONE);
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                if (1 == WEIChat) {
                    Toast.makeText(LoginMineActivityOther.this.getBaseContext(), "微信登录需要绑定手机号", Toast.LENGTH_LONG).show();
                    //去绑定手机号页面
                    Intent weichatphone = new Intent(LoginMineActivityOther.this, SignWeChatPhoneActivity.class);
                    weichatphone.putExtra("UnionId", wechatmap.get("UnionId"));
                    weichatphone.putExtra("OpenId", wechatmap.get("OpenId"));
                    weichatphone.putExtra("Nickname", wechatmap.get("Nickname"));
                    weichatphone.putExtra("HeadImage", wechatmap.get("HeadImage"));
                    startActivity(weichatphone);
                    LoginMineActivityOther.this.finish();
                }else if (WEIChat==0) {
                    Toast.makeText(LoginMineActivityOther.this.getBaseContext(), "登录成功", Toast.LENGTH_LONG).show();
                    _loginButton.setEnabled(true);
                    SharedPreferences preferences = LoginMineActivityOther.this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("token", mtoken);
                    editor.putString("jPushID", jPushID);
                    editor.commit();
                    LoginMineActivityOther.this.finish();
                }
            }
        });
    }

    //登陆失敗
    private void onWeiChatLoginFailed(final String errorMsg) {
        // Shows the server or local error text and brings back the form that was hidden when
        // authorization completed.
        popupView.delayDismissWith(300, new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(LoginMineActivityOther.this, errorMsg);
                lv_login.setVisibility(View.VISIBLE);
            }
        });
    }

    //密码登录请求
    private void postLoginRequest(String phonenumber, String password) {
        // DeviceCode comes from preferences and is an empty string if none was saved; the password
        // goes out through MD5Util.MD5 rather than as typed.
        final SharedPreferences preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        final String device = preferences.getString("DeviceCode", "");
        Map<String, String> map = new HashMap<>();
        map.put("PhoneNumber", phonenumber);
        map.put("PassWord", MD5Util.MD5(password));
        map.put("DeviceCode", device);
        String json = JSON.toJSONString(map);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, json);
        NetUtil.doPost("https://api.shop.example/client/user/phonenumberlogin", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures become a what-0 message so onLoginFailed dismisses the popup
                // and re-enables the button.
                Message msg = handler.obtainMessage(0, "登陆失败！");
                handler.sendMessage(msg);
                LogUtil.e("登录失败！", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                try {
                    String responseData = response.body().string().trim();
                    JSONObject responsejson = JSON.parseObject(responseData);
                    LogUtil.i("response", responsejson.getString("Message"));
                    if (responsejson.getBoolean("Flag")) {
                        // Token and push id are kept in fields before the message is sent, so
                        // onLoginSuccess can store them on the main thread.
                        mtoken = responsejson.getString("Token");
                        jPushID = responsejson.getString("Data");
                        msg.what = 1;
                        msg.obj = responsejson.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = responsejson.getString("Message");
                    }
                } catch (Exception e) {
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "登陆失败！";
                }
                handler.sendMessage(msg);
            }
        });
    }

    //登陆消息回调
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 is failure and 1 is success, the reverse order of weichathandler's cases;
            // other codes are ignored.
            switch (msg.what) {
                case 0:
                    onLoginFailed(msg.obj.toString());// 公共错误
                    break;
                case 1:
                    onLoginSuccess(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Removes session keys only, keeping "account" and "UserName" so the phone field can still be
     * prefilled, then logs the IM client out.
     */
    public void toExitClear() {
        SharedPreferences preferences = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("jPushID");
        editor.remove("PassWord");
        editor.remove("userId");
        editor.remove("token");
        editor.commit();
        JMessageClient.logout();
    }
}
