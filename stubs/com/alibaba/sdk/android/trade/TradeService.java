// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.Page;

import java.util.Map;

public class TradeService {

    /** What the last show() call asked for, for tests to read. */
    public Page lastPage;

    /** Remembers the request; trade pages cannot open here, so the callback gets a failure. */
    public void show(Page page, TaokeParams taokeParams, Activity activity, Map<String, String> exParams,
                     TradeProcessCallback callback) {
        lastPage = page;
        callback.onFailure(-1, "trade pages can't open here");
    }
}
