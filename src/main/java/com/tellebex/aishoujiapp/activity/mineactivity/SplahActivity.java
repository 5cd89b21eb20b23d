/*
 * A launch screen that routes by two stored flags. When "isAgree" is already true, initisFist
 * sends a first launch to GuideActivity and later launches to AdsActivity after a pause. Otherwise
 * it fetches an article whose Data becomes mMessage_WebVeiwBean, and on success uiHandler opens a
 * popup that renders that HTML. In the popup, agreeing stores isAgree and continues into
 * initisFist, and declining closes the screen. A failed fetch shows nothing and leaves the screen
 * open.
 */
package com.tellebex.aishoujiapp.activity.mineactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.bean.Message_WebVeiwBean;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.utils.NetUtil;
import com.tellebex.aishoujiapp.utils.PreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SplahActivity extends Activity {
    Message_WebVeiwBean mMessage_WebVeiwBean;
    boolean  isAgree = false;
    private Activity activity ;
    /**
     * Only carries the delayed navigation Runnable. onDestroy clears it so the navigation does not
     * fire after the screen is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            // Kept so the delayed Runnable can build its Intent from the activity.
            activity = this;
             isAgree=PreferencesUtils.getBoolean(this, "isAgree", false);


            if (isAgree){
                initisFist();
            }else {
                initGetUserMessage();
            }





        }
        private void initisFist(){
            // The default of true makes a missing key count as a first launch. The flag is cleared
            // before leaving, so the guide shows only once.
            if (PreferencesUtils.getBoolean(this, "isFirst", true)) {
                PreferencesUtils.putBoolean(SplahActivity.this, "isFirst", false);
                Intent intent = new Intent(SplahActivity.this,GuideActivity.class);
                SplahActivity.this.startActivity(intent);
                finish();

            } else {
                try {
                    // Blocks the main thread for 1 s, then the post waits 1.5 s more, so
                    // AdsActivity opens about 2.5 s after this point.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity,AdsActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                    }
                }, 1500);
            }


        }
    private void initGetUserMessage() {
        NetUtil.doGet("https://api.app.example/client/configurationarticle/getarticletop/4", new Callback() {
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
                String res = response.body().string().trim();
                JSONObject jsonObject = JSON.parseObject(res);
                LogUtil.i("response",res);

                Message message = Message.obtain();

                Boolean NetFlag = jsonObject.getBoolean("Flag");
                if (NetFlag) {

                    message.what = 1;//成功标志
                    jsonObject.getJSONObject("Data");
                    // Written on the OkHttp thread before the message is sent, so the popup built
                    // later in onDataSuccess can read it.
                    mMessage_WebVeiwBean= JSONArray.parseObject(JSON.toJSONString(jsonObject.get("Data")), Message_WebVeiwBean.class);
                } else {
                    message.what = 0;
                    message.obj = jsonObject.getString("Message");
                }
                message.obj = jsonObject.getString("Message");

                uiHandler.sendMessage(message);
            }
        });
    }
        /**
         * what 1 shows the popup. Both -1 (network failure) and 0 (Flag false) go to onDataFailed,
         * which is empty.
         */
        private Handler uiHandler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 1:
                        onDataSuccess(msg.obj.toString());
                        break;
                    default:
                        onDataFailed(msg.obj.toString());
                        break;
                }
            }
        };
        public void onDataSuccess(String json) {
            // The popup is only created after a successful fetch, because its onCreate reads
            // mMessage_WebVeiwBean.
            SplahActivityCustomPopup mSplahActivityCustomPopup = new SplahActivityCustomPopup(this);

            new XPopup.Builder(this)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                    .autoOpenSoftInput(true)
                    .asCustom(mSplahActivityCustomPopup)
                    .show();
        }

        public void onDataFailed(String error) {
        }

    public class  SplahActivityCustomPopup extends CenterPopupView{
        WebView  mWebview;

        public SplahActivityCustomPopup(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            mWebview = findViewById(R.id.web_private);
            // The prepended CSS scales every image in the content down to fit the WebView's width
            // and height while keeping its aspect ratio.
            String content = "<style type=\"text/css\">img {\n" +
                    "    \twidth:auto;\n" +
                    "        height:auto;\n" +
                    "        max-width:100%;\n" +
                    "        max-height:100%;\n" +
                    "\t\t}</style>"+mMessage_WebVeiwBean.getContent();
            // With a null base URL, the string is rendered as an HTML page in UTF-8.
            mWebview.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
            findViewById(R.id.tv_tuichup).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the splash without storing anything, so the popup appears
                    // again on the next launch.
                    SplahActivity.this.finish();
                    dismiss();
                }
            });
            findViewById(R.id.tv_tongyip).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before continuing, so later launches skip the fetch and popup and go
                    // straight to initisFist.
                    PreferencesUtils.putBoolean(SplahActivity.this, "isAgree", true);
                    initisFist();
                    dismiss();
                }
            });
        }

        @Override
        protected void onShow() {
            super.onShow();
        }

        @Override
        protected int getImplLayoutId() {
            // This layout supplies the web_private, tv_tuichup and tv_tongyip views that onCreate
            // looks up.
            return R.layout.privacy_popup;

        }

        @Override
        protected int getMaxWidth() {
            return 0;
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the pending navigation Runnable if the screen is destroyed during the wait.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
