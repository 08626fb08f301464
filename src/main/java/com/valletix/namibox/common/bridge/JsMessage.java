/*
 * Describes one request as a flat set of public fields, plus the string constants those fields can
 * hold. command is a single String, so one instance carries one kind of request. The class never
 * checks which other fields go with a given command or whether the values make sense together. The
 * nested TipDialog and MenuAction are static, so they can be built on their own and attached
 * through tip and menu_action.
 */
package com.valletix.namibox.common.bridge;

import java.util.HashMap;
import java.util.Map;

public class JsMessage {
	/**
	 * Every CMD_ value differs from every other one, so an equals test on command matches at most
	 * one of them; scanQRCode and wxpayReq are mixed case, so a case-insensitive match would not
	 * be exact.
	 */
	public final static String CMD_DOWNLOAD = "download";
	public final static String CMD_PLAYAUDIO = "playaudio";
	public final static String CMD_BACK_CONTROL = "backcontrol";
	public final static String CMD_SCANNER = "scanQRCode";
	public final static String CMD_AUDIOSCORE = "audioscore";
	public final static String CMD_HIDE_AUDIOSCORE = "hideaudioscore";
	public final static String CMD_PLAYOPERATE = "playoperate";
	public final static String CMD_CONTEXT = "context"; //上下文内容
	public final static String CMD_NOTIFICATION = "notify";
	public final static String CMD_PAY = "alipay";
	public final static String CMD_REGTOKEN = "regtoken";
	public final static String CMD_CLOSE_VIEW = "closeview";
	public final static String CMD_APP_ACTION = "app_action";
	public final static String CMD_MENU_CONTROL = "menucontrol";
	public final static String CMD_QUERY_SYSTEM_MESSAGE = "querysys";
	public final static String CMD_LBS = "getcurposition";
	/**
	 * Same text as the command default in PlayControl, so this constant and that class name one
	 * command string.
	 */
	public final static String CMD_PLAYCONTROL = "playcontrol";
	public final static String CMD_VIDEO_PLAY = "videoplay";
	public final static String CMD_MESSAGE = "message";
	public final static String CMD_UPLOAD = "imgupload";
	public final static String CMD_GET_WXSHARE_CONTENT = "wxshare";
	public final static String CMD_APP_SIGN = "appsign";
	public final static String CMD_COMMIT_WORK = "commitwork";
	public final static String CMD_MODIFY_WORK = "modifywork";
	public final static String CMD_WX_PAY = "wxpayReq";
	public final static String CMD_SAVE_VIEW_CONFIG = "view_config";
	public final static String CMD_QUERY_VIEW_CONFIG = "query_view_config";
	public final static String CMD_QUERY_CONFIG = "query_user_config";
	public final static String CMD_SAVE_CONFIG = "user_config";
	public final static String CMD_LOGINSTATUS = "loginstatus";
	public final static String CMD_OPEN_VIEW = "openview";
	public final static String CMD_REFRESH_VIEW = "refreshview";
	public final static String CMD_REFRESH_HTML = "refresh_html";
	public final static String CMD_PLAY_INFO = "notify_play_info";
	public final static String CMD_CHECK_PAY = "query_support_pay";
	public final static String CMD_CLEAR_NOTIFICATION = "clear_notify";
	public final static String CMD_PHOTO = "view_photos";

	public final static String CMD_CONTROL_BG_MUSIC = "control_background_audio";
	public final static String CMD_PLAY_BG_MUSIC = "play_background_audio";
	public final static String CMD_PLAY_SOUND = "play_effect_audio";

	public final static String CMD_APP_DOWNLOAD = "app_download";

	/**
	 * OP_PLAY, OP_PAUSE and OP_STOP have the same text as AudioNotification's S_PLAY, S_PAUSE and
	 * S_STOP, so one string test matches either set.
	 */
	public final static String OP_PLAY = "play";
	public final static String OP_PAUSE = "pause";
	public final static String OP_STOP = "stop";
	public final static String OP_HIDE = "hide";
	public final static String OP_SHOW = "show";

	public static final String SHARE_FRIEND = "sharefriend";
	public static final String SHARE_TIMELINE = "sharetimeline";
	public static final String SHARE = "share";

	/**
	 * OPEN_CLICKREAD and MODE_CLICK_READ share the text clickread, so a bare string cannot show
	 * which group it came from; the field it sits in has to decide.
	 */
	public static final String OPEN_READBOOK = "readbook";
	public static final String OPEN_CLICKREAD = "clickread";
	public static final String OPEN_TAPE = "tape";
	public static final String OPEN_FREEAUDIO = "freeaudio";
	public static final String OPEN_MARKET = "open_market";

	public static final String MODE_FULL = "full"; //加粗、全选属性未设置
	public static final String MODE_CLICK_READ = "clickread"; //点读加粗，自动全选
	public static final String MODE_WORD_READ = "wordread"; //点读未加粗，自动全选
	public static final String MODE_SIMPLE = "simple"; //点读未加粗，需要单独加粗全选

	public static final String SETTING = "setting";

	public static final String FREE_CLICK = "freeclick"; //完全自由点读

	public static final String REGION_MAIN = "main";
	public static final String REGION_POPUP = "popup";

	public static final String TEMPLATE_AUDIO = "audio";
	public static final String TEMPLATE_VIDEO = "video";

	/**
	 * Unless set, the fields below keep Java defaults: null for strings, arrays and maps, 0 for
	 * numbers, false for booleans. Code that reads them must handle the unset case.
	 */
	public String hls;
	public String command;
	public String template;
	public String url;
	public String which;
	public String name;
	public String icon;
	public String download_url;
	/**
	 * Nothing ties the lengths of thumbnail, original_pic and large_pic together, so an index that
	 * is valid in one array may be out of range in another.
	 */
	public String[] thumbnail;
	public String[] original_pic;
	public String[] large_pic;
	public int start_pos;
	public String obj_id;
	public int number;
	public int lighteness;
	public String message;
	public String operation;
	public int limit;
	public String action;
	/**
	 * Null unless set, and may also be empty, so loops over it need both checks.
	 */
	public MenuAction[] menu_action;
	public String viewurl;
	public int soundflag;
	public String type;
	public String playurl;
	public String thumburl;
	public int msgid;
	public String subtype;
	public String content;
	/**
	 * payreq and paydata are declared as HashMap while maps uses the Map interface, so only maps
	 * can take another Map implementation.
	 */
	public HashMap<String, String> payreq;
	public HashMap<String, String> paydata;
	public String bookid;
	public String pack_name;
	public String app_name;
	public long userid;
	public String content_type;
	public String subtitle;
	public String pic_url;
	public String url_image;
	public String url_link;
	public String playstatus;
	public String status;
	public String platform;
	public String version;
	public boolean forcetape;
	public String work_name;
	public String company;
	public String title;
	public String brief;
	public String introduce;
	public String duration;
	public String advance;
	public String transcribe;
	public int soundid;
	public int always_tone;
	public int keeplight;
	public int alerttime;
	public String begintime;
	public String endtime;
	public int width;
	public int height;
	public int hidden;
	public String redirect_url;


	/**
	 * Starts at 1, not 0, so a request that never sets max_upload still allows one upload.
	 */
	public int max_upload = 1;
	public int index;
	public String refresh_url;

	public Map<String, String> maps;
	/**
	 * repeats starts at 1 and volume at 1.0f, so a fresh instance reads repeats 1 and volume 1.0f
	 * while alpha and the four layout floats read 0.0f.
	 */
	public int repeats = 1;
	public float alpha;
	/**
	 * No range is enforced on these floats; a value above 1 or below 0 is stored as given.
	 */
	public float widthPercent;
	public float heightPercent;
	public float topMargin;
	public float leftMargin;
	public float volume = 1.0f;
	public String share_friend;
	public String share_content;
	public String share_title;
	public boolean auto_play;
	public String view_name;
	/**
	 * Starts as an empty string, unlike dest_view_name which starts as null, so string methods on
	 * it are only at risk if it is set to null.
	 */
	public String source_view_name = "";
	public String dest_view_name;
	public String region_name;
	public String m3u8url;
	public String mp4;
	public String sessionid;
	public String changetime;
	public int seektime;
	public float template_ratio;
	public boolean auto_open; //是否立即打开, 否则先插入文档
	public String mode; //翻页模式，由外部控制
	/**
	 * Null unless the message carries a dialog; readers must check before using its fields.
	 */
	public TipDialog tip;

	public String v;

	public boolean recache; //是否重新缓存音视频

	public boolean vibrate;

	/**
	 * Static nested class, so it can be created without an enclosing JsMessage.
	 */
	public static class TipDialog {
		public String title;
		public String text;
		public String confirm;
		public String cancel;
	}

	/**
	 * One menu entry; id is an int that stays 0 when unset, so 0 cannot tell an unset id from a
	 * real one.
	 */
	public static class MenuAction {
		public String name;
		public String action;
		public int id;
	}


}
