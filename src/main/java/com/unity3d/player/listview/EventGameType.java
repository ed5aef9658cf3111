/*
 * Row kinds for schedule entries; MainListViewActivity drops CONFIG rows and appends one END_LINE
 * row.
 */
package com.unity3d.player.listview;

public enum EventGameType {
	DEFAULT, CONFIG, END_LINE, DONATE
}
