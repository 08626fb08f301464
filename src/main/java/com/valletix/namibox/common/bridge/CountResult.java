/*
 * Carries praise and share counts alongside two result codes.
 */
package com.valletix.namibox.common.bridge;

public class CountResult {
	public String errcode;
	public String retcode;
	public int count_praise;
	public int count_share;
}
