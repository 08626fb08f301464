package com.valletix.namiboxtool.cmd;

/**
 * @ClassName: UpLoadCmd
 * @Description: 上传图片回调
 */
public class UpLoadCmd {

	/**
	 * 命令
	 * <p />
	 * "imguploadret"
	 */
	public String command = "imguploadret";

	/**
	 * 图片id
	 */
	public String obj_id;

	/**
	 * 图片真实地址
	 */
	public String real_url;

	/**
	 * 网络图片地址
	 */
	public String web_url;

	/**
	 * 图片名字
	 */
	public String img_name;
}
