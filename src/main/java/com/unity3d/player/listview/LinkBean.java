/*
 * One link taken from a feed JSON object, or built from a bare URL, which
 * LiveActivity.CallByLinkBean opens.
 */
package com.unity3d.player.listview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stream link: a name, its URL (src) and the optional request headers sent with it.
 */
public class LinkBean {

	private String name;
	private String src;
	private String origin;
	private String referer;
	private String cookie;
	private String agent;
	private boolean ignore;

	/**
	 * Only src is set, so the name and headers stay null, whereas the JSON path gives "" for
	 * missing optional keys.
	 */
	public LinkBean(String src) {
		this.src = src;
	}

	/**
	 * name and src are required, so a link missing either throws.
	 */
	public LinkBean(JSONObject json) throws JSONException {
		name = json.getString("name");
		src = json.getString("src");
		origin = json.optString("origin");
		referer = json.optString("referer");
		cookie = json.optString("cookie");
		agent = json.optString("agent");
		// An absent ignore key gives false.
		ignore = json.optBoolean("ignore");
	}

	public String getName() {
		return name;
	}

	public String getSrc() {
		return src;
	}

	public String getOrigin() {
		return origin;
	}

	public String getReferer() {
		return referer;
	}

	public String getCookie() {
		return cookie;
	}

	public String getAgent() {
		return agent;
	}

	public boolean isIgnore() {
		return ignore;
	}
}
