/*
 * Logout reply; Gson ignores any key other than errcode.
 */
package com.valletix.namiboxtool.model;

public class LogoutResult {
    public int errcode;
}
