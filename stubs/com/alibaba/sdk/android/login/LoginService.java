// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.login;

import android.app.Activity;

import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.alibaba.sdk.android.session.model.User;

public class LoginService {

    private Session session;

    /** There is no sign-in page here, so this always reports failure. */
    public void showLogin(Activity activity, LoginCallback callback) {
        callback.onFailure(-1, "sign-in not available here");
    }

    public void logout(Activity activity, LogoutCallback callback) {
        session = null;
        callback.onSuccess();
    }

    /** The signed-in session, or null when signed out. */
    public Session getSession() {
        return session;
    }

    /** Test hook: signs in as a user with this nick; null signs out. */
    public void signInForTest(String nick) {
        User user = new User();
        user.nick = nick;
        session = nick == null ? null : new Session(user);
    }
}
