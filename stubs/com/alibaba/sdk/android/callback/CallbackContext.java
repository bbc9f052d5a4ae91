// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.callback;

import android.content.Intent;
import android.webkit.WebView;

/** Results are accepted and dropped: no trade page ever opens here, so none are awaited. */
public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, WebView webView) {
    }
}
