/*
 * One entry of the system-banner list: a URL and a name.
 */
package com.valletix.namiboxtool.model;

public class Banner {
    public String url;
    public String name;
}
