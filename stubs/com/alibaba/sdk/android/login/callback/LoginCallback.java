// Stand-in for the Alibaba Baichuan SDK (sign-in and trade pages), which no registry serves. Not the real library.
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {

    void onSuccess(Session session);

    void onFailure(int code, String message);
}
