/*
 * Signs a user in with a phone number and a six-digit SMS code, then stores the session and opens
 * MainActivity. Tapping tv_getphone validates the number and calls sendSMS. Its network callback
 * posts a Message to handler, and on success onSendSuccess starts a 60-second countdown that locks
 * the button. Tapping sign_btn validates number and code and calls postLoginRequest, whose
 * callback fills token and jPushID and posts to mhandler, which calls onLoginSuccess or
 * onLoginFailed. On both handlers what=1 means success and any other value means failure, and the
 * number saved under UserName prefills the field on the next visit.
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
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignPhoneActivity extends AppCompatActivity {
    /**
     * Set by onSendSuccess and cancelled in onDestroy, so ticks stop changing tv_getphone once the
     * activity is gone.
     */
    private CountDownTimer countDownTimer;//获取验证码倒数
    @ViewInject(R.id.tv_getphone)
    private Button tv_getphone;
    @ViewInject(R.id.ch_newphone)
    private EditText edit_phone;
    @ViewInject(R.id.ed_code)
    private EditText edit_code;
    /**
     * Overwritten from the field on each send or login tap, so onLoginSuccess saves the number
     * that was actually submitted, not whatever the field holds later.
     */
    String phoneSMS = "";
    String SMScode = "";
    /**
     * token and jPushID start empty and are filled only by a login response whose Flag is true.
     */
    String token = "";
    String jPushID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_phone);
        ViewUtils.inject(this);
        // Reads the same userInfo store that onLoginSuccess writes; the empty default leaves the
        // field blank until a login has succeeded.
        SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String getphone = userSharedPreferences.getString("UserName","");
        edit_phone.setText(getphone);



    }
    /**
     * Opens LoginMineActivity explicitly and finishes, so this screen does not stay on the back
     * stack.
     */
    @OnClick(R.id.iv_back)
    public void onback(View view) {
        Intent intent = new Intent(this, LoginMineActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_getphone)
    public void getphone(View view) {
        // judPhone shows its own toast when it fails, so a false result needs no handling here.
        if (judPhone()){
            phoneSMS = edit_phone.getText().toString().trim();
            sendSMS(phoneSMS);
        }
    }
    @OnClick(R.id.sign_btn)
    public void tochangeBtn(View view) {
        // judPhonetwo toasts the first problem it finds, so nothing is sent until both fields
        // pass.
        if (judPhonetwo()){
            phoneSMS = edit_phone.getText().toString().trim();
            SMScode = edit_code.getText().toString().trim();
            postLoginRequest(phoneSMS,SMScode);

        }
    }
    //登录请求
    private void postLoginRequest(String phone, String SMScodesend){
        // The server reads a JSON object with the keys PhoneNumber and ValidateCode.
        Map<String,String> params = new HashMap<>();
        params.put("PhoneNumber",phone);
        params.put("ValidateCode",SMScodesend);
        String jsonInfo = JSON.toJSONString(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonInfo);
        // On a transport failure what is -1; mhandler has no case for it and falls to its default
        // failure branch.
        NetUtil.doPost("https://service.example/client/user/phonenumbervalidatecodelogin", body, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "登录失败！";
                LogUtil.e("登录失败！", e.getMessage());
                mhandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    // A missing body, unparsable JSON or an absent Flag all throw inside this try:
                    // getBoolean returns a null Boolean when Flag is missing, and unboxing it into
                    // flag throws NullPointerException.
                    String res = response.body().string().trim();
                    JSONObject jsonObject = JSON.parseObject(res);
                    boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {//登录成功
                        // Token and Data are stored on fields before the message is sent, so they
                        // are already set when mhandler calls onLoginSuccess.
                        token = jsonObject.getString("Token");
                        jPushID = jsonObject.getString("Data");
                        message.what = 1;
                        message.obj = jsonObject.getString("Message");
                    } else {//登录失败
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                } catch (Exception e) {//网络问题
                    // Only NullPointerException is logged; every other exception gets the same
                    // fixed failure text without a log line.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                // Sent after either branch, so each response produces exactly one mhandler call.
                mhandler.sendMessage(message);
            }
        });

    }
    public void onSendSuccess(String res){
        Toast.makeText(getBaseContext(), "验证码已发送注意查收",
                Toast.LENGTH_LONG).show();
        // 60000 ms in 1000 ms steps. The label shows whole seconds by integer division, e.g. 42500
        // ms left shows 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is turned off on each tick and restored only in onFinish, so no
                // second code request can start until the countdown ends.
                tv_getphone.setClickable(false);
                tv_getphone.setTextColor(ContextCompat.getColor(SignPhoneActivity.this, R.color.color_C3C3C3));
                tv_getphone.setText("重新发送（" + millisUntilFinished / 1000 + "）");
            }

            @Override
            public void onFinish() {
                // Restores the background, text and colour and re-enables the button so a new code
                // can be requested.
                tv_getphone.setBackgroundDrawable(getResources().getDrawable(R.drawable.revise_bg_text));
                tv_getphone.setText("重新获取");
                tv_getphone.setTextColor(getResources().getColor(R.color.zbblack));
                tv_getphone.setClickable(true);
            }
        }.start();
    }
    public void onSendFailed(String res){
        Toast.makeText(getBaseContext(), res,
                Toast.LENGTH_LONG).show();
    }
    public void onLoginSuccess(String res){
        Toast.makeText(getBaseContext(), "登录成功",
                Toast.LENGTH_LONG).show();

        // Both account and UserName take the submitted number.
        SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("account", phoneSMS);
        editor.putString("token", token);
        editor.putString("jPushID",jPushID);//推送
        editor.putString("UserName", phoneSMS);
        // commit writes synchronously, so token, jPushID and UserName are saved before MainActivity starts.
        // UserName is the value onCreate prefills on the next visit.
        editor.commit();

        // finish removes the login form, so pressing back in MainActivity does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    public void onLoginFailed(String res){
        Toast.makeText(getBaseContext(), res,
                Toast.LENGTH_LONG).show();
    }
    /**
     * Built during field initialisation on the main thread, and with no Looper argument it
     * dispatches there. The network callbacks therefore post to it rather than touching views
     * themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onSendSuccess(msg.obj.toString());
                    break;
                default:
                    onSendFailed(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Uses the same what convention as handler, but routes login results.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onLoginSuccess(msg.obj.toString());
                    break;
                default:
                    onLoginFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The number travels in the URL path; the body is serialised from an empty map, so it is an
     * empty JSON object.
     */
    private void sendSMS(String account){//获取短信验证码
        Map<String,String> params = new HashMap<>();

        String jsonInfo = JSON.toJSONString(params);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonInfo);
        NetUtil.doPost("https://service.example/client/user/loginsendcode/"+account, body, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "发送失败！";
                LogUtil.e("发送失败！", e.getMessage());
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = Message.obtain();
                try {
                    String res = response.body().string().trim();
                    JSONObject jsonObject = JSON.parseObject(res);
                    LogUtil.i("response", res);
                    boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {//获取验证码
                        message.what = 1;
                        message.obj = jsonObject.getString("Message");
                    } else {//发送失败
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                } catch (Exception e) {//网络问题
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Checks run in order: non-empty, exactly 11 characters after trim, then 1 followed by 3–9 and
     * nine digits. For example 13812345678 passes, and 12812345678 fails only the pattern step.
     * Only the first failure is toasted.
     */
    private boolean judPhone() {

        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            edit_phone.requestFocus();
            return false;
        } else {
            if (edit_phone.getText().toString().trim().length() != 11) {
                Toast.makeText(this, "您的手机号位数不正确", Toast.LENGTH_SHORT).show();
                edit_phone.requestFocus();
                return false;
            } else if (!(edit_phone.getText().toString().trim().matches("[1][3-9]\\d{9}"))) {
                Toast.makeText(SignPhoneActivity.this,
                        "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same number checks as judPhone plus a code check, but the pattern test on the
     * number runs last. An 11-character number that fails the pattern is therefore reported only
     * after a six-character code has been typed, and an empty code is reported first.
     */
    private boolean judPhonetwo() {

        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            edit_phone.requestFocus();
            return false;
        } else {
            if (edit_phone.getText().toString().trim().length() != 11) {
                Toast.makeText(this, "您的手机号位数不正确", Toast.LENGTH_SHORT).show();
                edit_phone.requestFocus();
                return false;
            }
            if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                edit_code.requestFocus();
                return false;
            } else {
                if (edit_code.getText().toString().trim().length() != 6) {
                    Toast.makeText(this, "验证码为6位", Toast.LENGTH_SHORT).show();
                    edit_code.requestFocus();
                    return false;
                } else if (!(edit_phone.getText().toString().trim().matches("[1][3-9]\\d{9}"))) {
                    Toast.makeText(SignPhoneActivity.this,
                            "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stays null when no code send has succeeded yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back opens LoginMineActivity, the same target as the iv_back button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, LoginMineActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
