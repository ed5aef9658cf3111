/*
 * Drives AdsExecute through a real launch of MainListViewActivity under Robolectric, with an empty
 * games feed on a StubServer. setUp turns activePrivateUrl off, allows interstitials at the start
 * and popup locations, and sets 60 seconds between shows. launch writes the network order and the
 * ADMOB and FAN ids for each case, then pulls the built AdsExecute out by reflection. The tests
 * cover loading by ADS_INDEX, where an interstitial may show, fallback between networks, COLONY
 * expiry, IRON with no ad ready, banner and rectangle placement, and notification data copied into
 * the settings.
 */
package com.unity3d.player.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.unity3d.player.Host;
import com.unity3d.player.game.activity.LiveActivity;
import com.unity3d.player.game.activity.WebViewGameActivity;
import com.unity3d.player.listview.MainListViewActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

/** The ad and push jobs, through AdsExecute as the launcher builds it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		File feed = folder.newFile("games.json");
		Files.write(feed.toPath(), "[]".getBytes("UTF-8"));
		server = new StubServer(folder.getRoot());
		// ADMOB_LOCATION is a space-separated list of the places an interstitial may show; any
		// other location runs the callback at once.
		Host.prefs().edit().putString("activePrivateUrl", "false").putString("GAMES", server.getBaseUrl() + "games.json")
				.putString("ADMOB_LOCATION", "start popup").putString("TIME_SHOW_ADS_SECOND", "60").commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void networksNamedInAdsIndexLoad() throws Exception {
		// Admob has only an interstitial id, FAN only a banner id: each readiness is one network's.
		AdsExecute ads = launch("ADMOB FAN", "admob-inter", null, null, "fan-banner");
		// Passes only if both networks loaded, since neither network has an id for the other's ad
		// kind.
		Host.waitFor(() -> ads.isIterAdsLoaded() && ads.bannerReady());
	}

	@Test
	public void interstitialAtAcceptedLocationRunsCallbackOnClose() throws Exception {
		AdsExecute ads = launch("ADMOB", "admob-inter", null, null, null);
		Host.waitFor(ads::isIterAdsLoaded);
		AtomicInteger closed = new AtomicInteger();
		// start is in ADMOB_LOCATION and an ad is ready, so the ad shows and the callback waits
		// for it to close.
		ads.actionUtils("start", closed::incrementAndGet);
		assertEquals("runs only when the ad closes", 0, closed.get());
		Host.waitFor(() -> closed.get() == 1);

		// Waits for the reload after the close before asking for the second show.
		Host.waitFor(ads::isIterAdsLoaded);
		ads.actionUtils("popup", closed::incrementAndGet);
		// Example: the first ad closed moments ago, well under the 60 seconds, so popup is skipped
		// even though it is an allowed location.
		assertEquals("a show under TIME_SHOW_ADS_SECOND runs it at once", 2, closed.get());
		assertTrue("and shows nothing", ads.isIterAdsLoaded());
	}

	@Test
	public void callbackRunsAtOnceWhenNoAdMayShow() throws Exception {
		AdsExecute ads = launch("ADMOB", "admob-inter", null, null, null);
		Host.waitFor(ads::isIterAdsLoaded);
		AtomicInteger closed = new AtomicInteger();
		// live is not listed in ADMOB_LOCATION.
		ads.actionUtils("live", closed::incrementAndGet);
		assertEquals("a location that is not on", 1, closed.get());
		assertTrue("and shows nothing", ads.isIterAdsLoaded());

		// With every id set to disable, nothing loads, so no network is ready when start asks.
		AdsExecute none = launch("ADMOB FAN", null, null, null, null);
		none.actionUtils("start", closed::incrementAndGet);
		assertEquals("no ready network", 2, closed.get());
	}

	@Test
	public void fallsThroughToNextReadyNetwork() throws Exception {
		// ADMOB has no ids at all and only FAN's interstitial can load, so the ad that shows must
		// be FAN's.
		AdsExecute ads = launch("ADMOB FAN", null, null, "fan-inter", null);
		Host.waitFor(ads::isIterAdsLoaded);
		AtomicInteger closed = new AtomicInteger();
		ads.actionUtils("start", closed::incrementAndGet);
		assertEquals("FAN's ad is showing", 0, closed.get());
		Host.waitFor(() -> closed.get() == 1);
	}

	@Test
	public void expiringAdcolonyInterstitialIsDroppedAndReloaded() throws Exception {
		// COLONY's ids come from the settings, since launch only writes the ADMOB and FAN ids.
		Host.prefs().edit().putString("COLONY_APP_ID", "colony-app").putString("COLONY_ZONE_INTER", "colony-inter").commit();
		AdsExecute ads = launch("COLONY", null, null, null, null);
		Host.waitFor(ads::isIterAdsLoaded);
		// The list holds the single COLONY manager because ADS_INDEX names only that network.
		IAdsManager colony = managers(ads).get(0);
		AdColonyInterstitialListener sdk = (AdColonyInterstitialListener) field(colony, "adColonyInterstitialListener");
		// Calls the SDK listener as the SDK would when a loaded ad is about to expire.
		sdk.onExpiring((AdColonyInterstitial) field(colony, "adColonyInterstitial"));
		assertFalse("the expired ad is no longer offered", ads.isIterAdsLoaded());
		// A new ad then loads without any further call.
		Host.waitFor(ads::isIterAdsLoaded);
	}

	@Test
	public void ironsourceShowWithNoAdReadyRunsTheCallbackAndReloads() throws Exception {
		Host.prefs().edit().putString("IRONSOURCE_ADS_ID", "iron-key").commit();
		IAdsManager iron = managers(launch("IRON", null, null, null, null)).get(0);
		Host.waitFor(iron::interReady);
		// The ready ad is used up under the constructor's listener, which starts no reload: none is ready.
		IronSource.showInterstitial();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(iron.interReady());
		AtomicInteger closed = new AtomicInteger();
		iron.showInter(closed::incrementAndGet);
		// With no ad ready, the callback runs at once and showInter also starts a load.
		Host.waitFor(() -> closed.get() == 1 && iron.interReady());
		// The SDK's state is static: later tests find no ad ready.
		IronSource.setInterstitialListener(null);
		IronSource.showInterstitial();
	}

	@SuppressWarnings("unchecked")
	private static List<IAdsManager> managers(AdsExecute ads) throws Exception {
		// Reads AdsExecute's private list by reflection, so renaming that field breaks these tests
		// at run time rather than at compile time.
		return (List<IAdsManager>) field(ads, "adsManagerList");
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only in the exact runtime class, not in its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void bannerAndRectangleShow() throws Exception {
		AdsExecute ads = launch("ADMOB", null, "admob-banner", null, null);
		WebViewGameActivity main = WebViewGameActivity.getInstance();
		// Added hidden; the load's listener posts showBanner, which makes it visible.
		Host.waitFor(ads::bannerReady);
		shadowOf(Looper.getMainLooper()).idle();
		// Searches the whole window tree, so the test does not depend on which container holds the
		// banner.
		View banner = find(main.getWindow().getDecorView(), AdView.class);
		assertNotNull("the banner is in the list's window", banner);
		assertEquals(View.VISIBLE, banner.getVisibility());

		// "live" is not in ADMOB_LOCATION, so LiveActivity starts at once and asks for the rectangle.
		LiveActivity.CallByURL("https://streams.example/live");
		// CallByURL starts LiveActivity from the stored instance; Robolectric only records the
		// intent, so the test builds the activity from it by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().get();
		LinearLayout slot = (LinearLayout) live.findViewById(R.id.llBannerPlayer);
		// The rectangle banner is the slot's only child.
		assertEquals(1, slot.getChildCount());
		assertTrue(slot.getChildAt(0) instanceof AdView);
	}

	@Test
	public void notificationDataLandsInSettings() throws Exception {
		launch("ADMOB", null, null, null, null);
		OnesignalNotificationHandler handler = new OnesignalNotificationHandler(WebViewGameActivity.getInstance());
		// Values are trimmed and stored as strings: " FAN " becomes FAN, and the number 30 becomes
		// "30".
		handler.notificationReceived(notification("{\"ADS_INDEX\":\" FAN \",\"TIME_SHOW_ADS_SECOND\":30}"));
		assertEquals("FAN", Host.prefs().getString("ADS_INDEX", null));
		assertEquals("30", Host.prefs().getString("TIME_SHOW_ADS_SECOND", null));

		OSNotificationOpenResult opened = new OSNotificationOpenResult();
		opened.notification = notification("{\"UPDATE_MODE\":\"OFF\"}");
		opened.action = new OSNotificationAction();
		opened.action.type = OSNotificationAction.ActionType.Opened;
		// The data of an opened notification lands in the settings just as a received one's does.
		handler.notificationOpened(opened);
		assertEquals("OFF", Host.prefs().getString("UPDATE_MODE", null));
	}

	private static OSNotification notification(String data) throws Exception {
		OSNotification notification = new OSNotification();
		notification.payload = new OSNotificationPayload();
		notification.payload.additionalData = new JSONObject(data);
		return notification;
	}

	/** Launches the list with these ids (null: none) and returns the AdsExecute it built. */
	private static AdsExecute launch(String index, String inter, String banner, String fanInter, String fanBanner)
			throws Exception {
		// Every call overwrites all four ids, so a second launch in one test never keeps the first
		// launch's ids.
		Host.prefs().edit().putString("ADS_INDEX", index).putString("YOUR_AD_INTERSTITIAL_ID", id(inter))
				.putString("YOUR_AD_UNIT_ID", id(banner)).putString("YOUR_FBAD_INTERSTITIAL_ID", id(fanInter))
				.putString("YOUR_FBAD_UNIT_ID", id(fanBanner)).commit();
		// setup() runs create through resume, so AdsExecute exists and its loads have started when
		// this returns.
		MainListViewActivity activity = Robolectric.buildActivity(MainListViewActivity.class).setup().get();
		Field field = WebViewGameActivity.class.getDeclaredField("adsExecute");
		field.setAccessible(true);
		return (AdsExecute) field.get(activity);
	}

	private static String id(String id) {
		// disable is the value that keeps a network's id off, the same default Config holds.
		return id == null ? "disable" : id;
	}

	private static View find(View view, Class<?> type) {
		// Depth-first search that returns the first view of the type, or null when there is none.
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
