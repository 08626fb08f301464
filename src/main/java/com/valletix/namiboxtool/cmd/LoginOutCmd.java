package com.valletix.namiboxtool.cmd;

/**
 * 登陆退出指令
 * 
 * 若 json 为 
 * <p />
 * {<br />
 * 	"command": "needlogin"<br />
 * }<br />
 * 则跳入登陆界面
 * 
 */
public class LoginOutCmd {
	
	/**
	 * 需要登陆指令
	 */
	public static final String NEED_LOGIN = "needlogin";

}
