package com.valletix.namiboxtool.cmd;

/**
 * 制作中作品指令
 */
public class MakingCmd {
	
	/**
	 * 制作中
	 */
	public static final String MAKING = "making";
	
	/**
	 * 进行中
	 */
	public static final String GOING = "going";

	/**
	 * 书籍id
	 */
	public String bookid;
	
	/**
	 * 作品名称
	 */
	public String bookname;

	/**
	 * 用户id
	 */
	public String profile;
}
