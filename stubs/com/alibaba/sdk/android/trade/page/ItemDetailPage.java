// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class ItemDetailPage extends Page {

    /**
     * Unlike the SDK's page, this one keeps neither the item id nor the params.
     */
    public ItemDetailPage(String itemId, Map<String, String> params) {
    }
}
