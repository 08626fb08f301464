/*
 * Profile-save reply carrying only an error code and a message.
 */
package com.valletix.namiboxtool.model;

public class SaveResult {
    public int errcode;
    public String errmsg;
}
