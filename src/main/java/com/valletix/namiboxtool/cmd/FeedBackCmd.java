/*
 * Holds the commitwork and modifywork command names and the fields such a command carries: ids,
 * introduction text and a view link.
 */
package com.valletix.namiboxtool.cmd;

/**
 * 反馈作品，作品信息修改指令
 */
public class FeedBackCmd {

	public static final String FEEDBACK = "commitwork";
	public static final String MODIFYWORK = "modifywork";

	/**
	 * 指定作品id
	 */
	public String id;

	/**
	 * 作品简介
	 */
	public String introduce;

	/**
	 * service作品id
	 */
	public String bookid;

	/**
	 * 作品浏览连接
	 */
	public String viewurl;

}
