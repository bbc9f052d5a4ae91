// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.trade.page;

public class PromotionsPage extends Page {

    public final String type;
    public final String id;

    public PromotionsPage(String type, String id) {
        this.type = type;
        this.id = id;
    }
}
