/*
 * Holds one audio file's url and its file name.
 */
package com.valletix.namiboxtool.recordImage;

public class BookAudio {
	public String mp3_url;
	public String mp3_name;// "mp3_name": "2r2jrblvn6i8b.mp3"
}
