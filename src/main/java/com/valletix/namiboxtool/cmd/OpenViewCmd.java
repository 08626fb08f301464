/*
 * Pairs the openview command name with a view name, a url to open and a region name; REGION_POPUP
 * holds the popup value.
 */
package com.valletix.namiboxtool.cmd;

public class OpenViewCmd {
	
	public static final String OPEN_VIEW = "openview";
	public static final String REGION_POPUP = "popup";
	
	//页面标识
	public String view_name;
	
	//打开页面url
	public String url;
	
	//此参数仅限region_name为region_popup使用，其它region_name类型忽略
	public String region_name;
	

}
