// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.session.model;

public class User {

    public String nick;
}
