/*
 * Collects free-text feedback and posts it as JSON, with the saved login token, to the feedback
 * endpoint. The submit button first checks that the text box is not empty, then starts the
 * request. The OkHttp callback reports the outcome to uiHandler, which on the main thread either
 * thanks the user and closes the screen or shows the server message with a prompt to resubmit.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ProblemActivity extends AppCompatActivity {

    // 意见建议toolbar
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    //意见建议填写框
    @ViewInject(R.id.ed_problem)
    private EditText ed_problem;


    /**
     * what 1 means the server accepted the feedback. -1 (network failure) and 0 (Flag false) both
     * lead to onSubmitFailed with msg.obj.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onSubmitSuccess(msg.obj.toString());
                    break;
                default:
                    onSubmitFailed(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);

        ViewUtils.inject(this);

        //意见建议Toolbar
        initToolbar();

    }
    /**
     * toolbar
     * */
    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 提交意见建议
     * */
    @OnClick(R.id.submit_problem)
    public void showCityPickerView(View v) {
        // Only an empty box is rejected; text made only of spaces is still sent.
        if (ed_problem.getText().toString().isEmpty()){
            ToastUtils.show(this,"您好像还没有填写建议哦");
        }else{
            // Despite its name, createAddress sends the feedback.
            createAddress();
        }
    }

    /**
     * 数据接口
     * 添加用户建议
     * */
    public void createAddress() {
        // An empty string is used when no token is stored.
        SharedPreferences mUserInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
        String mToken = mUserInfo.getString("token", "");

        //封装传递的数据
        Map<String, Object> map = new HashMap<>();
        // The body is a single field, for example {"Description":"text from the box"}.
        map.put("Description",ed_problem.getText().toString());
        String userInfo = JSON.toJSONString(map);

        //向服务器传递用户信息
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),userInfo);
        //创建请求对象
        NetUtil.doLoginPost("https://api.mall.example/client/feedback/add", requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                msg.obj = "网络请求失败！";
                uiHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's thread; the body is read in full and parsed as a JSON object.
                String responseData = response.body().string().trim();
                JSONObject responseObj= JSON.parseObject(responseData);
                LogUtil.i("response",responseData);
                Message msg = Message.obtain();
                // When Flag is true, Data is only logged; nothing from it is used.
                if(responseObj.getBoolean("Flag")){
                    LogUtil.i("Data", JSON.toJSONString(responseObj.get("Data")));
                    msg.what = 1;
                    msg.obj=responseObj.getString("Message");
                }else{
                    msg.what = 0;
                    msg.obj=responseObj.getString("Message");
                }
                // Both branches carry the server Message to the handler.
                msg.obj=responseObj.getString("Message");
                uiHandler.sendMessage(msg);
            }}, mToken);
    }

    /**
     * The server message is ignored in favour of fixed thanks. finish returns to the screen that
     * opened this one.
     */
    public void onSubmitSuccess(String msg) {
        Toast.makeText(this, "提交成功，感谢您的反馈！", Toast.LENGTH_LONG).show();
        finish();
    }

    public void onSubmitFailed(String msg) {
        // Shows the server or network message followed by a request to submit again; the text
        // stays in the box.
        Toast.makeText(this, msg +"请重新提交", Toast.LENGTH_LONG).show();
    }

}
