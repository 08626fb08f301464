/*
 * Error code and message reply used by several endpoints.
 */
package com.valletix.namiboxtool.model;

public class SimpleResult {
    public int errcode;
    public String errmsg;
}
