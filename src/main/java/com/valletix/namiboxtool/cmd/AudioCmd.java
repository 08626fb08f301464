/*
 * Carries an error code, an error message and a list of AudioAuthor entries. errcode and errmsg
 * start as empty strings, but audios stays null until it is set, so callers must check it before
 * iterating.
 */
package com.valletix.namiboxtool.cmd;

import java.util.List;

public class AudioCmd {
	/**
	 * 错误码
	 */
	public String errcode = "";

	/**
	 * 错误讯息
	 */
	public String errmsg = "";

	/**
	 * AudioAuthor数组
	 */
	public List<AudioAuthor> audios = null;

	public List<AudioAuthor> getAudios() {
		return audios;
	}

	public String getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setAudios(List<AudioAuthor> audios) {
		this.audios = audios;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
