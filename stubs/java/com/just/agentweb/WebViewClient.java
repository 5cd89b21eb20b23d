/*
 * Replacement for AgentWeb (com.just.agentweb.WebViewClient), not served by any registry here: own
 * code written from this app's callers. The WebViewClient that apps subclass for AgentWeb. Web
 * links (http, https, ...) load in the WebView; links of other apps go to AgentWeb, which asks the
 * user (OpenOtherPageWays.ASK) or drops them (interceptUnkownUrl). A failed main page shows
 * AgentWeb's error view, and the next page that loads without error hides it. The framework's
 * WebResourceRequest variants call these String/int variants, so overriding either works.
 */
package com.just.agentweb;

import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {

    /** Set by AgentWeb when it is created. */
    AgentWeb mAgentWeb;

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mAgentWeb != null && mAgentWeb.overrideUrl(url);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mAgentWeb != null) {
            mAgentWeb.onMainFrameError();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mAgentWeb != null) {
            mAgentWeb.onPageFinished();
        }
    }
}
