/*
 * Runs the first step of password recovery: the user enters a phone number, asks the server to
 * send an SMS code, then submits number and code for checking before moving on to
 * ReviseLoginUpDataPwdActivity. Each click validates the fields, posts through NetUtil, and the
 * okhttp callback packs the reply into a Message whose what is 1 on success. handler serves the
 * send request and upHandler the verification, so toasts, the countdown and navigation run on the
 * thread that built the activity. The resend countdown is the only state shared across calls.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.content.Intent;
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
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RetrievePWActivity extends AppCompatActivity {
    @ViewInject(R.id.ch_newphone)
    private EditText edit_phone;
    @ViewInject(R.id.ed_code)
    private EditText edit_code;
    @ViewInject(R.id.tv_getphone)
    private Button tv_getphone;
    /**
     * Null until the first code is sent; kept so a second send and onDestroy can cancel the
     * running countdown.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        ViewUtils.inject(this);
    }

    /**
     * Result of sendSMS: what 1 shows the sent toast and starts the countdown; 0 (server refusal
     * or unreadable reply) and -1 (network failure) both show msg.obj as a long toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                onCodeSendFailed(msg.obj.toString());
            } else {
                onCodeSent(msg.obj.toString());
            }

        }
    };
    /**
     * Same dispatch for updataSMS: 1 moves on to the new-password screen, anything else shows the
     * server or fallback text.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                onCodeVerifyFailed(msg.obj.toString());
            } else {
                onCodeVerified(msg.obj.toString());
            }

        }
    };


    /**
     * Reads phone and code again from the fields rather than using the server message, so the next
     * screen gets whatever they hold now. finish() keeps this screen out of the back stack.
     */
    private void onCodeVerified(String message) {
        Intent intent=new Intent(getApplicationContext(),ReviseLoginUpDataPwdActivity.class);
        intent.putExtra("phoneNB",edit_phone.getText().toString().trim());
        intent.putExtra("SMScode",edit_code.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    private void onCodeVerifyFailed(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Same exit as onBackPressed: open the login screen afresh and close this one.
     */
    @OnClick(R.id.btn_changemine)
    public void onback(View view){
        startActivity(new Intent(this,LoginMineActivity.class));
        finish();
    }
    /**
     * The countdown that blocks repeat taps starts only after the server confirms, not on the
     * click itself.
     */
    @OnClick(R.id.tv_getphone)
    public void getphone(View view){
        if (judPhone()) {
            sendSMS(edit_phone.getText().toString().trim());
        }
    }
    @OnClick(R.id.btn_change)
    public void tochangeBtn(View view){
        if (judPhonetwo()) {
            updataSMS(edit_phone.getText().toString().trim(),edit_code.getText().toString().trim());
        }
    }

    /**
     * Posts {"PhoneNumber": phone, "ValidateCode": code} and reports to upHandler; HashMap key
     * order may vary, which JSON ignores.
     */
    private void updataSMS(String phoneNum, String sms) {
        Map<String, String> map = new HashMap<>();
        map.put("PhoneNumber", phoneNum);
        map.put("ValidateCode", sms);
        String bodyJson = JSON.toJSONString(map);//转成jsonstr
        // create is the static RequestBody factory reached through FormBody, so the body is the
        // raw JSON text under the JSON media type, not form encoding.
        RequestBody jsonbody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                bodyJson);
        NetUtil.doPost("https://api.shop.example/client/user/recoverpasswordverificationcode", jsonbody, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "发送失败！";
                upHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();

                // A null body, text that is not JSON, or a missing Flag unboxed to boolean all
                // throw and end in the catch with the generic failure text.
                try {
                    String responseStr = response.body().string().trim();
                    JSONObject jsonobj = JSON.parseObject(responseStr);
                    LogUtil.i("response", responseStr);
                    if (jsonobj.getBoolean("Flag")) {
                        msg.what = 1;
                        msg.obj = jsonobj.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = jsonobj.getString("Message");
                    }
                } catch (Exception e) {
                    // Only null-pointer failures are logged; other parse errors are reported to
                    // the user without a log entry.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    msg.what = 0;
                    msg.obj = "发送失败！";
                }
                upHandler.sendMessage(msg);

            }
        });
    }

    /**
     * Counts down 60 s in 1 s ticks. The label shows whole seconds by integer division: 42,700 ms
     * left displays 42.
     */
    public void onCodeSent(String message) {
        Toast.makeText(this,"验证码已发送请注意查收",Toast.LENGTH_SHORT).show();
        // Prevents two timers from writing the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer=new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Disabling on every tick keeps the button blocked for the whole countdown.
                tv_getphone.setClickable(false);
                tv_getphone.setTextColor(ContextCompat.getColor(RetrievePWActivity.this,R.color.color_C3C3C3));
                tv_getphone.setText("已发送"+ l/1000 +"秒");
            }

            @Override
            public void onFinish() {
                tv_getphone.setBackgroundDrawable(getResources().getDrawable(R.drawable.revise_bg_text));
                tv_getphone.setText("重新获取");
                tv_getphone.setTextColor(getResources().getColor(R.color.zbblack));
                tv_getphone.setClickable(true);
            }
        }.start();
    }

    public void onCodeSendFailed(String message) {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
    }
    /**
     * The number travels in the URL path; the body is the empty map, serialised as {}. Results go
     * to handler.
     */
    private void sendSMS(String phoneNum) {
        Map<String, String> map = new HashMap<>();
        String bodyJson = JSON.toJSONString(map);//转成jsonstr
        RequestBody jsonbody = FormBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                bodyJson);
        NetUtil.doPost("https://api.shop.example/client/user/recoverpasswordsendcode/" + phoneNum, jsonbody, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = Message.obtain();
                msg.what = -1;
                LogUtil.e("发送失败！", e.getMessage());
                msg.obj = "发送失败！";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = Message.obtain();

                try {
                    String responseStr = response.body().string().trim();
                    JSONObject jsonobj = JSON.parseObject(responseStr);
                    LogUtil.i("response", responseStr);
                    if (jsonobj.getBoolean("Flag")) {
                        msg.what = 1;
                        msg.obj = jsonobj.getString("Message");
                    } else {
                        msg.what = 0;
                        msg.obj = jsonobj.getString("Message");
                    }
                } catch (Exception e) {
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
     * Checks run in order and the first failure shows its toast and returns false: non-empty,
     * exactly 11 characters, then the pattern 1, an allowed second and third digit, eight more
     * digits. 13812345678 passes; 15412345678 fails because 54 is not an allowed pair.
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
        } else if (!edit_phone.getText().toString().trim().matches("^[1](([3][0-9])|([4][5-9])|([5][0-3,5-9])|([6][5,6])|([7][0-8])|([8][0-9])|([9][1,8,9]))[0-9]{8}$")) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }
    /**
     * Adds a code check of exactly 6 trimmed characters, content unchecked, and a looser phone
     * pattern: 1, a digit 3 to 9, nine more digits. 15412345678, refused by judPhone, passes here;
     * 12345678901 clears length checks and fails only at the end.
     */
    private boolean judPhonetwo() {
        if (TextUtils.isEmpty(edit_phone.getText().toString().trim())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            edit_phone.requestFocus();
            return false;
        } else if (edit_phone.getText().toString().trim().length() != 11) {
            Toast.makeText(this, "您的手机号位数不正确", Toast.LENGTH_SHORT).show();
            edit_phone.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(edit_code.getText().toString().trim())){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            edit_code.requestFocus();
            return false;
        }else if (edit_code.getText().toString().trim().length() != 6) {
            Toast.makeText(this, "验证码为6位", Toast.LENGTH_SHORT).show();
            edit_code.requestFocus();
            return false;
        }else if (!edit_phone.getText().toString().trim().matches("[1][3-9]\\d{9}")) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }

    /**
     * Opens the login screen and finishes before super runs its own default back handling.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,LoginMineActivity.class));
        finish();
        super.onBackPressed();
    }

    /**
     * Stops ticks from touching the button once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
