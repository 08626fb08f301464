/*
 * Bundles a name, id, subtitle and url. The constructor takes url first and name third, which
 * differs from the field order.
 */
package com.valletix.namiboxtool.cmd;

public class ToGson {
	public String name;
	public String id;
	public String subtitle;
	public String url;

	public ToGson(String url, String id, String name, String subtitle) {
		this.name = name;
		this.id = id;
		this.subtitle = subtitle;
		this.url = url;
	}
}
