/*
 * My-works reply: a list of named sections, each holding Work entries with links, status, counts
 * and flags. Keys missing from the JSON leave numbers at 0, booleans false and strings null.
 */
package com.valletix.namiboxtool.model;

import java.util.List;

public class WorkList {

    public List<WorkSection> works;

    /**
     * sectionname labels a group, and section holds its works in server order.
     */
    public static class WorkSection {
        public String sectionname;
        public List<Work> section;
    }

    /**
     * hls_url and mp4_url are two stream forms of one work; template_ratio and star are floats.
     */
    public static class Work {
        public String id;
        public String bookid;
        public String title;
        public String introduce;
        public String pubdate;
        public String status;
        public String hls_url;
        public String mp4_url;
        public String content_type;
        public String link_url;
        public String img_src;
        public float template_ratio;

        public int keeplight;
        public float star;
        public int lighteness;
        public int readcount;
        public int commentcount;
        public boolean openview;
        public boolean online;
    }
}
