// Stand-in for the Umeng update SDK (not served by any registry): asks the stand-in server for the latest published version and offers it when newer than the installed one.
package com.umeng.update;

public class UpdateStatus {
    public static final int Yes = 0;
    public static final int No = 1;
    public static final int NoneWifi = 2;
    public static final int Timeout = 3;
}
