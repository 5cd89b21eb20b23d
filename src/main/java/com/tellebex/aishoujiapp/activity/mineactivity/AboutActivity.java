/*
 * Shows the installed version name and, when the update button is tapped, posts that version as
 * JSON to the update endpoint and reacts to the reply. The network callback turns the reply into a
 * Message with a code (-1 failure, 0 up to date, 1 unreadable reply, 3 new version) and passes it
 * to updateHandler, which does the UI work on the main thread. For code 3 the raw reply is first
 * stored in UPDateJson and later handed to XUpdate, so that field must be written before the
 * message is sent.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.proxy.impl.DefaultUpdateParser;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * 关于
 */
public class AboutActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolBar;
    @ViewInject(R.id.tv_editionupdate)
    private TextView editionupdate;
    @ViewInject(R.id.btn_toupdate_app)
    private TextView btn_toupdate_app;
    /**
     * Raw body of the last reply whose UpdateStatus was non-zero; it is set before the message is
     * sent, so it is already filled when the handler reaches code 3.
     */
    private String UPDateJson = "";
    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main thread's looper; the callbacks post here instead of touching views
     * themselves.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // A failed connection is only logged in the callback; nothing is shown to the
                // user.
                case -1:
                    //连接失败
                    break;
                case 0:
                    //已是最新版本
                    onUpDateSuccessNoUpdate(msg.obj.toString());
                    break;
                case 1:
                    //请求出错
                    ToastUtils.show(AboutActivity.this, msg.obj.toString());
                    break;
                // 3 is the "new version" code. 1 reports an unreadable update response.
                case 3:
                    //有新版本
                    onUpDateSuccess(msg.obj.toString());
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must follow setContentView, since the annotated fields are looked up in the
        // inflated layout.
        ViewUtils.inject(this);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            editionupdate.setText("当前版本:" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        initToolbar();
    }

    private void initToolbar() {
        //返回监听
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_toupdate_app)
    public void btn_toupdate_app(View view) {
        initupdateApp();
    }

    private void initupdateApp() {
        Map<String, Object> map = new HashMap<>();
        try {
            // If the lookup fails the map stays empty and the body sent is just {}.
            map.put("VersionName", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String json = JSON.toJSONString(map);
        NetUtil.doPost("https://api.shop.example/client/appversion/update", FormBody.create(MediaType.parse("application/json; charset=utf-8"), json), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("TAG", "错误信息：" + e.toString());
                Message obtain = Message.obtain();
                obtain.what = -1;
                updateHandler.sendMessage(obtain);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = response.body().string().trim();
                JSONObject jsStr = JSON.parseObject(responseContent);
                Message message = Message.obtain();
                try {
                    // getInteger returns null when UpdateStatus is missing, and unboxing it for ==
                    // throws, which the catch turns into code 1; 0 means up to date and any other
                    // number, such as 2, counts as a new version.
                    if (jsStr.getInteger("UpdateStatus") == 0) {
                        message.what = 0;
                        message.obj = jsStr.getString("Msg");
                    } else {
                        message.what = 3;
                        UPDateJson = responseContent;
                        LogUtil.e("update", UPDateJson);
                        message.obj = jsStr.getString("Msg");
                    }
                } catch (Exception e) {
                    // Only a NullPointerException, such as one from a missing field, is logged,
                    // but every exception ends as code 1 with a fixed text.
                    if (e instanceof NullPointerException) {
                        LogUtil.e("network error!", e.getMessage());
                    }
                    message.what = 1;
                    message.obj = "发送失败！";
                }
                updateHandler.sendMessage(message);
            }
        });
    }

    /**
     * 当前已是最新版本
     *
     * @param msg
     */
    private void onUpDateSuccessNoUpdate(String msg) {
        ToastUtils.show(AboutActivity.this, "当前已是最新版本");
    }

    /**
     * 更新版本，下载文件并安装
     *
     * @param msg
     */
    private void onUpDateSuccess(String msg) {
        // msg is not used; the full stored reply, not just its Msg, goes through XUpdate's
        // DefaultUpdateParser, and the parsed entity is passed to update().
        XUpdate.newBuild(AboutActivity.this).build().update(new DefaultUpdateParser().parseJson(UPDateJson));
    }
}
