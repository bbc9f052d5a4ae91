// Stand-in for the Getui push SDK, which no registry serves: it only remembers that it was initialised. Not the real library.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();

    /** True once initialize() has been called. */
    public boolean initialized;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }
}
