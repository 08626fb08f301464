package com.valletix.namiboxtool.cmd;

/**
 * 登陆后返回
 */
public class LoginCmd {

	/**
	 * 0成功，1失败
	 */
	public String errcode;

	/**
	 * 失败原因
	 */
	public String errmsg;
	
	/**
	 * 用户头像
	 */
	public String profile;
	
	/**
	 * 用户别名
	 */
	public String alias;
	
	/**
	 * 制作人头像
	 */
	public String avatar;
	
	/**
	 * 制作中的作品
	 */
	public String auditing;
	
	/**
	 * 已完成的作品
	 */
	public String online;
	
	/**
	 * 粉丝
	 */
	public String funs;
	
	/**
	 * 作品阅读量
	 */
	public String stat_readers;
	
	/**
	 * 粉丝数量
	 */
	public String stat_makers;
	
	/**
	 * 作品喜欢数量
	 */
	public String stat_works;
}
