// Stand-in for the Umeng update SDK, which no registry serves. Not the real library.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener listener;
    private static String updateVersion;

    /**
     * Answers later on the main thread, to the listener set by then: status 0 with the test's
     * update, or status 1 and hasUpdate false when there is none.
     */
    public static void update(Context context) {
        // Nothing is asked of a server here, unlike the real update agent.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    UpdateResponse response = new UpdateResponse();
                    response.hasUpdate = updateVersion != null;
                    response.version = updateVersion;
                    listener.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
                }
            }
        });
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Test hook: later update() calls offer this version; null means no update. */
    public static void setUpdateForTest(String version) {
        updateVersion = version;
    }
}
