// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewService {

    public void bindWebView(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }

    /** Nothing was hooked into the web view, so there is nothing to undo. */
    public void releaseWebView(WebView webView) {
    }
}
