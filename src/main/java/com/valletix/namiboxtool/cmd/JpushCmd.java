package com.valletix.namiboxtool.cmd;

/**
 * Only type and url are read; type selects login or popup handling.
 */
public class JpushCmd {
	/**
	 * login 已经登陆用户需要重新登陆
	 * json key
	 * type
	 * 
	 * popup
	 * json key
	 * type
	 * url
	 */
	public String type;//login iif_popup_si popup
	public String url;
}
