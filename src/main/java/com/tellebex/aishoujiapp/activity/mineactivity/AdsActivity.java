/*
 * Startup ad screen: it fetches the ad record, then either shows the ad image with a five-second
 * countdown or goes straight to MainActivity. The network callback parses the reply, stores the ad
 * in mAdsBean and sends a coded Message (-1 network failure, 0 server refused, 1 loaded) to
 * uiHandler, which does all view and navigation work on the main thread. The countdown and a tap
 * on its label are two routes to the same exit, and the tap cancels the timer so only one of them
 * opens MainActivity.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.MainActivity;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.AdsBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.ToastUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 开机广告页
 */
public class AdsActivity extends AppCompatActivity {
    private AdsBean mAdsBean;
    @ViewInject(R.id.img_ads)
    SimpleDraweeView simpleDraweeView;
    @ViewInject(R.id.tv_ads)
    TextView tvAds;
    /**
     * Only created when an ad URL is present; otherwise it stays null, which onDestroy checks.
     */
    private CountDownTimer countDownTimer;
    private Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //连接失败
                case -1: {
                    onAdFailedNoMsg();
                    break;
                }
                case 0: {
                    //错误信息处理
                    onAdFailed(msg.obj.toString());
                    break;
                }
                case 1:
                    onAdLoaded(msg.obj.toString());
                    break;
                default:
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the root of its task it closes at once, so launching the app
        // again from an existing task does not put a second ad screen on top.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Fresco must be set up before setContentView inflates the SimpleDraweeView in the layout.
        Fresco.initialize(this);
        // requestWindowFeature only takes effect before content is set, hence its place before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ads);
        ViewUtils.inject(this);
        initGetUserMessage();
    }

    private void initGetUserMessage() {
        NetUtil.doGet("https://api.shop.example/client/appadvertisement/getappadvertisement", new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                    LogUtil.e("网络请求失败！","网络请求失败！获取账户列表失败！");
                    Message obtain = Message.obtain();
                obtain.what = -1;
                uiHandler.sendMessage(obtain);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseContent = response.body().string().trim();
                JSONObject jsStr = JSON.parseObject(responseContent);
                LogUtil.i("response", responseContent);
                Message message = Message.obtain();
                if (jsStr.getBoolean("Flag")) {
                    message.what = 1;
                    // mAdsBean must be set before the message is sent, because onAdLoaded
                    // reads it on the main thread.
                    mAdsBean = JSON.parseObject(JSON.toJSONString(jsStr.get("Data")), AdsBean.class);
                } else {
                    message.what = 0;
                    message.obj = jsStr.getString("Message");
                }
                // This runs for both outcomes, so obj always ends up holding the reply's Message
                // text and overwrites the value set in the else branch.
                message.obj = jsStr.getString("Message");
                uiHandler.sendMessage(message);
            }
        });
    }

    //服务器返回失败
    private void onAdFailed(String msg) {
        // A server-side failure only closes this screen; unlike a network failure it does not open
        // MainActivity.
        ToastUtils.show(AdsActivity.this, "服务器异常，请重新启动示例app");
        finish();
    }

    //网络请求失败
    private void onAdFailedNoMsg() {
        ToastUtils.show(AdsActivity.this, "网络连接失败");
        startActivity(new Intent(AdsActivity.this, MainActivity.class));
        finish();
    }

    //查询成功
    private void onAdLoaded(String msg) {
        // An empty URL means there is no ad to show, so the app moves straight on.
        if (mAdsBean.getUrl().isEmpty()) {
            startActivity(new Intent(AdsActivity.this, MainActivity.class));
            finish();
        } else {
            tvAds.setVisibility(View.VISIBLE);
            //使用fresco加载图片
            Uri uri = Uri.parse(mAdsBean.getUrl());
            simpleDraweeView.setImageURI(uri);
            // Counts 5000 ms in 1000 ms steps; the label divides the remaining time by 1000 with
            // truncation, so 3,800 ms left shows 3.
            countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvAds.setText("跳过广告" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    Intent intentMain = new Intent(AdsActivity.this, MainActivity.class);
                    startActivity(intentMain);
                    finish();
                    // Called after startActivity and finish so that the fade and hold animations
                    // replace the default transition.
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            }.start();
            tvAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling first keeps onFinish from starting MainActivity a second time.
                    countDownTimer.cancel();
                    Intent intentMain = new Intent(AdsActivity.this, MainActivity.class);
                    startActivity(intentMain);
                    finish();
                    overridePendingTransition(R.anim.fade, R.anim.hold);
                }
            });
            mAdsBean.getLink().isEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer when the screen is left early, so onFinish does not start MainActivity
        // after this activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
