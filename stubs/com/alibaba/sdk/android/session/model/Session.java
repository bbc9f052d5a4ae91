// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.session.model;

public class Session {

    private final User user;

    public Session(User user) {
        this.user = user;
    }

    public boolean isLogin() {
        return true;
    }

    public User getUser() {
        return user;
    }
}
