/*
 * Pairs the app_action command name with a work's name, book id and package address.
 */
package com.valletix.namiboxtool.cmd;

/**
 * 加载作品指令
 */
public class LoadCmd {
	
	public static final String COMMAND = "app_action";

	/**
	 * 作品名称
	 */
	public String name;
	
	/**
	 * 作品id
	 */
	public String bookid;
	
	/**
	 * 打包文件地址
	 */
	public String url;
}
