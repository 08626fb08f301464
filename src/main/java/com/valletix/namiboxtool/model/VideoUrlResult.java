/*
 * Video URL reply; errcode is a String and video_url holds HLS and MP4 links.
 */
package com.valletix.namiboxtool.model;

public class VideoUrlResult {

    public String errcode;
    public VideoUrls video_url;

    public class VideoUrls {
        public String hls;
        public String mp4;
    }
}
