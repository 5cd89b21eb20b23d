/*
 * Replacement for AgentWeb (com.just.agentweb.IWebLayout), not served by any registry here: own code
 * written from this app's callers. A custom layout for AgentWeb (the app's widget.WebLayout): the
 * ViewGroup that AgentWeb adds to its parent, and the WebView inside it that AgentWeb drives.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {

    V getLayout();

    T getWebView();
}
