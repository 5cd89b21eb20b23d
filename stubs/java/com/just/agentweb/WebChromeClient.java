/*
 * Replacement for AgentWeb (com.just.agentweb.WebChromeClient), not served by any registry here: own
 * code written from this app's callers. The WebChromeClient that apps subclass for AgentWeb; it
 * drives AgentWeb's progress indicator from onProgressChanged.
 */
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClient extends android.webkit.WebChromeClient {

    /** Set by AgentWeb when it uses the default indicator. */
    ProgressBar mIndicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
