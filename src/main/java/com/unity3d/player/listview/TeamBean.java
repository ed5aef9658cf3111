/*
 * One team object from the feed, read once in the constructor with org.json opt getters and not
 * changed afterwards.
 */
package com.unity3d.player.listview;

import org.json.JSONObject;

/**
 * One side of a game. Every key is optional: a missing name or logo is "", a missing score 0.
 */
public class TeamBean {

	private String shortName;
	private String longName;
	private String fullName;
	private String logo;
	private int score;

	public TeamBean(JSONObject json) {
		shortName = json.optString("shortName");
		longName = json.optString("longName");
		fullName = json.optString("fullName");
		logo = json.optString("logo");
		// optInt also converts numeric strings, so "3" gives 3, and anything else gives 0.
		score = json.optInt("score");
	}

	public String getShortName() {
		return shortName;
	}

	public String getLongName() {
		return longName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getLogo() {
		return logo;
	}

	public int getScore() {
		return score;
	}
}
