/*
 * Pairs a view name with a URL in two public fields.
 */
package com.valletix.namibox.common.bridge;

public class ViewLink {
	public String view;
	public String url;
}
