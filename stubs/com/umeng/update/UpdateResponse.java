// Stand-in for the Umeng update SDK, which no registry serves. Not the real library.
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
}
