/*
 * Sets a new password for a phone number that arrives through the "phoneNB" intent extra. The user
 * types the new password twice; as in the logged-in screen, each field shows a 6–18 character hint
 * while typing. On submit, the password's trimmed length and the match are checked. The phone
 * number and the MD5 of the password are then posted as JSON through NetUtil.doPost with no token.
 * Results come back through upHandler: what = 1 opens the login screen and closes this one, and
 * any other code shows the carried text as a toast.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.MD5Util;
import com.tellebex.aishoujiapp.utils.NetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @说明: 修改密码
 **/
public class ReviseLoginUpDataPwdActivity extends Activity {

    private static final String TAG = "ReviseActivity";



    /**
     * 新密码
     */
    @ViewInject(R.id.text_input_layout_new_one)
    private TextInputLayout mTextInputLayoutOne;
    @ViewInject(R.id.newpassworld)
    private TextInputEditText newpwd;

    /**
     * 确认密码
     */
    @ViewInject(R.id.text_input_layout_new_two)
    private TextInputLayout mTextInputLayoutTwo;
    @ViewInject(R.id.newpassworldagain)
    private TextInputEditText newpwdagin;


    /**
     * Set once in onCreate from the "phoneNB" extra; it is null if the extra is absent and is sent
     * unchanged in the request.
     */
    String phoneNb;
    String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_updatapwd);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        phoneNb = intent.getStringExtra("phoneNB");

        initputpwd();
        initputchange();
    }

    /**
     * Each watcher clears the error on every keystroke and sets it again if the untrimmed length
     * falls outside 6–18. Example: 5 characters shows the hint, and 6 clears it.
     */
    private void initputchange(){
        newpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextInputLayoutOne.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = newpwd.getText().toString();
                if (TextUtils.isEmpty(content) || content.length() < 6 || content.length() > 18) {
                    mTextInputLayoutOne.setError("设置新密码为6-18个字符");
                }
            }
        });

        newpwdagin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextInputLayoutTwo.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = newpwdagin.getText().toString();
                if (TextUtils.isEmpty(content) || content.length() < 6 || content.length() > 18) {
                    mTextInputLayoutTwo.setError("确认新密码为6-18个字符");
                }
            }
        });

    }

    /**
     * Only what = 1 counts as success; 0 (server Flag false or unreadable body) and -1 (request
     * failure) both go to onUpDataFailed with the text in obj.
     */
    private Handler upHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {//通过不同的结果调用不同的方法
                case 1://回调成功处理
                    onUpDataSuccess(msg.obj.toString());
                    break;
                default://接口定义的其他回调错误码
                    onUpDataFailed(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * The login screen is started before finish, so this screen leaves the back stack and Back
     * from login does not return here.
     */
    private void onUpDataSuccess(String success){
        Intent intent = new Intent(getApplicationContext(), LoginMineActivity.class);
        startActivity(intent);
        Toast.makeText(this.getBaseContext(), "修改完成",Toast.LENGTH_LONG).show();
        finish();
    }

    private void onUpDataFailed(String failed){
        Toast.makeText(this.getBaseContext(), failed,Toast.LENGTH_LONG).show();
    }

    /**
     * The counters only display "n/18"; they do not limit typing, so length is enforced in
     * Revisepwd.
     */
    private void initputpwd() {
        mTextInputLayoutOne.setCounterEnabled(true);
        mTextInputLayoutOne.setCounterMaxLength(18);
        mTextInputLayoutTwo.setCounterEnabled(true);
        mTextInputLayoutTwo.setCounterMaxLength(18);
    }

    @OnClick(R.id.bt_upData)
    public void btUpData(View view) {

        Revisepwd();
    }

    /**
     * Length is checked before the match, and both use trimmed text. A bad length sets the error
     * on the layout, while a mismatch sets it on the confirmation field. Example: "abc" stops at
     * the length check, and "abcdef" with "abcdeg" stops at the match.
     */
    private void Revisepwd() {
        LogUtil.d(TAG, "SignUp");
        String newPwd = newpwd.getText().toString().trim();
        String newPwdAgain = newpwdagin.getText().toString().trim();


        if (newPwd.length() < 6 || newPwd.length() > 18) {
            mTextInputLayoutOne.setError("设置新密码为6-18个字符");
        } else if (!newPwd.equals(newPwdAgain)) {
            newpwdagin.setError("新密码输入不一致！", null);
        } else {
            postSignUpRequest(phoneNb,newPwd);
        }
    }

    private void postSignUpRequest(String PhoneNumber,String Nb) {
        Map<String, String> params = new HashMap<>();
        //MD5加密处理
        params.put("PhoneNumber", PhoneNumber);
        // Unlike the logged-in change screen, the hashed password goes under the key "PassWord",
        // next to the plain phone number.
        params.put("PassWord", MD5Util.MD5(Nb));
        String strJSON = JSON.toJSONString(params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, strJSON);

        NetUtil.doPost("https://api.shop.example/client/user/recoverpasswordsubmit", requestBody, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = -1;
                message.obj = "发送失败！";
                upHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any exception while reading or parsing, including a missing Flag being unboxed,
                // turns into what = 0 with a fixed text. This way the handler always receives a
                // non-null obj. Only NullPointerExceptions are logged.
                Message message = Message.obtain();
                try {
                    String responseStr = response.body().string().trim();
                    JSONObject loginStr = JSON.parseObject(responseStr);
                    LogUtil.i("response", responseStr);
                    if (loginStr.getBoolean("Flag")) {
                        message.what = 1;
                        message.obj = loginStr.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = loginStr.getString("Message");
                    }
                } catch (Exception e) {
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 0;
                    message.obj = "发送失败！";
                }
                upHandler.sendMessage(message);
            }
        });
    }


}
