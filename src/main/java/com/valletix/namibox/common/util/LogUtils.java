/*
 * Routes debug, info, warn and error messages to the xUtils LogUtil logger at the matching level.
 */
package com.valletix.namibox.common.util;

/**
 * ClassName:LogUtils
 * Description: 接管日志输出
 */
public class LogUtils {

    /**
     * The area argument is not passed on: only info reaches the logger, so two-argument calls log
     * the same as one-argument ones.
     */
    public static void logDebug(String area, String info){
        logDebug(info);
    }

    public static void logInfo(String area, String info){
        logInfo(info);
    }

    public static void logWarn(String area, String info){
        logWarn(info);
    }

    public static void logError(String area, String info){
        logError(info);
    }

    public static void logDebug(String info){
        org.xutils.common.util.LogUtil.d(info);
    }

    public static void logInfo(String info){
        org.xutils.common.util.LogUtil.i(info);
    }

    public static void logWarn(String info){
        org.xutils.common.util.LogUtil.w(info);
    }

    public static void logError(String info){
        org.xutils.common.util.LogUtil.e(info);
    }
}
