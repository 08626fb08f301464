/*
 * Pairs the delete_work command name with the id of the targeted work.
 */
package com.valletix.namiboxtool.cmd;

/**
 * 删除作品指令
 */
public class DeleteCmd {

	public static final String DELETE_COMMAND = "delete_work";

	/**
	 * 作品id
	 */
	public String id;
}
