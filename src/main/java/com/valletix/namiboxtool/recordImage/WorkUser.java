/*
 * Holds one work entry's links, dates, counts, names, image and texts. readcount, commentcount and
 * startankcount are ints; every other field is a string.
 */
package com.valletix.namiboxtool.recordImage;

public class WorkUser {
	public String url;
	public String pubdate;
	public int readcount;
	public String cid;
	public String headimage;
	public String introduce;
	public String recommend;
	public String oms_url;
	public String alias;
	public String nickname;
	public int commentcount;// "commentcount": 0,
	public String v;// "v": "0.1.0"
	public int startankcount; // "startankcount": 0,
}
