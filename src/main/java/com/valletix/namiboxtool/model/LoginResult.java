/*
 * Login reply: a long user_id plus error code and message.
 */
package com.valletix.namiboxtool.model;

public class LoginResult {
    public long user_id;
    public int errcode;
    public String errmsg;
}
