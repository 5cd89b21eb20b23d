/*
 * Replacement for AgentWeb (com.just.agentweb.WebLifeCycle), not served by any registry here: own
 * code written from this app's callers. Passes the activity's pause/resume/destroy on to the
 * WebView: pause and resume its work, and on destroy stop it, take it out of its parent and free it.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {

    private final WebView mWebView;

    WebLifeCycle(WebView webView) {
        mWebView = webView;
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        mWebView.stopLoading();
        if (mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.destroy();
    }
}
