/*
 * Static wrappers around the Alibaba SDK. `init` sets the default taoke pid and starts
 * asynchronous SDK setup. Login, logout, session lookup and the trade pages (carts, orders, item
 * detail, promotions) each fetch their service from `AlibabaSDK` on every call. The "lastLogin"
 * flag kept through `Data.save()` is shared state: `isLogin` sets it and fires a `Common`
 * analytics event when it first sees a logged-in session, and `loginout` clears it after a
 * successful logout. Activities that open trade pages forward their results through one of the two
 * `onActivityResult` overloads, while `showItemDetailPage` skips the SDK and starts `WebActivity`
 * with extras.
 */
package com.melmebex.taobaoer.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.WebViewService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;
import com.alibaba.sdk.android.trade.TradeConfigs;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.trade.page.MyCartsPage;
import com.alibaba.sdk.android.trade.page.MyOrdersPage;
import com.alibaba.sdk.android.trade.page.PromotionsPage;
import com.melmebex.taobaoer.data.Data;
import com.melmebex.taobaoer.data.entity.ShareData;
import com.melmebex.taobaoer.ui.activity.WebActivity;
import com.melmebex.taobaoer.utils.Common;

public class TbHelper {

    public static void init(Context context) {

        // The global default pid is assigned before `asyncInit` is started, so it is already set
        // when initialisation begins.
        TradeConfigs.defaultTaokePid = "YOUR_TAOKE_PID";

        // 初始化SDK
        AlibabaSDK.asyncInit(context, new InitResultCallback() {

            @Override
            public void onSuccess() {
                // SDK初始化成功
            }

            @Override
            public void onFailure(int code, String message) {
                // SDK初始化失败
            }
        });
    }

    /**
     * 显示登陆页面
     */
    public static void showLogin(final Activity context) {
        // 获取Login服务
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        // Neither callback acts on the result; login state is read afterwards from the session
        // through `isLogin` or `getTbUser`.
        loginService.showLogin(context, new LoginCallback() {

            @Override
            public void onSuccess(Session session) {

            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * `listener` may be null. It runs only after the SDK reports a successful logout; on failure
     * nothing changes and no one is told.
     */
    public static void loginout(final Activity context,final OnLoginoutListener listener){
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        loginService.logout(context, new LogoutCallback() {
            @Override
            public void onSuccess() {
                // Clearing the flag lets the next `isLogin` call that finds a logged-in session
                // report a fresh login. The write is skipped when the flag is already false.
                if(Data.save().getSaveBool("lastLogin")){
                    Data.save().saveBool("lastLogin",false);
                }
                if(listener!=null){
                    listener.onLoginout();
                }
            }
            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 显示我的购物车
     */
    public static void showMyCartsPage(Activity activity) {
        // 获得tradeService实例，用于打开页面
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);

        MyCartsPage mycartsPage = new MyCartsPage();

        // Carts are shown with no taoke params; paying and failure are both ignored by the
        // callback.
        tradeService.show(mycartsPage, null, activity, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Follows the same show-and-ignore-callback pattern as `showMyCartsPage`, with the orders page
     * in place of the carts page.
     */
    public static void openOrder(Activity activity) {
        // 获取交易服务，该服务对外提供多种页面跳转、展示的功能
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);

        // MyOrdersPage代表“订单页面”，参数为订单类型和是否需要购买后返回
        MyOrdersPage orderPage = new MyOrdersPage(0, true);

        // 将对应的页面展示出来
        tradeService.show(orderPage, null, activity, null, new TradeProcessCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }
        });
    }

    /**
     * 通过百川电商接口 展示item页面
     */
    public static void showItemDetailPage_baichuan(Activity activity, long iid) {
        // 获得tradeService实例，用于打开页面
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);

        // itemId为宝贝Id
        ItemDetailPage detailPage = new ItemDetailPage(String.valueOf(iid), null);

        // 设置淘客pid
        TaokeParams taokeParams = new TaokeParams();
        // This call sets its own pid in the taoke params instead of passing null as the carts,
        // orders and promotions pages do.
        taokeParams.pid = "YOUR_TAOKE_PID";

        // Unlike the other trade pages, the taoke params object is passed here, so the item page
        // carries the pid set just above.
        tradeService.show(detailPage, taokeParams, activity, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * The title follows `platform`: 0 gives "淘宝商品", 1 gives "天猫商品", and any other value, for
     * example 2 or -1, keeps "推荐商品".
     */
    public static void showItemDetailPage(Activity activity, String url, int platform, ShareData shareData) {
        Intent intent = new Intent(activity, WebActivity.class);

        String type = "推荐商品";
        if (platform == 0) {
            type = "淘宝商品";
        } else if (platform == 1) {
            type = "天猫商品";
        }

        intent.putExtra("title", type);

        intent.putExtra("url", url);
        // When `shareData` is null the "share" extra is simply absent from the intent rather than
        // stored as null.
        if (shareData != null) {
            intent.putExtra("share", shareData);
        }
        activity.startActivity(intent);
    }

    /**
     * 展示promotion
     */
    public static void showPromotionsPage(Activity activity, String sellerName, long sellerId) {
        // 获得tradeService实例，用于打开页面
        TradeService tradeService = AlibabaSDK.getService(TradeService.class);

        // The page is built from the constant "shop" type and a fixed shop name string;
        // `sellerName` and `sellerId` do not reach it.
        PromotionsPage promotionsPage = new PromotionsPage("shop", "酷斯迪旗舰店");

        tradeService.show(promotionsPage, null, activity, null, new TradeProcessCallback() {
            @Override
            public void onPaySuccess(TradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 在使用 tradeService.show 方法的 Activity 的 onActivityResult 中调用
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false when the login service or its session is null. When logged in and "lastLogin"
     * is still false, it sends the login event once and sets the flag, so repeated checks during
     * one login do not resend it until `loginout` clears the flag.
     */
    public static boolean isLogin() {
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        boolean isLogin = false;
        if (loginService != null) {
            Session session = loginService.getSession();
            if (session != null) {
                isLogin = session.isLogin();
                if(isLogin){
                    if(!Data.save().getSaveBool("lastLogin")){
                        Common.umEventTbLogin(Data.save().getContext());
                        Data.save().saveBool("lastLogin",true);
                    }
                }
            }
        }
        return isLogin;
    }

    /**
     * Returns null when the service or session is missing. It does not check `session.isLogin()`,
     * so it returns whatever user the session holds.
     */
    public static User getTbUser() {
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        User user = null;
        if (loginService != null) {
            Session session = loginService.getSession();
            if (session != null) {
                user = session.getUser();
            }
        }
        return user;
    }

    /**
     * 绑定webview
     */
    public static void bindWebView(WebView webView, WebViewClient webViewClient) {
        // The SDK service is looked up each time; `bindWebView` and `releaseWebView` are meant to
        // be called as a pair on the same WebView.
        WebViewService webViewService = AlibabaSDK.getService(WebViewService.class);
        webViewService.bindWebView(webView, webViewClient);
    }

    /**
     * 解绑webview
     */
    public static void releaseWebView(WebView webView) {
        WebViewService webViewService = AlibabaSDK.getService(WebViewService.class);
        webViewService.releaseWebView(webView);
    }

    /**
     * actibityResult带webview回调参数
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data, WebView webView) {
        // This overload passes the WebView on to the SDK callback context, for pages shown inside
        // a WebView bound through `bindWebView`.
        CallbackContext.onActivityResult(requestCode, resultCode, data, webView);
    }

    /**
     * Callback for `loginout`; it fires only after a successful SDK logout and after "lastLogin"
     * has been cleared.
     */
    public interface OnLoginoutListener{
        void onLoginout();
    }

}
