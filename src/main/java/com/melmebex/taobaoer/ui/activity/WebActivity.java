/*
 * Opens a web page inside the app under a back bar or a back-and-share bar. Results and teardown
 * are routed through TbHelper, so the page stays bound to the trade SDK for the activity's whole
 * life.
 */
package com.melmebex.taobaoer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baicaibuy.baicaijieandroid.R;
import com.melmebex.taobaoer.data.entity.ShareData;
import com.melmebex.taobaoer.ui.view.ShareHelper;
import com.melmebex.taobaoer.ui.view.TbHelper;

/**
 * Shows the "url" extra in a WebView bound to the Alibaba SDK, titled by the "title" extra. A
 * "share" extra (ShareData) adds a share button to the bar.
 */
public class WebActivity extends NavBarActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        // Callers put either a String or a CharSequence (a string resource)
        CharSequence t = intent.getCharSequenceExtra("title");
        String title = t == null ? "" : t.toString();
        // Null when the caller put no share extra, which selects the plain back bar below.
        final ShareData share = (ShareData) intent.getSerializableExtra("share");
        if (share != null) {
            setNavType("back_share", title, new OnBarListener() {
                @Override
                public void onClick(int type) {
                    // Only bar type 1 starts sharing; other types from the bar are ignored here.
                    if (type == 1) {
                        ShareHelper.share(WebActivity.this, share);
                    }
                }
            });
        } else {
            setNavType("back", title, null);
        }
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled and the view is bound to TbHelper before loadUrl, so the first
        // page already loads with both in place.
        webView.getSettings().setJavaScriptEnabled(true);
        TbHelper.bindWebView(webView, new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // 网页可后退时先后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results also go to TbHelper together with the web view, so that flows the SDK started
        // from the page can complete.
        TbHelper.onActivityResult(requestCode, resultCode, data, webView);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still alive.
        TbHelper.releaseWebView(webView);
        super.onDestroy();
    }
}
