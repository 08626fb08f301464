/*
 * Holds an uploaded image's name and web URL with error code and message.
 */
package com.valletix.namibox.common.bridge;

public class ImageUploadResult {
	public String img_name;
	public String web_url;
	public int errcode;
	public String errmsg;
	
	
}
