/*
 * Profile data from the personal-info call, also parsed from the stored user_info preference in
 * App; the three stat_ counts arrive as strings here.
 */
package com.valletix.namiboxtool.model;

public class PersonalInfo {
    public int errcode;
    public String errmsg;
    public String avatar;
    public String alias;
    public String profile;
    public String stat_readers;
    public String stat_works;
    public String stat_makers;
    public String fanshow_banner;
    public int auditing;
    public int online;
    public int funs;
}
