/*
 * Pairs the preview command name with the id of the work to preview.
 */
package com.valletix.namiboxtool.cmd;

/**
 * 预览作品指令
 */
public class PreviewCmd {
	
	public static final String PREVIEW_CMD = "preview";

	/**
	 * 作品id
	 */
	public String workid;
}
