// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.trade.page;

/** Common type of the pages TradeService.show accepts. */
public abstract class Page {
}
