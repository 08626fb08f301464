/*
 * Pairs the wxshare command name with string fields for a share link, its icon, and the titles and
 * content.
 */
package com.valletix.namiboxtool.cmd;

public class GetWxContentCmd {

	public static final String CMD_GET_WXSHARE_CONTENT = "wxshare";
	/**
	 * 分享链接的图标
	 */
	public String url_image;

	/**
	 * 分享链接
	 */
	public String url_link;

	/**
	 * 朋友圈标题
	 */
	public String share_title;

	/**
	 * 朋友圈内容
	 */
	public String share_content;

	/**
	 * 微信好友标题
	 */
	public String share_friend;
}
