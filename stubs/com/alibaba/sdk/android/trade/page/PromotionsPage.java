// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.trade.page;

public class PromotionsPage extends Page {

    public PromotionsPage(String type, String id) {
    }
}
