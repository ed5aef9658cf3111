/*
 * Holds one sports event parsed from a JSON entry, together with the labels the list adapter shows
 * for it. An entry whose tournament is "configgame" is not an event: its name/value pairs are
 * written to the running WebViewGameActivity's preferences, and they may open an old-version
 * popup. Any other entry is read as home and away teams, scores, status and links. The top, middle
 * and bottom labels and the live flags are then derived from completion and state. Parse errors
 * are logged and leave every field as far as parsing had reached.
 */
package com.unity3d.player.listview;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.game.activity.WebViewGameActivity;
import com.unity3d.player.game.utils.SPUtils;
import com.unity3d.player.ads.Trace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class EventGame {

	private String topLabel = "";
	private String middleLabel = "";
	private String bottomLabel = "";
	private String homeLogo;
	private String awayLogo;
	private String homeLongName;
	private String awayLongName;
	private int homeScore;
	private int awayScore;
	private String homeName;
	private String awayName;

	private List<LinkBean> links = new ArrayList<LinkBean>();
	/**
	 * Holds the names of the kept links, in the same order as links; it stays empty when no link
	 * is kept.
	 */
	private String[] labelLinks = new String[0];

	private EventGameType type = EventGameType.DEFAULT;

	private boolean completed;

	/**
	 * Set for a game in progress or finished; it drives score coloring in the adapter.
	 */
	private boolean isGameLiveOrFinal;
	/**
	 * Set only for an uncompleted game with a status and at least one kept link, whether or not it
	 * has started.
	 */
	private boolean isActiveLive;
	/**
	 * Expects a numeric offset such as +0000; getDayReal rewrites a trailing Z to that form first.
	 */
	public static SimpleDateFormat LIVE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

	/**
	 * Builds a non-parsed entry, such as a spacer or donate row, with empty labels and no links.
	 */
	public EventGame(EventGameType type) {
		this.type = type;
	}

	public EventGame(JSONObject json) {
		try {
			JSONArray jarr = json.getJSONArray("links");
			String tournament = json.getString("tournament");
			if ("configgame".equalsIgnoreCase(tournament)) {
				// config entry: every link is a name/value pair stored in the preferences
				this.type = EventGameType.CONFIG;
				// All pairs go into one editor that is committed after the loop, so a name
				// repeated in the array keeps its last src.
				SharedPreferences.Editor editor = WebViewGameActivity.getInstance().getShared().edit();
				JSONObject linkbean =null;
				for (int i = 0; i < jarr.length(); i++) {
					linkbean = jarr.getJSONObject(i);
					String name = linkbean.getString("name").trim();
					String src = linkbean.getString("src").trim();
					
					editor.putString(name, src);
					Trace.d(name + " --- SAVED --- " + src);
					
					// For USE_OLD_VERSION, OFF disables the popup and ALLWAY shows it at once. Any
					// other value is read as a comma-separated package list, and the popup shows
					// when at least one of those packages is installed.
					if("USE_OLD_VERSION".equalsIgnoreCase(name)){
						if(! src.equalsIgnoreCase("OFF")){
							if(src.equalsIgnoreCase("ALLWAY")){
								showPopupUseOldVersion();
							}else{
								boolean haspackage = false;
								for(String packageName: src.split(",")){
									if(SPUtils.isAppInstalled(WebViewGameActivity.getInstance(), packageName)){
										haspackage = true;
										break;
									}
								}
								if(haspackage){
									showPopupUseOldVersion();
								}
							}
						}
					}
				}
				
				editor.commit();
				// Config entries stop here, so they keep empty labels and no links.
				return;
			}
			
			
			// EventGame
			String startDate = json.getString("startDate");
			JSONObject eventDO = json.getJSONObject("eventDTO");
			completed = eventDO.getBoolean("completed");
			String broadcast = eventDO.getString("broadcast");
			TeamBean away = new TeamBean(eventDO.getJSONObject("away"));
			TeamBean home = new TeamBean(eventDO.getJSONObject("home"));
			String status = "";
			String state = "";
			// A missing status block is tolerated: status stays blank and the event is treated as
			// not live below.
			try {
				JSONObject statusJson = eventDO.getJSONObject("status");
				status = statusJson.getString("shortDetail");
				state = statusJson.getString("state");
			} catch (Exception e) {
				Trace.e("Json status paser ", e);
			}
			for (int i = 0; i < jarr.length(); i++) {
				LinkBean linkbean = new LinkBean(jarr.getJSONObject(i));
				// Links flagged as ignored are dropped, so the link count and labelLinks reflect
				// only the kept ones.
				if(! linkbean.isIgnore()){
					links.add(linkbean);
				}
			}

			if (links.size() > 0) {
				labelLinks = new String[links.size()];
				for (int i = 0; i < links.size(); i++) {
					labelLinks[i] = links.get(i).getName();
				}
			}

			homeLongName = home.getLongName();
			awayLongName = away.getLongName();

			homeName = home.getShortName();
			awayName = away.getShortName();

			homeLogo = home.getLogo();
			awayLogo = away.getLogo();

			homeScore = home.getScore();
			awayScore = away.getScore();

			topLabel = home.getFullName();
			middleLabel = away.getFullName();
			// Until the status rules below change it, the bottom label is the start time shown in
			// the device's zone.
			bottomLabel = getDayReal(startDate);

			// With no status, the labels stay as team names and start time.
			if (StringUtils.isBlank(status)) {
				isActiveLive = false;
				return;
			}

			if (!completed) {
				//game not ok
				if(state.equals("pre")){
					// not yet
					if (links != null && links.size() != 0) {
						// For example, three links give "3 Updated", which the adapter colors red.
						bottomLabel = links.size() + " Updated";
						isActiveLive = true;
					}else{
						// With no links, the start time shows, followed by the broadcast in
						// brackets when there is one.
						bottomLabel = StringUtils.isBlank(broadcast) ? getDayReal(startDate) : getDayReal(startDate) + "[" + broadcast + "] ";
					}
				}else{
	 				//live
					if (links != null && links.size() != 0) {
						isActiveLive = true;
						// For example, a status of "Q3 5:12" becomes "Live Q3 5:12".
						bottomLabel = "Live " + status;
					}else{
						bottomLabel = status;
					}
					// Scores prefix the names, for example "[21] " followed by the full name.
					topLabel = getperfect(homeScore, home.getFullName());
					middleLabel = getperfect(awayScore, away.getFullName());
					
					this.isGameLiveOrFinal = true;
				}

			} else { // completed
				 
				this.isGameLiveOrFinal = true;

				topLabel = getperfect(homeScore, home.getFullName());
				middleLabel = getperfect(awayScore, away.getFullName());

				// A finished game is never actively live, even when it has links.
				bottomLabel = "Finished"; isActiveLive = false;
			} 

		} catch (Exception e) {
			Trace.e("Json paser ", e);
		}
	}

	public EventGameType getType() {
		return this.type;
	}

	private void showPopupUseOldVersion(){
		// The popup is suppressed when the USE_WEB_ACTION preference is true.
		boolean useWebAction =  WebViewGameActivity.getInstance().getShared().getBoolean("USE_WEB_ACTION",false);
		if(!useWebAction){	
			showSwitch();
		}
	}

	public static void showSwitch() {
		final SharedPreferences.Editor editor = WebViewGameActivity.getInstance().getShared().edit();
		
		// Posts the popup to the UI thread, because this may be called off it; the editor is
		// passed on for the popup to use.
		WebViewGameActivity.getInstance().runOnUiThread(new UseOldVersionPopup(editor));
	}

	public boolean isCompleted() {
		return completed;
	}

	private String getperfect(int score, String name) {

		return "[" + score + "] " + name;
	}

	public void resetTop(int px) {
	}

	public void resetBottom(int px) {
	}

	public boolean isGameLiveOrFinal() {
		return isGameLiveOrFinal;
	}
	public boolean isActiveLive() {
		return isActiveLive;
	}
	
	
	/**
	 * Formats the time as "HH:mm a MM/dd (zone)" in the device's default zone, with a trailing Z
	 * first replaced by +0000 so the parser accepts it. Input that cannot be parsed is returned
	 * unchanged.
	 */
	public static String getDayReal(final String stringZoneTime) {
		try {
			Date date = LIVE_FORMAT.parse(stringZoneTime.replaceAll("Z$", "+0000"));
			SimpleDateFormat simple = new SimpleDateFormat("HH:mm a MM/dd", Locale.US);
			simple.setTimeZone(TimeZone.getTimeZone(TimeZone.getDefault().getID()));

			String zoneId = getZoneId(simple.getTimeZone());
			return simple.format(date) + " (" + zoneId + ")";
		} catch (Exception e) {
		}

		return stringZoneTime;
	}
	public static String getZoneId(TimeZone timeZone) {
		String s = "";
		try {
			// The short zone name is taken at the current moment, so whether daylight time applies
			// follows today's date, not the event's.
			SimpleDateFormat sdf = new SimpleDateFormat("zzz");
			sdf.setTimeZone(timeZone);

			Date currentTime = new Date();
			s = sdf.format(currentTime);
		} catch (Exception e) {
		}
		// Returns an empty string if formatting fails.
		return s;
	}

	public String getHomeLogo() {
		return homeLogo;
	}

	public String getAwayLogo() {
		return awayLogo;
	}
	
	public int getHomeScore() {
		return homeScore;
	}
	
	public int getAwayScore() {
		return awayScore;
	}

	public String getHomeName() {
		// Falls back to the long name, which is never null, when the short name is blank.
		return StringUtils.isBlank(homeName) ? getHomeLongName() : homeName;
	}

	public String getAwayName() {
		return StringUtils.isBlank(awayName) ? getAwayLongName() : awayName;
	}

	public String getHomeLongName() {
		return homeLongName == null ? "" : homeLongName;
	}

	public String getAwayLongName() {
		return awayLongName == null ? "" : awayLongName;
	}

	public String getTopLabel() {
		return topLabel;
	}

	public String getMiddleLabel() {
		return middleLabel;
	}

	public String getBottomLabel() {
		// Never returns null, so callers can call string methods on it directly.
		return bottomLabel == null ? "" : bottomLabel;
	}

	public String[] getLabelLinks() {
		return labelLinks;
	}

	public List<LinkBean> getLinks() {
		return links;
	}

}
