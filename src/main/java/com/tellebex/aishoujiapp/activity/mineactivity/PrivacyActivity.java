/*
 * Fetches one article, chosen by the "gotype" intent extra, with an unauthenticated GET. On
 * success it shows the article title in the toolbar and the article HTML in a WebView, with a
 * style block added that scales images down to fit. The network callback parses the bean off the
 * main thread and then signals uiHandler, which does the view work.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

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
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 *  设置页面注册协议、隐私政策
 *  隐私政策接口调用
 * */
public class PrivacyActivity extends AppCompatActivity {

    // 隐私政策toolbar
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolbar;

    /**
     * Renders the article HTML built in onDataSuccess.
     */
    @ViewInject(R.id.xiangqing_wb_msg)
    WebView Web_viewxq;

    /**
     * Written on the OkHttp thread before message 1 is sent, then read on the main thread in
     * onDataSuccess.
     */
    Message_WebVeiwBean mMessage_WebVeiwBean;

    /**
     * onCreate replaces this default with the "gotype" extra; SetActivity passes "1".
     */
    String type="1";
    //页面由内到外传递数据
    private Handler uiHandler = new Handler() {
        // what 1 renders the article; any other value goes to onDataFailed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onDataSuccess(msg.obj.toString());
                    break;
                default:
                    // 请求失败时消息内容可能为空
                    onDataFailed(String.valueOf(msg.obj));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ViewUtils.inject( this);

        // The value is added to the URL path, so "1" requests .../getarticletop/1.
        type=getIntent().getStringExtra("gotype");
        initToolBar();
        initGetUserMessage();
    }

    /**
     * 信息详情toolbar
     * */
    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 数据接口
     * 获取文章
     * */
    private void initGetUserMessage() {
        NetUtil.doGet("https://api.mall.example/client/configurationarticle/getarticletop/"+type, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                Message msg = Message.obtain();
                msg.what = -1;
                uiHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string().trim();
                JSONObject responseObj= JSON.parseObject(responseData);
                LogUtil.i("response",responseData);
                Message msg = Message.obtain();
                // When Flag is true, Data is parsed into the bean that onDataSuccess reads.
                if(responseObj.getBoolean("Flag")){
                    msg.what = 1;
                    JSONObject DataObj=responseObj.getJSONObject("Data");
                    mMessage_WebVeiwBean=JSONArray.parseObject(JSON.toJSONString(responseObj.get("Data")),Message_WebVeiwBean.class);
                }else{
                    msg.what = 0;
                    msg.obj=responseObj.getString("Message");
                }
                // The server Message goes into obj in both branches before the handler is
                // signalled.
                msg.obj=responseObj.getString("Message");
                uiHandler.sendMessage(msg);
            }});
    }
    public void onDataSuccess(String msg) {
        // The toolbar title comes from the article itself, not from the intent.
        mToolbar.setTitle(mMessage_WebVeiwBean.getTitle());
        //处理图片大小自适应
        String cssText = "<style type=\"text/css\">img {\n" +
                "    \twidth:auto;\n" +
                "        height:auto;\n" +
                "        max-width:100%;\n" +
                "        max-height:100%;\n"+
                "\t\t}</style>";
        // The style block goes before the content, so every img keeps its aspect ratio and is
        // capped at 100% of the WebView width.
        String html = cssText + mMessage_WebVeiwBean.getContent();
        // With a null base URL, relative links are not resolved against any site; the string is
        // read as UTF-8 HTML.
        Web_viewxq.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Failures are ignored, which leaves the WebView empty.
     */
    public void onDataFailed(String msg) {

    }

}
