/*
 * Exercises MainListViewActivity against a games feed written to a temporary folder and served by
 * StubServer. The process time zone is set to Asia/Tokyo so that start times format the same on
 * any machine, and it is restored afterwards. launch writes the feed, builds the activity and
 * waits until its list adapter is set or it is finishing, which covers both the normal and the
 * error paths. game and config build feed entries, and labels renders one row. The remaining tests
 * call EventGame, SPUtils, AdsExecute and Trace against the stored settings.
 */
package com.unity3d.player.listview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.unity3d.player.Host;
import com.unity3d.player.ads.AdsExecute;
import com.unity3d.player.ads.AdsType;
import com.unity3d.player.ads.Trace;
import com.unity3d.player.game.activity.ErrorGameActivity;
import com.unity3d.player.game.activity.LiveActivity;
import com.unity3d.player.game.utils.SPUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;
import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

/** The schedule list: feed, labels, settings entries, links, error screen, exit and banner. */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private TimeZone zone;

	@Before
	public void setUp() throws Exception {
		// The default time zone is process-wide, so the old one is kept for tearDown to put back.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		server = new StubServer(folder.getRoot());
		Host.prefs().edit().putString("activePrivateUrl", "false")
				.putString("GAMES", server.getBaseUrl() + "games.json").commit();
	}

	@After
	public void tearDown() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/** Serves the feed (single quotes become double), launches the list and waits for its rows. */
	private MainListViewActivity launch(String feed) throws Exception {
		// Every ' in the feed becomes ", so no value in a test feed can hold an apostrophe.
		Files.writeString(new File(folder.getRoot(), "games.json").toPath(), feed.replace('\'', '"'));
		MainListViewActivity activity = Robolectric.buildActivity(MainListViewActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Also waiting for finishing lets the error-path tests return once the activity hands off
		// to the error screen.
		Host.waitFor(() -> list.getAdapter() != null || activity.isFinishing());
		return activity;
	}

	/**
	 * One event: completed is true only for state "post", the home team scores 2 and the away team
	 * 1, and the status detail is Q3 on FOX, starting at 18:00 UTC.
	 */
	private static String game(String state, String links) {
		return "{'tournament':'NFL','startDate':'2026-12-20T18:00:00Z','links':[" + links + "],'eventDTO':{"
				+ "'completed':" + state.equals("post") + ",'broadcast':'FOX','home':{'fullName':'Home','score':2},"
				+ "'away':{'fullName':'Away','score':1},'status':{'shortDetail':'Q3','state':'" + state + "'}}}";
	}

	/**
	 * A configgame entry whose links are settings: THEME set to "2", plus the one name/src pair
	 * under test.
	 */
	private static String config(String name, String src) {
		return "{'tournament':'configgame','links':[{'name':'THEME','src':'2'},{'name':'" + name + "','src':'" + src
				+ "'}]}";
	}

	/**
	 * Passing no recycled view makes the adapter build a fresh row on every call.
	 */
	private static String labels(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.textViewTop) + "|" + text(row, R.id.textViewMid) + "|" + text(row, R.id.textViewBottom);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsTheFeedsGamesWithTheirLabelsThenTheEndLine() throws Exception {
		String link = "{'name':'HD','src':'http://s/hd'}";
		// The configgame entry makes no row, so five entries give four game rows plus the end
		// line.
		ListView list = (ListView) launch("[" + config("X", "1") + "," + game("post", "") + "," + game("in", link) + ","
				+ game("pre", "") + "," + game("pre", link) + "]").findViewById(R.id.listView);
		assertEquals(5, list.getAdapter().getCount());
		// Finished and live games show bracketed scores, with "Finished" or "Live" plus the
		// detail. A pre game without links shows 18:00 UTC as 03:00 AM the next day in JST,
		// followed by [FOX]. A pre game with one link shows "1 Updated".
		assertEquals("[2] Home|[1] Away|Finished", labels(list, 0));
		assertEquals("[2] Home|[1] Away|Live Q3", labels(list, 1));
		assertEquals("Home|Away|03:00 AM 12/21 (JST)[FOX]", labels(list, 2));
		assertEquals("Home|Away|1 Updated", labels(list, 3));
		assertEquals(EventGameType.END_LINE, ((EventGame) list.getAdapter().getItem(4)).getType());
	}

	@Test
	public void recycledRowKeepsItsOwnLogoWhenAnEarlierRowsDownloadEnds() throws Exception {
		try (FileOutputStream out = new FileOutputStream(folder.newFile("logo.png"))) {
			Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String link = "{'name':'HD','src':'http://s/hd'}";
		// Only the first game's away team gets a logo, a 5 by 5 PNG served from the folder; the
		// second game has none.
		String withLogo = game("in", link).replace("'fullName':'Away'", "'fullName':'Away','logo':'" + server.getBaseUrl() + "logo.png'");
		ListView list = (ListView) launch("[" + withLogo + "," + game("in", link) + "]").findViewById(R.id.listView);
		// Row 0 starts its logo download, and the same view is then reused for position 1 before
		// that download can end.
		View row = list.getAdapter().getView(0, null, list);
		list.getAdapter().getView(1, row, list);
		// Downloads run in turn: once a later one of that logo shows, the recycled row's has ended.
		ImageView later = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.imageView);
		Host.waitFor(() -> later.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) later.getDrawable()).getBitmap().getWidth() == 5);
		ImageView recycled = (ImageView) row.findViewById(R.id.imageView);
		// The reused row must keep the default live drawable, so the finished download for
		// position 0 must not land in a view now bound to position 1.
		assertEquals(R.drawable.live, shadowOf(recycled.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void configEntryIsStoredAndItsPopupTickBoxStopsItNextTime() throws Exception {
		// The THEME link is stored as a setting, and USE_OLD_VERSION with ALLWAY shows the popup.
		launch("[" + config("USE_OLD_VERSION", "ALLWAY") + "]");
		assertEquals("2", Host.prefs().getString("THEME", null));
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		// Item 0 is the tick box. Ticking it stores USE_WEB_ACTION as true, which keeps the popup
		// from showing on the next launch.
		shadowOf(popup).clickOnItem(0);
		assertTrue(Host.prefs().getBoolean("USE_WEB_ACTION", false));

		// Clears the recorded dialogs, so a null latest dialog means none was shown this time.
		ShadowAlertDialog.reset();
		launch("[" + config("USE_OLD_VERSION", "ALLWAY") + "]");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void popupShowsWhenAListedPackageIsInstalled() throws Exception {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "old.app";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		// src is a comma-separated package list, and one installed package, here the second, is
		// enough to show the popup.
		launch("[" + config("USE_OLD_VERSION", "none.here,old.app") + "]");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void chosenLinkOpensLiveActivityOnThatLink() throws Exception {
		String links = "{'name':'HD','src':'http://s/hd'},{'name':'Old','src':'http://s/old','ignore':true},"
				+ "{'name':'SD','src':'http://s/sd'}";
		// linkBean is static, so clearing it makes the last check prove that the choice set it.
		LiveActivity.linkBean = null;
		MainListViewActivity activity = launch("[" + game("post", "") + "," + game("in", links) + "]");
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Row 0 is a finished game with no links, so clicking it opens no dialog.
		shadowOf(list).performItemClick(0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(list).performItemClick(1);
		ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The link marked ignore is left out of the list, so item 1 is SD, not Old.
		assertArrayEquals(new CharSequence[] { "HD", "SD" }, choice.getItems());
		choice.clickOnItem(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://s/sd", LiveActivity.linkBean.getSrc());
	}

	@Test
	public void noNetworkOpensErrorScreenWhoseRetryBringsTheListBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the list starts ErrorGameActivity and finishes.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainListViewActivity activity = launch("[]");
		assertTrue(activity.isFinishing());
		Intent error = shadowOf(activity).getNextStartedActivity();
		assertEquals(ErrorGameActivity.class.getName(), error.getComponent().getClassName());

		ErrorGameActivity screen = Robolectric.buildActivity(ErrorGameActivity.class, error).setup().get();
		// Retry starts the list again and finishes the error screen.
		screen.findViewById(R.id.button_retry).performClick();
		Intent retry = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainListViewActivity.class.getName(), retry.getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unreadableFeedOpensErrorScreen() throws Exception {
		// GAMES now points at a missing file, so the feed that launch writes is never read.
		Host.prefs().edit().putString("GAMES", server.getBaseUrl() + "missing.json").commit();
		MainListViewActivity activity = launch("[]");
		assertEquals(ErrorGameActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeExit() throws Exception {
		MainListViewActivity activity = launch("[]");
		// Back only asks. The negative button closes the question and the list keeps running.
		activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want exit app?", shadowOf(ask).getMessage().toString());
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> !ask.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void loadedBannerShows() throws Exception {
		// Through the start's settings fetch (activePrivateUrl false adds the banner before the list's layout).
		Files.writeString(new File(folder.getRoot(), "config.txt").toPath(), "ADS_INDEX=ADMOB\nYOUR_AD_UNIT_ID=banner\n");
		// Removing activePrivateUrl makes the start fetch URL_CONFIG, whose two lines choose an
		// AdMob banner with unit id "banner".
		Host.prefs().edit().remove("activePrivateUrl").putString("URL_CONFIG", server.getBaseUrl() + "config.txt").commit();
		ViewGroup content = (ViewGroup) launch("[]").findViewById(android.R.id.content);
		// The banner counts as shown once an AdView is the content frame's last child and is
		// visible.
		Host.waitFor(() -> {
			View last = content.getChildAt(content.getChildCount() - 1);
			return last instanceof AdView && last.getVisibility() == View.VISIBLE;
		});
	}

	@Test
	public void storedSettingsRideOnThePageUrl() throws Exception {
		MainListViewActivity activity = launch("[]");
		// lang is stored twice, and only the later value, de, ends up on the URL.
		SPUtils.setting(activity, "lang", "fr");
		SPUtils.setting(activity, "lang", "de");
		SPUtils.setting(activity, "team", "LAL");
		// getUrl keeps the path and the existing a=1. It adds the package name, played=1 and each
		// stored setting as query parameters.
		Uri url = Uri.parse(SPUtils.getUrl(activity, "http://feed.test/games.json?a=1"));
		assertEquals("/games.json", url.getPath());
		assertEquals("1", url.getQueryParameter("a"));
		assertEquals(activity.getPackageName(), url.getQueryParameter("package"));
		assertEquals("1", url.getQueryParameter("played"));
		assertEquals("de", url.getQueryParameter("lang"));
		assertEquals("LAL", url.getQueryParameter("team"));
	}

	@Test
	public void dayLabelConvertsOffsetsAndKeepsUnreadableDates() {
		// 18:00 at +02:00 is 16:00 UTC, which is 01:00 AM the next day at +9.
		assertEquals("01:00 AM 12/21 (JST)", EventGame.getDayReal("2026-12-20T18:00:00+0200"));
		// Text that doesn't parse as a date comes back unchanged.
		assertEquals("tomorrow", EventGame.getDayReal("tomorrow"));
	}

	@Test
	public void helpersThatCallersUseAnswerFromTheSettings() throws Exception {
		MainListViewActivity activity = launch("[]");
		// ADS_TYPE is trimmed and matched regardless of case, and an unset or unknown value gives
		// AUTO.
		assertEquals(AdsType.AUTO, AdsExecute.getAdsType(activity));
		Host.prefs().edit().putString("ADS_TYPE", " Facebook ").commit();
		assertEquals(AdsType.FACEBOOK, AdsExecute.getAdsType(activity));
		Host.prefs().edit().putString("ADS_TYPE", "other").commit();
		assertEquals(AdsType.AUTO, AdsExecute.getAdsType(activity));
		assertEquals(activity.getString(R.string.app_name), SPUtils.getAppLable(activity));
		// debugIngame is trimmed and matched regardless of case. Trace.enable reads it from the
		// prefs it is given, so the test calls it after each change before asking enableLog.
		Host.prefs().edit().putString("debugIngame", " TRUE ").commit();
		Trace.enable(Host.prefs());
		assertTrue(Trace.enableLog());
		Host.prefs().edit().putString("debugIngame", "no").commit();
		Trace.enable(Host.prefs());
		assertFalse(Trace.enableLog());
	}
}
