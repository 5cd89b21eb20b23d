/*
 * Binds a WeChat identity to a phone number verified by SMS code, then stores the returned session
 * and opens MainActivity. onCreate copies UnionId, OpenId, Nickname and HeadImage from the
 * launching Intent into fields. postLoginRequest later sends those fields together with the number
 * and code. tv_getphone validates the number and requests a code through sendSMS, whose callback
 * posts to handler and, on success, starts a 60-second button lock. sign_btn validates number and
 * code and posts the binding, whose callback posts to mhandler, where what=1 means success and any
 * other value shows a failure toast.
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

public class SignWeChatPhoneActivity extends AppCompatActivity {
    /**
     * Set by onSendSuccess and cancelled in onDestroy, so ticks stop updating tv_getphone after
     * the screen is gone.
     */
    private CountDownTimer countDownTimer;//获取验证码倒数
    @ViewInject(R.id.tv_getphone)
    private Button tv_getphone;
    @ViewInject(R.id.ch_newphone)
    private EditText edit_phone;
    @ViewInject(R.id.ed_code)
    private EditText edit_code;
    /**
     * The last number submitted; onLoginSuccess saves it as both account and UserName.
     */
    String phoneSMS = "";
    String SMScode = "";
    /**
     * token and jPushID are filled only by a binding response whose Flag is true.
     */
    String token = "";
    /**
     * The four WeChat fields are set only in onCreate, and getStringExtra leaves a field null when
     * the launching Intent lacks that extra.
     */
    String mUnionId = "";
    String mOpenId = "";
    String mNickname = "";
    String jPushID = "";
    String HeadImage = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_weichat_phone);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        //获取当前Activity中的意图对象
        mUnionId = intent.getStringExtra("UnionId");
        mOpenId = intent.getStringExtra("OpenId");
        mNickname = intent.getStringExtra("Nickname");
        HeadImage = intent.getStringExtra("HeadImage");
        LogUtil.d("微信的", "id" + mUnionId +"Openid"+ mOpenId + "nicheng" +mNickname );


    }
    @Override
    protected void onDestroy() {
        // Stays null until a code send has succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Only finishes, returning to whichever screen started this one.
     */
    @OnClick(R.id.iv_back)
    public void onback(View view) {
        finish();
    }

    @OnClick(R.id.tv_getphone)
    public void getphone(View view) {
        // judPhone toasts its own reason when it returns false.
        if (judPhone()){
            phoneSMS = edit_phone.getText().toString().trim();
            sendSMS(phoneSMS);
        }
    }
    @OnClick(R.id.sign_btn)
    public void tochangeBtn(View view) {
        if (judPhonetwo()){
            phoneSMS = edit_phone.getText().toString().trim();
            SMScode = edit_code.getText().toString().trim();
            postLoginRequest(phoneSMS,SMScode);

        }
    }
    //登录请求
    private void postLoginRequest(String phone, String SMScodesend){
        // Number, code and the WeChat identity from onCreate go in one JSON object, so the server
        // receives them in a single request.
        Map<String,String> params = new HashMap<>();
        params.put("PhoneNumber",phone);
        params.put("ValidateCode",SMScodesend);
        params.put("UnionId",mUnionId);
        params.put("OpenId",mOpenId);
        params.put("NickName",mNickname);
        params.put("HeadImage",HeadImage);
        String jsonInfo = JSON.toJSONString(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonInfo);
        // On a transport failure what is -1, which mhandler treats like any other value except 1,
        // as a failure.
        NetUtil.doPost("https://service.example/client/userextension/bindingwechat", body, new okhttp3.Callback() {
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
                    // A missing body or an absent Flag throws inside this try. getBoolean returns
                    // a null Boolean and unboxing it throws NullPointerException, which the catch
                    // reports as what=0.
                    String res = response.body().string().trim();
                    JSONObject jsonObject = JSON.parseObject(res);
                    boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {//登录成功
                        // Kept on fields rather than in the message, because message.obj carries
                        // only the server's text. onLoginSuccess runs later on the main thread and
                        // reads these fields.
                        token = jsonObject.getString("Token");
                        jPushID = jsonObject.getString("Data");
                        message.what = 1;
                        message.obj = jsonObject.getString("Message");
                    } else {//登录失败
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
                // Sent after either branch, so each response produces exactly one mhandler call.
                mhandler.sendMessage(message);
            }
        });

    }
    public void onSendSuccess(String res){
        Toast.makeText(getBaseContext(), "验证码已发送注意查收",
                Toast.LENGTH_LONG).show();
        // 60000 ms in 1000 ms steps. The label shows whole seconds left by integer division, e.g.
        // 42500 ms shows 42.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Turned off on each tick and restored only in onFinish, so another code cannot be
                // requested during the countdown.
                tv_getphone.setClickable(false);
                tv_getphone.setTextColor(ContextCompat.getColor(SignWeChatPhoneActivity.this, R.color.color_C3C3C3));
                tv_getphone.setText("已发送" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the button's look and clickability so the user can ask for a new code.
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

        // Writes the same userInfo keys SignPhoneActivity writes, with account and UserName both
        // set to the submitted number.
        SharedPreferences userSharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("account", phoneSMS);
        editor.putString("token", token);
        editor.putString("jPushID",jPushID);//推送
        editor.putString("UserName", phoneSMS);
        editor.commit();

        // finish drops this screen, so back from MainActivity does not return to the binding form.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    public void onLoginFailed(String res){
        Toast.makeText(getBaseContext(), res,
                Toast.LENGTH_LONG).show();
    }
    /**
     * Created during field initialisation on the main thread and bound to it. This lets the
     * sendSMS callback hand results over instead of touching views directly.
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
     * Same what convention as handler, but for binding results.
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
     * Requests the code with a GET carrying the number in the path, so no request body is built.
     */
    private void sendSMS(String account){//获取短信验证码

        NetUtil.doGet("https://service.example/client/userextension/sendcode/"+account, new okhttp3.Callback() {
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
                    // getBoolean yields null when Flag is missing, and unboxing it here throws;
                    // the catch then reports a send failure with what=0.
                    boolean flag = jsonObject.getBoolean("Flag");
                    if (flag) {//获取验证码
                        message.what = 1;
                        message.obj = jsonObject.getString("Message");
                    } else {//发送失败
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                } catch (Exception e) {//网络问题
                    // Only NullPointerException is logged; other parse errors reach the same fixed
                    // message without a log line.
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
     * nine digits. For example 13912345678 passes, and 10912345678 fails only the pattern step.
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
                Toast.makeText(SignWeChatPhoneActivity.this,
                        "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same number checks as judPhone plus a code check, but the pattern test runs last.
     * An empty or wrong-length code is therefore reported before a number that fails the pattern.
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
                // The code must be exactly six characters after trimming; the content is not
                // checked, so letters pass this step.
                if (edit_code.getText().toString().trim().length() != 6) {
                    Toast.makeText(this, "验证码为6位", Toast.LENGTH_SHORT).show();
                    edit_code.requestFocus();
                    return false;
                } else if (!(edit_phone.getText().toString().trim().matches("[1][3-9]\\d{9}"))) {
                    Toast.makeText(SignWeChatPhoneActivity.this,
                            "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }
}
