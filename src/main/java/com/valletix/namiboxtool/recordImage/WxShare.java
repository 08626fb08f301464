package com.valletix.namiboxtool.recordImage;

/**
 * Field names keep the "titile" spelling used as keys; renaming breaks the mapping.
 */
public class WxShare {
	/**
	 * "doclink": "...",<br />
	 * "imgurl": "...",<br />
	 * "groupcontent": "",
	 * 
	 * "grouptitile": "qw", "friendtitile": "q",
	 */
	public String doclink;
	public String imgurl;
	public String groupcontent;
	public String grouptitile;
	public String friendtitile;
}
