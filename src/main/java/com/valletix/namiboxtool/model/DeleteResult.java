/*
 * Delete-works reply: error code, message and a result string.
 */
package com.valletix.namiboxtool.model;

public class DeleteResult {

    public int errcode;
    public String errmsg;
    public String result;
}
