/*
 * Pairs the imgupload command name with an upload url, an object id, and the image's width and
 * height as ints.
 */
package com.valletix.namiboxtool.cmd;

public class WebPictureCmd {

	public static final String CMD_UPLOAD = "imgupload";
	/**
	 * 服务器要上传图片的url
	 */
	public String url;
	
	/**
	 * 图片当做的id
	 */
	public String obj_id;
	
	/**
	 * 图片的宽度
	 */
	public int width;
	
	/**
	 * 图片的高度
	 */
	public int height;
}
