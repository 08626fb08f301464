/*
 * Holds one book's descriptive fields as public strings, with no behaviour.
 */
package com.valletix.namiboxtool.model;

public class BookConfig {
    public String bookid;
    public String icon;
    public String subtype;
    public String bookname;
    public String subtitle;
    public String content_type;
}
