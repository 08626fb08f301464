/*
 * Returns a token and key with an error code and message.
 */
package com.valletix.namibox.common.bridge;

public class TokenResult {
	public String token;
	public String key;
	public int errcode;
	public String errmsg;
}
