/*
 * Describes one page by its image url, its file name and mp3_index. Only page_url and page_name
 * have getters and setters; mp3_index is reachable only as a public string field.
 */
package com.valletix.namiboxtool.recordImage;

public class BookPage {
	/**
	 * {<br />
	 * "page_url": "...",<br />
	 * "mp3_index": 2,<br />
	 * "page_name": "01-01.jpg" }
	 */
	public String page_url;
	public String mp3_index;
	public String page_name;

	public String getPage_name() {
		return page_name;
	}

	public String getPage_url() {
		return page_url;
	}

	public void setPage_name(String page_name) {
		this.page_name = page_name;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

}
