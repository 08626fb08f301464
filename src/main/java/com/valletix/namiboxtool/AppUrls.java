/*
 * Static endpoint strings; sysInfoUrl is built from baseUrl when the class loads, so later changes
 * to baseUrl leave sysInfoUrl unchanged.
 */
package com.valletix.namiboxtool;

public class AppUrls {

    public static String baseUrl = "https://oms.studio.example";

    /**
     * 系统消息
     */
    public static String sysInfoUrl = baseUrl + "/api/app/reading/sysinfor";

    public static String readingUrl = "http://o.studio.example/v/oms/reading";

    public static String ereadingUrl = "http://o.studio.example/v/oms/ereading";

    public static String picbookUrl = "http://o.studio.example/v/oms/picbook";

    public static String fanshowUrl = "http://studio.example/diary/fanshow_all";

    /**
     * 新手必看
     */
    public static String videoUrl = "http://o.studio.example/v/namivideo/d/namivideo/000001_新手必看";
}
