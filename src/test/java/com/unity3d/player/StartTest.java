/*
 * Checks app start against config files that each test writes to a temporary folder and serves
 * with a StubServer. start writes config.txt and an empty games.json, points URL_CONFIG and GAMES
 * at them and launches the list activity. One test checks that fetched settings are stored and the
 * played counter rises. The other checks the update dialog across version codes and UPDATE_MODE
 * values.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.unity3d.player.ads.Trace;
import com.unity3d.player.listview.MainListViewActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** App start: the remote settings fetched from URL_CONFIG, and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;

	@After
	public void stopServer() {
		// Runs after every test, so the last server is stopped even when an assertion fails; a
		// test that starts twice stops the earlier server itself.
		server.stop();
	}

	private void start(String config) throws Exception {
		Files.writeString(new File(folder.getRoot(), "config.txt").toPath(), config);
		// An empty array keeps the list fetch from failing, so the error screen stays closed.
		Files.writeString(new File(folder.getRoot(), "games.json").toPath(), "[]");
		server = new StubServer(folder.getRoot());
		Host.prefs().edit().putString("URL_CONFIG", server.getBaseUrl() + "config.txt")
				.putString("GAMES", server.getBaseUrl() + "games.json").commit();
		Robolectric.buildActivity(MainListViewActivity.class).setup();
	}

	@Test
	public void fetchedSettingsAreStoredAndPlayedCountsUp() throws Exception {
		Host.prefs().edit().putInt("played", 4).commit();
		// Spaces around = are trimmed and values are stored as strings, so "TIME_SHOW_ADS_SECOND =
		// 9" gives "9"; the line without = must not break the fetch.
		start("THEME=3\nTIME_SHOW_ADS_SECOND = 9\nnot a setting\n");
		// Waits on THEME because the fetch runs off the main thread.
		Host.waitFor(() -> Host.prefs().contains("THEME"));
		assertEquals("3", Host.prefs().getString("THEME", null));
		assertEquals("9", Host.prefs().getString("TIME_SHOW_ADS_SECOND", null));
		// played was 4 before start, so one launch makes it 5.
		assertEquals(5, Host.prefs().getInt("played", 0));
	}

	@Test
	public void updateDialogShowsForANewerVersionOnlyAndIsDismissableOnlyWhenNotForced() throws Exception {
		// The installed version is 1; the fetch is over once debugIngame turns Trace on.
		Trace.enable(Host.prefs());
		// VERSION_CODE 1 equals the installed version, so no dialog may appear.
		start("VERSION_CODE=1\nUPDATE_LINK=some.newer.app\ndebugIngame=true\n");
		Host.waitFor(Trace::enableLog);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.stop();

		// VERSION_CODE 2 is newer than the installed 1, so the dialog shows; OPTIONAL makes it
		// cancelable, and its negative button closes it.
		start("VERSION_CODE=2\nUPDATE_LINK=some.newer.app\nUPDATE_MODE=OPTIONAL\n");
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(optional).isCancelable());
		optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> !optional.isShowing());
		server.stop();

		// Clears the recorded dialog, so the wait below cannot match the optional one.
		ShadowAlertDialog.reset();
		start("VERSION_CODE=2\nUPDATE_LINK=some.newer.app\nUPDATE_MODE=FORCE\n");
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(forced).isCancelable());
		// Under FORCE, the negative button has no text, so the user has no way to dismiss the
		// dialog.
		assertEquals("", forced.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertTrue(forced.isShowing());
	}
}
