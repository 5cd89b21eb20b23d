/*
 * Lets a logged-in user change their password from the old one to a new one. While typing, each
 * field gets a 6–18 character hint. The submit button validates the input and shows a confirmation
 * popup, and only confirming it sends the request. The request carries MD5 hashes of the old and
 * new passwords as JSON, along with the token stored in the "userInfo" preferences. The network
 * callback never touches views: it posts a Message to uiHandler with what = 1 (server Flag true),
 * 0 (Flag false) or -1 (request failed or unparseable body). On success, handleMessage clears the
 * stored login keys and opens the login screen.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.MD5Util;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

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
public class ReviseLoginPwdActivity extends AppCompatActivity {

    private static final String TAG = "ReviseActivity";

    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;

    /**
     * 原密码：
     */
    @ViewInject(R.id.text_input_layout_old)
    private TextInputLayout mTextInputLayoutOld;
    @ViewInject(R.id.oldpassword)
    private TextInputEditText oldpwd;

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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_loginpwd);
        // Injection must come after setContentView, so the views exist, and before the init calls,
        // which dereference the injected fields; in the other order they would throw a
        // NullPointerException.
        ViewUtils.inject(this);
        initputpwd();
        initputchange();
        initToolbar();
    }

    /**
     * 监听工具栏按钮点击事件
     */
    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Each watcher clears its layout's error on every keystroke and then sets it again in
     * afterTextChanged if the untrimmed length is outside 6–18. The hint therefore tracks the
     * current text: typing "abc" shows the error, and reaching six characters leaves it cleared.
     */
    private void initputchange(){
        oldpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextInputLayoutOld.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = oldpwd.getText().toString();
                // Example: "12345" (5) or a 19-character entry shows the hint, while anything from
                // 6 to 18 characters inclusive leaves it cleared. These hints are only visual and
                // do not block submission.
                if (TextUtils.isEmpty(content) || content.length() < 6 || content.length() > 18) {
                    mTextInputLayoutOld.setError("原密码为6-18个字符");
                }
            }
        });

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
     * Only the two new-password layouts get a character counter such as "7/18"; the old-password
     * field has none. The counter only displays the count, so rejecting longer input is left to
     * the checks in Revisepwd.
     */
    private void initputpwd(){
        mTextInputLayoutOne.setCounterEnabled(true);
        mTextInputLayoutOne.setCounterMaxLength(18);
        mTextInputLayoutTwo.setCounterEnabled(true);
        mTextInputLayoutTwo.setCounterMaxLength(18);
    }

    /**
     * Bound to the button by ViewUtils through the annotation, so it needs no listener in
     * onCreate.
     */
    @OnClick(R.id.bt_upData)
    public void btUpData(View view){

        Revisepwd();
    }

    /**
     * Checks run in a fixed order, and the first failure returns: any empty field gives a toast; a
     * trimmed new password outside 6–18 gives a toast; a mismatch with the confirmation sets an
     * error on that field; otherwise the popup opens. The old password's length is not checked
     * here. Comparison uses trimmed text, so "abcdef " matches "abcdef".
     */
    private void Revisepwd() {
        LogUtil.d(TAG, "SignUp");
        String oldPwd = oldpwd.getText().toString().trim();
        String newPwd = newpwd.getText().toString().trim();
        String newPwdAgain = newpwdagin.getText().toString().trim();

        if (oldpwd.getText().toString().isEmpty() || newpwd.getText().toString().trim().isEmpty() || newpwdagin.getText().toString().trim().isEmpty()) {
            ToastUtils.show(this,"密码不能为空");
            return;
        }else if (newpwd.getText().toString().trim().length() < 6 || newpwd.getText().toString().trim().length()  > 18){
            ToastUtils.show(this,"请设置6-18位新密码");
            return;
        }


        if (!newPwd.equals(newPwdAgain)) {
            newpwdagin.setError("密码输入不一致！", null);
        } else {
            // Only the confirm listener starts RevisedLoginPWD; the cancel listener is null, so
            // cancelling just dismisses the popup and nothing is sent.
            new XPopup.Builder(this)
                    .asConfirm("修改密码提示", "确定将现在的密码替换为新的密码,并重新登录账号？",
                            "取消", "确定",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    RevisedLoginPWD();
                                }
                            }, null, false)
                            //引入bindLayout()方法引用自定义弹窗
                    .bindLayout(R.layout.my_xpopup_center_impl_confirm)
                    .show();
        }
    }

    /**
     * 修改登录密码
     */
    public void RevisedLoginPWD(){
        // Reads the raw, untrimmed text, so any surrounding spaces that the trimmed validation
        // ignored become part of what is hashed and sent.
        String originalPassWord = oldpwd.getText().toString();
        String newPassWord = newpwd.getText().toString();
        // A missing token falls back to "", and it is passed as the last argument of doLoginPost.
        SharedPreferences sharepre = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = sharepre.getString("token", "");
        Map<String, String> params = new HashMap<>();
        //MD5加密处理
        params.put("Password", MD5Util.MD5(newPassWord));
        // The body comes out as {"Password": md5(new), "OriginalPassword": md5(old)}; neither
        // plain password is sent.
        params.put("OriginalPassword", MD5Util.MD5(originalPassWord));
        String strJSON = JSON.toJSONString(params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, strJSON);
        NetUtil.doLoginPost("https://api.shop.example/client/user/updatepassword", requestBody, new okhttp3.Callback() {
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
                // The body can be read only once, so it is kept in responseStr for both parsing
                // and logging.
                String responseStr = response.body().string().trim();
                JSONObject loginStr = null;
                try {
                    loginStr = JSON.parseObject(responseStr);
                } catch (RuntimeException e) {
                    LogUtil.e("response", responseStr);
                }
                // A body that failed to parse leaves loginStr null and is reported as a server
                // error with what = -1, before any field is read.
                if (loginStr == null) {
                    Message error = Message.obtain();
                    error.what = -1;
                    error.obj = "服务器返回异常！";
                    uiHandler.sendMessage(error);
                    return;
                }
                LogUtil.i("response", responseStr);
                Message message = Message.obtain();
                // Flag selects the code (true gives 1, false gives 0), and in both cases the
                // server's Message text travels in obj.
                if (loginStr.getBoolean("Flag")){
                    LogUtil.i("Data",JSON.toJSONString(loginStr.get("Data")));
                    message.what = 1;
                    message.obj = loginStr.getString("Message");
                }else {
                    message.what = 0;
                    message.obj = loginStr.getString("Message");
                }
                message.obj = loginStr.getString("Message");
                uiHandler.sendMessage(message);
            }
        }, token);

    }

    /**
     * 监听修改密码成功
     * @param msg 修改成功
     */
    public void onPasswordChanged(String msg){
        // The toast uses fixed text; msg does not affect what is shown.
        Toast.makeText(this,"密码修改成功",Toast.LENGTH_LONG).show();
        //清除已登录信息
        SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        @SuppressLint("CommitPrefEdits")
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        // These five keys are removed from "userInfo", so the saved account, password, id and
        // token no longer log the user in.
        editor.remove("account");
        editor.remove("UserName");
        editor.remove("PassWord");
        editor.remove("userId");
        editor.remove("token");
        // commit writes synchronously before the activity moves on, so the login screen started
        // below reads the cleared preferences.
        editor.commit();
        //活动跳转
        finish();
        Intent intent = new Intent(ReviseLoginPwdActivity.this, LoginMineActivity.class);
        startActivity(intent);
    }

    /**
     * 监听修改密码失败
     * @param failMsg 失败的返回信息
     */
    public void onPasswordChangeFailed(String failMsg){
        // For network or parse failures, failMsg is the fixed text set in the callback, not a
        // server message.
        Toast.makeText(this,failMsg+"请重新提交",Toast.LENGTH_LONG).show();
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the toasts and activity changes happen there. Codes 0 and -1 end up in
     * the same failure path.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1://回调成功处理
                    onPasswordChanged(message.obj.toString());
                    break;
                case 0://回调错误码处理
                    onPasswordChangeFailed(message.obj.toString());
                    break;
                default://接口定义的其他回调错误码
                    onPasswordChangeFailed(message.obj.toString());
                    break;
            }
        }
    };




}
