/*
 * Replacement for AgentWeb (com.just.agentweb.AgentWeb), not served by any registry here: own code
 * written from this app's callers. The builder chain puts a real android.webkit.WebView (or the
 * one inside the given IWebLayout) into a FrameLayout added to the given parent, with a thin
 * progress bar on top (useDefaultIndicator) and, after a failed main page, the given error layout
 * over it (a tap on it, or on its clickId view, loads the page again). JavaScript and DOM storage
 * are on. go(url) loads the URL. handleKeyEvent takes Back to go back in the page history,
 * getWebLifeCycle passes pause/resume/destroy on to the WebView. SecurityType only names the mode:
 * this replacement adds no JavaScript interfaces, so there is nothing for it to check.
 */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.net.URISyntaxException;

public class AgentWeb {

    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mContainer;
    private final WebView mWebView;
    private final int mErrorLayoutId;
    private final int mErrorClickId;
    private final DefaultWebClient.OpenOtherPageWays mOpenOtherPageWays;
    private final boolean mInterceptUnknownUrl;
    private final WebLifeCycle mWebLifeCycle;
    private View mErrorView;
    private boolean mLoadError;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    @SuppressWarnings("SetJavaScriptEnabled")
    private AgentWeb(AgentBuilder b) {
        mActivity = b.activity;
        mErrorLayoutId = b.errorLayoutId;
        mErrorClickId = b.errorClickId;
        mOpenOtherPageWays = b.openOtherPageWays;
        mInterceptUnknownUrl = b.interceptUnknownUrl;

        mContainer = new FrameLayout(mActivity);
        if (b.webLayout != null && b.webLayout.getWebView() != null) {
            mWebView = b.webLayout.getWebView();
            ViewGroup layout = b.webLayout.getLayout();
            View content = layout != null ? layout : mWebView;
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            mContainer.addView(content, new FrameLayout.LayoutParams(-1, -1));
        } else {
            mWebView = new WebView(mActivity);
            mContainer.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        WebViewClient webViewClient = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        webViewClient.mAgentWeb = this;
        mWebView.setWebViewClient(webViewClient);
        WebChromeClient chromeClient = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        if (b.defaultIndicator) {
            ProgressBar indicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            indicator.setVisibility(View.GONE);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            mContainer.addView(indicator, new FrameLayout.LayoutParams(-1, height));
            chromeClient.mIndicator = indicator;
        }
        mWebView.setWebChromeClient(chromeClient);
        mWebLifeCycle = new WebLifeCycle(mWebView);

        if (b.parent != null) {
            if (b.layoutParams != null) {
                b.parent.addView(mContainer, b.layoutParams);
            } else {
                b.parent.addView(mContainer);
            }
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return mWebLifeCycle;
    }

    /** Whether AgentWeb takes the URL away from the WebView: web links stay, other apps' links do not. */
    boolean overrideUrl(final String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("about") || scheme.equals("data")
                || scheme.equals("file") || scheme.equals("javascript") || scheme.equals("blob")) {
            return false;
        }
        if (mOpenOtherPageWays == DefaultWebClient.OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(mActivity)
                    .setTitle("提示")
                    .setMessage("是否允许页面打开其他应用？")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openOtherApp(url);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return true;
        }
        return mInterceptUnknownUrl;
    }

    private void openOtherApp(String url) {
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            mActivity.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            Toast.makeText(mActivity, "未找到可以打开的应用", Toast.LENGTH_SHORT).show();
        }
    }

    void onMainFrameError() {
        mLoadError = true;
        if (mErrorLayoutId == 0 || mErrorLayoutId == -1) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayoutId, mContainer, false);
            View clickView = mErrorClickId == -1 ? null : mErrorView.findViewById(mErrorClickId);
            (clickView != null ? clickView : mErrorView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErrorView.setVisibility(View.GONE);
                    mWebView.reload();
                }
            });
            // Below the indicator, above the page.
            mContainer.addView(mErrorView, 1, new FrameLayout.LayoutParams(-1, -1));
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    void onPageFinished() {
        if (mLoadError) {
            mLoadError = false;
        } else if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public static class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean defaultIndicator;
        private WebChromeClient webChromeClient;
        private WebViewClient webViewClient;
        private IWebLayout webLayout;
        private int errorLayoutId = -1;
        private int errorClickId = -1;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private boolean interceptUnknownUrl;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            this.parent = parent;
            this.layoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            this.defaultIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setWebLayout(IWebLayout webLayout) {
            this.webLayout = webLayout;
            return this;
        }

        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayoutId = layoutRes;
            this.errorClickId = clickViewId;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType type) {
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        public AgentBuilder interceptUnkownUrl() {
            this.interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    /** The created AgentWeb before its first URL. */
    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * This stub's ready() does nothing and returns the same object. In AgentWeb, ready()
         * finishes setting up the instance before the first page is loaded, including the security
         * checks.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            if (url != null && !url.isEmpty()) {
                mAgentWeb.mWebView.loadUrl(url);
            }
            return mAgentWeb;
        }
    }
}
