/*
 * Requests a playcontrol step, with direction set to FORWARD or REWARD.
 */
package com.valletix.namibox.common.bridge;

public class PlayControl {
	public static String FORWARD = "forward";
	public static String REWARD = "reward";
	
	public String command = "playcontrol";
	public int index;
	public String direction;
}
