/*
 * Opens a mobile web page in an AgentWeb container placed inside shangjiaruzhu_view, addressed by
 * the "webIDrz" intent extra. Page titles reported by the web chrome client become the toolbar
 * title. Key presses go to the web content first. The activity's pause, resume and destroy are
 * forwarded to AgentWeb's lifecycle, so Web_viewxq has to be built in onCreate before any of these
 * run.
 */
package com.tellebex.aishoujiapp.activity.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellebex.aishoujiapp.R;
import com.tellebex.aishoujiapp.utils.LogUtil;
import com.tellebex.aishoujiapp.widget.CNiaoToolBar;
import com.tellebex.aishoujiapp.widget.WebLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShangJiaRuZhu_WebViewActivity extends AppCompatActivity {
    @ViewInject(R.id.toolbar)
    private CNiaoToolBar mToolbar;
    /**
     * Built once in initloadWebView; the key handling and lifecycle overrides use it without a
     * null check.
     */
    AgentWeb Web_viewxq;
    private String webID;
    @ViewInject(R.id.shangjiaruzhu_view)
    LinearLayout shangjiaruzhu_view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shangjiaruzhu_webview);
        ViewUtils.inject(this);
        Intent msgintent = getIntent();
        webID =msgintent.getStringExtra("webIDrz");
        initToolBar();

        initloadWebView();
    }

    private void initloadWebView() {
        try {
            // The id is URL-encoded into the u parameter, so "a b&c" becomes u=a+b%26c followed by
            // &t=1, and spaces or ampersands cannot break the query. UTF-8 is supported on every
            // Java platform, so the catch below is not expected to run.
            String WebUrl = "https://m.mall.example/m/index.html?u="+URLEncoder.encode(webID,"UTF-8")+"&t=1";
            LogUtil.e("WebUrl",WebUrl);
            // The container fills its parent (-1 is MATCH_PARENT for both sides), shows the
            // default progress indicator and checks security strictly. It asks before handing a
            // link to another app and intercepts URLs it cannot resolve.
            Web_viewxq = AgentWeb.with(this)
                    .setAgentWebParent(shangjiaruzhu_view, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setWebChromeClient(mWebChromeClient)
                    .setWebViewClient(mWebViewClient)
                    .setWebLayout(new WebLayout(this))
                    .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                    .interceptUnkownUrl() //拦截找不到相关页面的Url
                    .createAgentWeb()
                    .ready()
                    .go(WebUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    /**
     * Field initializers run during construction, before onCreate passes these clients to the
     * builder, so neither is null when handed over.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mToolbar!=null){
                mToolbar.setTitle(title);
            }
        }
    };
    private WebViewClient mWebViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.i("Info","wenview onPageStarted");
        }
    };
    private void initToolBar() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    // 先交给网页处理按键（如返回上一页）
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Web_viewxq.handleKeyEvent(keyCode, event)) {
            return true;
        }
        // Keys the web layer does not consume get the activity's default handling, so back
        // finishes the activity once the page has no history left.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        // Forwarding pause and resume keeps the web page's lifecycle in step with the activity
        // while it is hidden or shown again.
        Web_viewxq.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        Web_viewxq.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.i("Info","onResult:" + requestCode + " onResult:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        // Clearing the AgentWeb disk cache on every destroy means the page is fetched fresh the
        // next time this activity opens.
        AgentWebConfig.clearDiskCache(this);
        AgentWebConfig.getExternalCachePath(this);
        AgentWebConfig.getCachePath(this);
        super.onDestroy();
        Web_viewxq.getWebLifeCycle().onDestroy();
    }
}
