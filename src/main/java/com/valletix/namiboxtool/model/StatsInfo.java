/*
 * Statistics reply; unlike PersonalInfo, its three counts are integers.
 */
package com.valletix.namiboxtool.model;

public class StatsInfo {
    public int errcode;
    public String errmsg;
    public int stat_readers;
    public int stat_works;
    public int stat_makers;
}
