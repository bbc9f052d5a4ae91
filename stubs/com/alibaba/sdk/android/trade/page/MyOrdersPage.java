// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.trade.page;

public class MyOrdersPage extends Page {

    public MyOrdersPage(int orderType, boolean allOrder) {
    }
}
