/*
 * Drives LiveActivity the way the app reaches it. setUp serves an empty feed from a temporary
 * folder and writes the settings, and open builds a running MainListViewActivity, calls
 * LiveActivity.CallByLinkBean and replays the intent that call started into a new LiveActivity.
 * The tests then call the WebView's clients through its shadow and click the screen's controls,
 * and they check the loaded URLs, started intents, dialogs, toasts and orientation. Settings
 * written before open shape the screen as it starts, and some are read again on each click or page
 * load, as the cast and watermark tests show.
 */
package com.unity3d.player.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.Host;
import com.unity3d.player.listview.LinkBean;
import com.unity3d.player.listview.MainListViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

/** The stream screen, opened as the app opens it: a running list activity, then CallByLinkBean. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

	/**
	 * CASTER is the player package that the cast tests either register as installed or leave
	 * missing, and it is written as VIDEO_CASTER. PAGE sits on streams.example, the host whose
	 * loads are counted in perHostLoadCounterStopsTheCountedLoad.
	 */
	private static final String CASTER = "com.mxtech.videoplayer.ad", PAGE = "https://streams.example/live/1";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	/**
	 * Kept from the last open so that next() can read started intents through it. This includes
	 * intents started later by LiveActivity's own controls, as the cast and reload tests rely on.
	 */
	private MainListViewActivity main;

	@Before
	public void setUp() throws Exception {
		// An empty array, so the list activity has no rows and only has to be running before
		// CallByLinkBean.
		File feed = tmp.newFile("feed.json");
		Files.write(feed.toPath(), "[]".getBytes());
		server = new StubServer(tmp.getRoot());
		// commit writes synchronously, so the values are stored before the activity is built and
		// reads them.
		Host.prefs().edit().putString("activePrivateUrl", "false").putString("GAMES", server.getBaseUrl() + "feed.json").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * CallByLinkBean gets only the link, so its effect is found as the next started intent.
	 * Checking the target class first makes a wrong start fail here rather than later in a test's
	 * own asserts.
	 */
	private LiveActivity open(LinkBean link) {
		main = Robolectric.buildActivity(MainListViewActivity.class).setup().get();
		// Runs the list activity's posted start-up work before the link is handed over.
		shadowOf(Looper.getMainLooper()).idle();
		LiveActivity.CallByLinkBean(link);
		Intent intent = next();
		assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
	}

	/**
	 * Takes one started intent from the shadow, or null when none is left, which the clipboard
	 * case checks.
	 */
	private Intent next() {
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * The WebView's shadow records every URL passed to loadUrl, javascript: URLs included, as the
	 * last loaded URL.
	 */
	private static WebView web(LiveActivity live) {
		return (WebView) live.findViewById(R.id.webView);
	}

	@Test
	public void callByLinkBeanOpensTheLinksPage() {
		LiveActivity live = open(new LinkBean(PAGE));
		assertEquals(PAGE, shadowOf(web(live)).getLastLoadedUrl());
		// For a plain page link the cast control is GONE; the cast tests click it on stream links
		// instead.
		assertEquals(View.GONE, live.findViewById(R.id.imageViewCastTV).getVisibility());
	}

	@Test
	public void castControlOpensTheInstalledPlayerWithTheLinksHeaders() throws Exception {
		ComponentName player = new ComponentName(CASTER, CASTER + ".Main");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// With an activity and a MAIN/LAUNCHER filter registered, the package manager reports
		// CASTER as installed and launchable.
		packages.addActivityIfNotPresent(player);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(player, launcher);
		Host.prefs().edit().putString("VIDEO_CASTER", CASTER).commit();
		// org.json reads the unquoted keys and single-quoted values leniently. The referer and
		// agent fields are expected back as request headers.
		LiveActivity live = open(new LinkBean(new JSONObject("{name:'HD',src:'https://streams.example/a.m3u8',referer:'https://ref.example/',agent:'UA1'}")));
		live.findViewById(R.id.imageViewCastTV).performClick();
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(CASTER, intent.getPackage());
		assertEquals("https://streams.example/a.m3u8", intent.getDataString());
		assertEquals("video/*", intent.getType());
		// The headers travel as a Bundle extra, one string entry per header name.
		Bundle headers = intent.getBundleExtra("android.media.intent.extra.HTTP_HEADERS");
		assertEquals("https://ref.example/", headers.getString("Referer"));
		assertEquals("UA1", headers.getString("User-Agent"));
	}

	@Test
	public void castControlWithoutThePlayerSendsToItsStorePageOrCopiesTheLink() {
		// CASTER is named but never registered here, so the player counts as missing.
		Host.prefs().edit().putString("VIDEO_CASTER", CASTER).commit();
		LiveActivity live = open(new LinkBean("https://streams.example/a.m3u8"));
		live.findViewById(R.id.imageViewCastTV).performClick();
		// On the first click with the player missing and NEED_UPDATE_VIEWER unset, the screen
		// starts a market: URI for CASTER's store page.
		assertEquals("market://details?id=" + CASTER, next().getDataString());
		// This change, made after the screen is open, alters the next click, so the setting is
		// read on each click.
		Host.prefs().edit().putString("NEED_UPDATE_VIEWER", "false").commit();
		live.findViewById(R.id.imageViewCastTV).performClick();
		// No intent is started this time; the stream link is put on the clipboard instead.
		assertNull(next());
		ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("https://streams.example/a.m3u8", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void fullScreenVideoTogglesTheLayoutsAndBackLeavesItFirst() {
		LiveActivity live = open(new LinkBean(PAGE));
		View nonVideo = live.findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) live.findViewById(R.id.videoLayout);
		View video = new View(live);
		// A one-element array lets the lambda record that the custom-view callback was called.
		boolean[] hidden = { false };
		// Acts as the page asking for full-screen video by calling the chrome client directly with
		// a fresh view.
		shadowOf(web(live)).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
		assertEquals(View.INVISIBLE, nonVideo.getVisibility());
		assertEquals(View.VISIBLE, videoLayout.getVisibility());
		assertEquals(video, videoLayout.getChildAt(0));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		// The first back press only leaves full screen: it runs the callback, removes the video
		// view, swaps the layouts back and asks for portrait, and the screen keeps running.
		live.onBackPressed();
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, nonVideo.getVisibility());
		assertEquals(View.INVISIBLE, videoLayout.getVisibility());
		assertEquals(0, videoLayout.getChildCount());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		assertFalse(live.isFinishing());
		// With no video showing, back finishes the screen.
		live.onBackPressed();
		assertTrue(live.isFinishing());
	}

	/**
	 * Idling the main looper runs whatever the button's handler posts before the caller reads
	 * intents or toasts.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicking reload marks the screen finishing and leaves its choice dialog as the latest
	 * AlertDialog. Callers then press that dialog's buttons.
	 */
	private AlertDialog reloadDialog(LiveActivity live) {
		live.findViewById(R.id.imageViewReload).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(live.isFinishing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void reloadDialogRefreshesOrOpensTheBrowser() {
		LiveActivity live = open(new LinkBean(PAGE));
		AlertDialog dialog = reloadDialog(live);
		// Without openbrowser set, the negative button is labelled Refresh. It restarts
		// LiveActivity and shows a Refreshed toast.
		assertEquals("Refresh", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(LiveActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("Refreshed", ShadowToast.getTextOfLatestToast());
		// A second reload dialog; its neutral button sends PAGE out as a plain ACTION_VIEW.
		click(reloadDialog(live), AlertDialog.BUTTON_NEUTRAL);
		Intent browser = next();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(PAGE, browser.getDataString());
	}

	@Test
	public void reloadDialogWebviewOpensTheLinkInChromeWhenBrowserIsEnabled() {
		// Registering an activity under this package makes it count as installed. With openbrowser
		// set to "enable", the negative button becomes Webview and sends the link to that package.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.chrome", "com.android.chrome.Main"));
		Host.prefs().edit().putString("openbrowser", "enable").commit();
		LiveActivity live = open(new LinkBean(PAGE));
		AlertDialog dialog = reloadDialog(live);
		assertEquals("Webview", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		Intent chrome = next();
		assertEquals(Intent.ACTION_VIEW, chrome.getAction());
		assertEquals("com.android.chrome", chrome.getPackage());
		assertEquals(PAGE, chrome.getDataString());
	}

	@Test
	public void listedHostsPageGetsItsWatermarkHiddenByMarkType() {
		// serverdofu holds space-separated hosts, and watch.example is the second one, so any
		// listed host matches. dofuMark is the selector text that the injected script uses.
		Host.prefs().edit().putString("serverdofu", "dofu.example watch.example").putString("dofuMark", "wm").commit();
		LiveActivity live = open(new LinkBean("https://watch.example/live/1"));
		WebView web = web(live);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Each pair is a dofuMarkType value and a fragment the script must contain. "default"
		// gives a fixed image selector that ignores dofuMark.
		String[][] types = { { "class", "getElementsByClassName('wm')" }, { "id", "getElementById('wm')" },
				{ "name", "getElementsByName('wm')" }, { "tagName", "getElementsByTagName('wm')" },
				{ "queryAll", "querySelectorAll('wm')" }, { "queryFirst", "querySelector('wm')" },
				{ "default", "img[src=\"/watermark.png\"]" } };
		for (String[] type : types) {
			// The type is changed after the screen is open and is read again on every
			// onPageFinished.
			Host.prefs().edit().putString("dofuMarkType", type[0]).commit();
			client.onPageFinished(web, "https://watch.example/live/1");
			// The script is sent through loadUrl as a javascript: URL, so it shows up as the last
			// loaded URL.
			String js = shadowOf(web).getLastLoadedUrl();
			assertTrue(type[0], js.startsWith("javascript:") && js.contains(type[1]));
		}
		// streams.example is not listed in serverdofu, so onPageFinished injects nothing and PAGE
		// stays the last loaded URL.
		web.loadUrl(PAGE);
		client.onPageFinished(web, PAGE);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void perHostLoadCounterStopsTheCountedLoad() {
		// The key is HOST_LOAD_URL_AUTO followed by the host, and its value "1" is the count.
		Host.prefs().edit().putString("HOST_LOAD_URL_AUTOstreams.example", "1").commit();
		LiveActivity live = open(new LinkBean(PAGE));
		WebView web = web(live);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Trace with a count of 1. The first same-host link is loaded and consumed. The second is
		// consumed without loading, so /live/2 stays last. A link to another host is loaded again.
		// The initial PAGE load through open does not use up the count.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://streams.example/live/2"));
		assertEquals("https://streams.example/live/2", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://streams.example/live/3"));
		assertEquals("https://streams.example/live/2", shadowOf(web).getLastLoadedUrl());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/4"));
		assertEquals("https://other.example/4", shadowOf(web).getLastLoadedUrl());
	}
}
