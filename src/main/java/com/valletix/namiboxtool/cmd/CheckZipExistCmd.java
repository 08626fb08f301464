package com.valletix.namiboxtool.cmd;

/**
 * Both fields are strings, so a zero check compares text, not numbers.
 */
public class CheckZipExistCmd {
	
	/**
	 * 状态 0：未制作成功 1：已制作成功
	 */
	public String status;

	/**
	 * 0表示未制作成功 非0表示已制作成功
	 */
	public String result;
}
