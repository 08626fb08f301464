/*
 * Holds an error code, an error message and a user id, all as strings.
 */
package com.valletix.namiboxtool.cmd;

public class RebackInfoCmd {
	public String errcode;
	public String errmsg;
	public String user_id;
}
