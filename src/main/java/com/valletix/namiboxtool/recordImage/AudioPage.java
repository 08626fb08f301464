/*
 * Groups one book's name, read count, subtitle, id, icon and comment url with its audio files,
 * pages and work users. These are held as lists of BookAudio, BookPage and WorkUser, and each list
 * is null until assigned.
 */
package com.valletix.namiboxtool.recordImage;

import java.util.ArrayList;
import java.util.List;

public class AudioPage {

	public String bookname;// "bookname": "第五个秘密",
	public int readcount;// "readcount": 56,
	public String subtitle;// "subtitle": "点点朱砂落，印君眉心上",
	public String bookid;// "bookid": "526f754e-5c4f-4a99-9290-a99c166746af",
	public String icon;
	public List<BookAudio> bookaudio;
	public ArrayList<BookPage> bookpage;
	public ArrayList<WorkUser> workuser;
	public String comment_url;

}
