/*
 * Displays one message article. The id passed as the "webID" extra is appended to the article URL
 * and fetched with the token stored in userInfo. On success the returned title goes to the toolbar
 * and the HTML content into the WebView. The network callback only fills mMessage_WebVeiwBean and
 * posts a code to uiHandler, which runs the view updates on the main thread. A 401 code triggers a
 * token refresh through RefreshTokenUtils and, if that reports success, the same request is sent
 * again.
 */
package com.tellebex.aishoujiapp.activity.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.Message_WebVeiwBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.RefreshTokenUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class Message_WebViewActivity extends AppCompatActivity {
    @ViewInject(R.id.xiangqing_wb_msg)
    WebView Web_viewxq;
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolbar;
    private String webID;
    /**
     * Set only in the Flag-true branch, the same branch that sets what 1, so onDataSuccess,
     * reached only through case 1, always finds it filled.
     */
    Message_WebVeiwBean mMessage_WebVeiwBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_webview);
        ViewUtils.inject(this);
        Intent msgintent = getIntent();
        // webID must be read before initGetUserMessage runs, because the request URL is built from
        // it.
        webID=msgintent.getStringExtra("webID");
        initToolBar();
        initGetUserMessage();
    }

    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initGetUserMessage() {
        //获取身份信息
        SharedPreferences preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        //进行网络请求
        NetUtil.doLoginGet("https://api.mall.example/client/article/getlist/"+webID, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message message = Message.obtain();
                message.what = -1;
                uiHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //获取返回的json字符串
                String strJson = response.body().string().trim();
                //将Json字符串转换为Json对象
                JSONObject jsonObject = JSON.parseObject(strJson);
                LogUtil.i("response", strJson);
                Message message = Message.obtain();
                if (jsonObject.getBoolean("Flag")){
                    message.what = 1;
                    //获取接口的数据
                    mMessage_WebVeiwBean = JSONArray.parseObject(JSON.toJSONString(jsonObject.get("Data")),Message_WebVeiwBean.class);
                }else {
                    // When Flag is false, a Code of 401 is routed to onRefreshToken and any other
                    // code becomes what 0.
                    if (401 == jsonObject.getInteger("Code")){
                        message.what = 401;
                        message.obj = jsonObject.getString("Message");
                    } else {
                        message.what = 0;
                        message.obj = jsonObject.getString("Message");
                    }
                }
                message.obj = jsonObject.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }

    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://请求成功
                    onDataSuccess((String) msg.obj);
                    break;
                case 401:
                    onRefreshToken((String) msg.obj);
                    break;
                default:
                    onDataFailed((String) msg.obj);
            }
        }
    };
    /**
     * A retry re-enters initGetUserMessage, which reads the token from userInfo again, so a
     * refreshed token takes effect only if it was stored there; if the refresh reports false,
     * nothing further happens.
     */
    private void onRefreshToken(String data) {
        //进行TOKEN 令牌的重回
        if (RefreshTokenUtils.ischangetokens(this)){
            //重新加载当前的页面
            initGetUserMessage();
        }
    }
    //请求失败执行方法
    public void onDataFailed(String data) {
    }

    //请求成功执行方法
    public void onDataSuccess(String data) {
        //设置标题
        mToolbar.setTitle(mMessage_WebVeiwBean.getTitle());
        // The style block limits images to the WebView's width with max-width 100% and auto
        // sizing, which keeps their aspect ratio, so wide pictures in the article do not force
        // sideways scrolling.
        String myhtml = "<style type=\"text/css\">img {\n" +
                "    \twidth:auto;\n" +
                "        height:auto;\n" +
                "        max-width:100%;\n" +
                "        max-height:100%;\n" +
                "\t\t}</style>"
        + mMessage_WebVeiwBean.getContent();
        //加载详情WebView
        Web_viewxq.loadDataWithBaseURL(null, myhtml, "text/html", "UTF-8", null);
    }
}
