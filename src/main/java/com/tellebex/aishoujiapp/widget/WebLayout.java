/*
 * Gives AgentWeb a WebView that fills a FrameLayout. Both are created once per instance, so the
 * getters always return the same pair.
 */
package com.tellebex.aishoujiapp.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;

/**
 * AgentWeb 用的网页布局：一个铺满的 FrameLayout，里面是 WebView。
 */
public class WebLayout implements IWebLayout<WebView, FrameLayout> {

    private final FrameLayout mLayout;
    private final WebView mWebView;

    public WebLayout(Activity activity) {
        mLayout = new FrameLayout(activity);
        mWebView = new WebView(activity);
        // MATCH_PARENT in both directions makes the WebView cover the whole frame.
        mLayout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public FrameLayout getLayout() {
        return mLayout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }
}
