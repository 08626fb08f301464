/*
 * Holds one audio status report: command is preset to audionotification, and status takes an S_
 * value for url at current_time.
 */
package com.valletix.namibox.common.bridge;

public class AudioNotification {
	
	public final static String S_DOWNLOAD_FINISH = "downloadfinish";
	public final static String S_PLAY = "play";
	public final static String S_PAUSE = "pause";
	public final static String S_STOP = "stop";
	public final static String S_UPDATE = "timeupdate";
	
	public String command = "audionotification";
	public String url;
	public float current_time;
	public String status;
}
