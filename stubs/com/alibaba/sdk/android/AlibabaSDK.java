// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.WebViewService;
import com.alibaba.sdk.android.trade.TradeService;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {

    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    static {
        services.put(LoginService.class, new LoginService());
        services.put(WebViewService.class, new WebViewService());
        services.put(TradeService.class, new TradeService());
    }

    /** Initialising always succeeds; the callback runs on the main thread. */
    public static void asyncInit(Context context, final InitResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The same instance for every call. */
    public static <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
