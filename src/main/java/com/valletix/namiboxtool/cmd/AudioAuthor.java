/*
 * Holds one author entry of an audio listing as plain string fields. Every field starts as an
 * empty string, so a fresh instance returns empty strings, not null, from each getter. The public
 * fields and the getter and setter pairs expose the same values, and AudioCmd keeps a list of
 * these entries.
 */
package com.valletix.namiboxtool.cmd;

public class AudioAuthor {
	public String author = "";
	public String readings = "";
	public String viewurl = "";
	public String authorid = "";
	public String avatar = "";
	public String createtime = "";

	public String getAuthor() {
		return author;
	}

	public String getAuthorid() {
		return authorid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getReadings() {
		return readings;
	}

	public String getViewurl() {
		return viewurl;

	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthorid(String authorid) {
		this.authorid = authorid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setReadings(String readings) {
		this.readings = readings;
	}

	public void setViewurl(String viewurl) {
		this.viewurl = viewurl;
	}

}
