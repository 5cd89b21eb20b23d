/*
 * Runs the sign-up screen: the user requests a code for a phone number, then submits the phone,
 * the code and the hashed password. Each network call sends a Message to its own Handler, and
 * handleMessage sends what == 1 to the success path and anything else to a toast. A successful
 * code request starts a 60-second countdown that locks the resend button. A successful sign-up
 * stores the token, jPushID and account in the "userInfo" preferences, then opens MainActivity.
 * Leaving through toLogin or onSignupSuccess cancels that countdown first.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.MD5Util;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 注册
 * LoginMineActivity / LoginMineActivityOther 的"注册"按钮以 startActivityForResult(REQUEST_SIGNUP) 打开本页后
 * 立即关闭自己（登录页收到 RESULT_OK 即结束，即注册成功就是已登录）。
 * 先发送注册验证码，再提交手机号、验证码和 MD5 后的密码；注册接口像登录一样回复 Token 和 Data(jPushID)，
 * 成功后保存登录信息并进入首页；返回则回到登录页 LoginMineActivity。
 */
public class SignupActivity extends AppCompatActivity {
    private static final String TAG = "SignupActivity";

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    //手机号
    @ViewInject(R.id.ch_newphone)
    private EditText edit_phone;
    //验证码
    @ViewInject(R.id.ed_code)
    private EditText edit_code;
    //获取验证码
    @ViewInject(R.id.tv_getphone)
    private Button tv_getphone;
    //密码
    @ViewInject(R.id.ed_signup_pwd)
    private EditText edit_pwd;
    //确认密码
    @ViewInject(R.id.ed_signup_pwd_again)
    private EditText edit_pwd_again;

    /**
     * Set by onSendSuccess and cancelled when the page is left; it is null before any code has
     * been sent.
     */
    private CountDownTimer countDownTimer;//获取验证码倒数
    /**
     * Phone number from the last code request or sign-up attempt; onSignupSuccess saves it as both
     * account and UserName.
     */
    String phoneSMS = "";
    /**
     * token and jPushID are written by the sign-up callback before it sends its message, and are
     * read only in onSignupSuccess after that message arrives.
     */
    String token = "";
    String jPushID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Injection must come after setContentView, because it looks up the annotated views in the
        // inflated layout; initToolbar relies on mToolBar being set here.
        ViewUtils.inject(this);
        initToolbar();
    }

    private void initToolbar() {
        mToolBar.setTitle("注册");
        mToolBar.setNavigationIcon(R.mipmap.zuo);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    @OnClick(R.id.tv_getphone)
    public void getphone(View view) {
        // judPhone shows its own toast on failure, so an invalid number simply stops here with no
        // request sent.
        if (judPhone()) {
            phoneSMS = edit_phone.getText().toString().trim();
            sendSMS(phoneSMS);
        }
    }

    @OnClick(R.id.btn_signup)
    public void toSignup(View view) {
        if (validate()) {
            // The phone is read again here, so the number saved after sign-up is the one actually
            // submitted, even if the field changed after the code was sent.
            phoneSMS = edit_phone.getText().toString().trim();
            postSignUpRequest(phoneSMS, edit_code.getText().toString().trim(), edit_pwd.getText().toString().trim());
        }
    }

    //已有账号，去登录
    @OnClick(R.id.tv_signup_login)
    public void toLoginText(View view) {
        toLogin();
    }

    /**
     * 手机号在路径中，请求体为 {}
     */
    private void sendSMS(String phoneNum) {
        Map<String, String> map = new HashMap<>();
        String bodyJson = JSON.toJSONString(map);
        RequestBody jsonbody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), bodyJson);
        NetUtil.doPost("https://api.shop.example/client/user/registersendcode/" + phoneNum, jsonbody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("发送失败！", e.getMessage());
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络连接失败";
                // what -1 is not 1, so handleMessage routes it to onSendFailed, which shows the
                // network failure text.
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();
                try {
                    String responseStr = response.body().string().trim();
                    JSONObject jsonobj = JSON.parseObject(responseStr);
                    LogUtil.i("response", responseStr);
                    // A body that is empty, not JSON, or missing Flag throws here (a null object
                    // or a null Boolean being unboxed) and is caught below as what 0 with a
                    // generic text.
                    if (jsonobj.getBoolean("Flag")) {
                        msg.what = 1;
                        msg.obj = jsonobj.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = jsonobj.getString("Message");
                    }
                } catch (Exception e) {
                    // Only NullPointerExceptions are logged; every failure still becomes what 0.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 注册请求，JSON：{"PhoneNumber","ValidateCode","PassWord"(MD5)}
     */
    private void postSignUpRequest(String phone, String code, String pwd) {
        LogUtil.d(TAG, "SignUp");
        Map<String, String> params = new HashMap<>();
        params.put("PhoneNumber", phone);
        params.put("ValidateCode", code);
        //MD5加密处理
        params.put("PassWord", MD5Util.MD5(pwd));
        String strJSON = JSON.toJSONString(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strJSON);
        NetUtil.doPost("https://api.shop.example/client/user/register", requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("注册失败！", e.getMessage());
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "网络连接失败";
                upHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    String responseStr = response.body().string().trim();
                    JSONObject jsonobj = JSON.parseObject(responseStr);
                    LogUtil.i("response", responseStr);
                    if (jsonobj.getBoolean("Flag")) {
                        // Both values are kept in fields because the success handler, not this
                        // callback, writes them to preferences.
                        token = jsonobj.getString("Token");
                        jPushID = jsonobj.getString("Data");
                        message.what = 1;
                        message.obj = jsonobj.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonobj.getString("Message");
                    }
                } catch (Exception e) {
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "注册失败！";
                }
                upHandler.sendMessage(message);
            }
        });
    }

    /**
     * handler：验证码结果；upHandler：注册结果。what == 1 为成功
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onSendSuccess(msg.obj.toString());
            } else {
                onSendFailed(String.valueOf(msg.obj));
            }
        }
    };
    /**
     * Both handlers are created while the activity is being built, so handleMessage runs on that
     * thread's looper and may touch views, even though the network callbacks that feed them may
     * run elsewhere. String.valueOf in the failure branches turns a missing Message into the text
     * "null" instead of throwing.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onSignupSuccess(msg.obj.toString());
            } else {
                onSignupFailed(String.valueOf(msg.obj));
            }
        }
    };

    public void onSendSuccess(String res) {
        Toast.makeText(getBaseContext(), "验证码已发送注意查收", Toast.LENGTH_LONG).show();
        // The timer runs 60000 ms with 1000 ms ticks, so the label counts down from about 60, for
        // example "重新发送（42）" with 42 s left. onFinish then restores the label, the colour and
        // clickability.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is cleared on every tick, so the button stays locked for the whole
                // minute.
                tv_getphone.setClickable(false);
                tv_getphone.setTextColor(0xFFC3C3C3);
                tv_getphone.setText("重新发送（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                tv_getphone.setText("重新获取");
                tv_getphone.setTextColor(0xFF333333);
                tv_getphone.setClickable(true);
            }
        }.start();
    }

    public void onSendFailed(String res) {
        Toast.makeText(getBaseContext(), res, Toast.LENGTH_LONG).show();
    }

    /**
     * 注册成功：像登录页一样保存 token、jPushID、账号，进入首页
     */
    public void onSignupSuccess(String res) {
        Toast.makeText(getBaseContext(), "注册成功", Toast.LENGTH_LONG).show();
        // The countdown may still be running; cancelling it stops ticks from writing to the button
        // after the page closes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("account", phoneSMS);
        editor.putString("UserName", phoneSMS);
        editor.putString("token", token);
        editor.putString("jPushID", jPushID);
        // commit writes synchronously, so the values are stored before MainActivity is started.
        editor.commit();
        // RESULT_OK is set before finish, so a caller that opened this page for a result receives
        // it.
        setResult(RESULT_OK);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onSignupFailed(String res) {
        Toast.makeText(getBaseContext(), res, Toast.LENGTH_LONG).show();
    }

    private void toLogin() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        startActivity(new Intent(this, LoginMineActivity.class));
        finish();
    }

    /**
     * Checks in order: not empty, exactly 11 characters, then a 1 followed by a digit from 3 to 9
     * and nine more digits. For example, "13812345678" passes and "12812345678" fails the last
     * test. Only the first two failures move focus to the field.
     */
    private boolean judPhone() {
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            edit_phone.requestFocus();
            return false;
        } else if (edit_phone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的手机号位数不正确", Toast.LENGTH_SHORT).show();
            edit_phone.requestFocus();
            return false;
        } else if (!edit_phone.getText().toString().trim().matches("[1][3-9]\\d{9}")) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 密码为 6～16 位字母或数字，能通过登录页 LoginMineActivity.validate
     */
    private boolean validate() {
        // Each check shows its own toast and returns false, so the first failing field wins:
        // phone, then code, then password pattern, then matching confirmation.
        if (!judPhone()) {
            return false;
        }
        String code = edit_code.getText().toString().trim();
        String pwd = edit_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            edit_code.requestFocus();
            return false;
        } else if (code.length() != 6) {
            Toast.makeText(this, "验证码为6位", Toast.LENGTH_SHORT).show();
            edit_code.requestFocus();
            return false;
        } else if (!pwd.matches("^[a-zA-Z0-9]{6,16}$")) {
            Toast.makeText(this, "密码为6～16位字母或数字", Toast.LENGTH_SHORT).show();
            edit_pwd.requestFocus();
            return false;
        } else if (!pwd.equals(edit_pwd_again.getText().toString().trim())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            edit_pwd_again.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Back does not simply close this page: like the toolbar arrow, it opens LoginMineActivity and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        toLogin();
    }
}
