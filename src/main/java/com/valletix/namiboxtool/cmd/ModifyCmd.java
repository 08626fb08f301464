/*
 * Pairs the produce command name with a workid and an opt string.
 */
package com.valletix.namiboxtool.cmd;

public class ModifyCmd {
	
	public static final String MODIFY_CMD = "produce";
	
	public String workid;
	
	public String opt;

}
