/*
 * One static check for blank strings, which trims before measuring the length.
 */
package com.unity3d.player.ads;

public class StringUtils {

	/**
	 * True for null, "" or whitespace only.
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
