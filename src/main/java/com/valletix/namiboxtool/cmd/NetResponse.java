package com.valletix.namiboxtool.cmd;

/**
 * Unlike the other replies, errcode here is an int, not a string.
 */
public class NetResponse {
	// "errcode": "0",
	// "errmsg": "no error",
	// "img_name": "11ffc112-40fa-4b56-8a97-0a5ceb1e8dde.png",
	// "web_url":

	public int errcode;
	public String errmsg;
	public String img_name;
	public String web_url;
}
