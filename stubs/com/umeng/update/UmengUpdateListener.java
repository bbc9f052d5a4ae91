// Stand-in for the Umeng update SDK, which no registry serves. Not the real library.
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);
}
