// Stand-in for the Umeng update SDK (not served by any registry): asks the stand-in server for the latest published version and offers it when newer than the installed one.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
