/*
 * Work-exists reply: result, status, error code and message.
 */
package com.valletix.namiboxtool.model;

public class WorkExistsResult {
    public int result;
    public int errcode;
    public String errmsg;
    public String status;
}
