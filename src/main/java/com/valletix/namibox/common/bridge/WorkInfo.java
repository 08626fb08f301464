/*
 * Collects display data for one work: comment, praise and share counts, praise and favorite flags,
 * author details, and share text in a nested WxShare.
 */
package com.valletix.namibox.common.bridge;

public class WorkInfo {
	public String workid;
	public String workname;
	public String icon;
	public float starank;
	public int comment;
	public int praise;
	public int share;
	public boolean is_praise;
	public boolean is_favorite;
	public WxShare wxshare;
	public String comment_url;
	public String userwork;


	public String content_type;
	public String subtitle;

	public String author;
	public String author_icon;

	public String obj_type;
    public double readcount;
	public boolean autoplay;

	/**
	 * An inner, non-static class, so creating one needs an enclosing WorkInfo instance.
	 */
	public class WxShare {
		public String doclink;
		public String imgurl;
		public String friendtitile;
		public String groupcontent;
		public String grouptitile;
	}
}
