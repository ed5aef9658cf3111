/*
 * Exercises FullScreenGameViewActivity over generated PNGs served from a temporary folder, and the
 * bitmap width alone tells which image is shown. setUp deletes any file at
 * BasicImageDownloader.getPath for each URL and resets the activity's static imageUrlList and
 * imageIndex, because static state outlives each test. Each test opens the screen with an imageUrl
 * extra and waits until the spinner closes and the image of the expected width shows. It then
 * swipes, taps or presses the set and download bars. drag feeds raw touch events to the scroll
 * view.
 */
package com.unity3d.player.game.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.unity3d.player.Host;
import com.unity3d.player.game.brs.TransparentProgressDialog;
import com.unity3d.player.game.wallpaper.BasicImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

/** The wallpaper viewer on a gallery of three PNGs 10, 20 and 30 pixels wide, served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	/**
	 * Filled in setUp: index i serves a PNG that is 10*(i+1) pixels wide and 10 high.
	 */
	private String[] urls = new String[3];

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < 3; i++) {
			try (FileOutputStream out = new FileOutputStream(tmp.newFile("w" + i + ".png"))) {
				Bitmap.createBitmap(10 * (i + 1), 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		server = new StubServer(tmp.getRoot());
		for (int i = 0; i < 3; i++) {
			urls[i] = server.getBaseUrl() + "w" + i + ".png";
		}
		for (String url : urls) {
			// Any file left at the download path is removed, so the bytes compared in the download
			// test can only come from this run.
			new File(BasicImageDownloader.getPath(url)).delete();
		}
		// Static gallery state that the activity reads and moves. It is reset here so each test
		// starts at index 0 on these three URLs.
		FullScreenGameViewActivity.imageUrlList = new ArrayList<>(Arrays.asList(urls));
		FullScreenGameViewActivity.imageIndex = 0;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static FullScreenGameViewActivity open(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenGameViewActivity.class).putExtra("imageUrl", url);
		return Robolectric.buildActivity(FullScreenGameViewActivity.class, intent).setup().get();
	}

	/** Waits until the image of that width shows and the spinner is closed. */
	private static void waitShown(FullScreenGameViewActivity activity, int width) {
		ImageView image = (ImageView) activity.findViewById(R.id.imgFullscreen);
		// The latest dialog is the loading spinner, so waiting for it to close and for the right
		// width guards against reading an image still in flight.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
	}

	@Test
	public void opensOnTheImageAndClosesTheSpinner() {
		FullScreenGameViewActivity activity = open(urls[1]);
		assertTrue(ShadowDialog.getLatestDialog() instanceof TransparentProgressDialog);
		waitShown(activity, 20);
		assertEquals(1, FullScreenGameViewActivity.imageIndex);
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);
		// The image view's width is set to twice the screen height, whatever the bitmap's own
		// width.
		assertEquals(2 * screen.y, activity.findViewById(R.id.imgFullscreen).getLayoutParams().width);
	}

	/**
	 * Finger paths in x pixels. LEFT travels 300 px leftward and shows the next image, and RIGHT
	 * travels back and shows the previous one. TAP is a down and an up at one point.
	 */
	private static final float[] LEFT = { 400, 300, 200, 100 }, RIGHT = { 100, 200, 300, 400 }, TAP = { 200, 200 };

	/** Drags a finger across the gallery through the x positions, 10 ms a step. */
	private static void drag(FullScreenGameViewActivity activity, float... xs) {
		View scroll = activity.findViewById(R.id.scroll);
		long start = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first point is DOWN, the last is UP and the rest are MOVE; TAP's two points give
			// no MOVE at all.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and advance 10 ms apiece at y 300.
			scroll.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, action, xs[i], 300, 0));
		}
	}

	@Test
	public void swipesMoveToTheNextAndPreviousImageAndStopAtTheEnds() {
		FullScreenGameViewActivity activity = open(urls[0]);
		waitShown(activity, 10);
		// At index 0, a swipe toward the previous image leaves the index unchanged.
		drag(activity, RIGHT);
		assertEquals(0, FullScreenGameViewActivity.imageIndex);
		drag(activity, LEFT);
		waitShown(activity, 20);
		drag(activity, LEFT);
		waitShown(activity, 30);
		// At index 2, the last, a further LEFT swipe keeps the index at 2.
		drag(activity, LEFT);
		assertEquals(2, FullScreenGameViewActivity.imageIndex);
		drag(activity, RIGHT);
		waitShown(activity, 20);
		assertEquals(1, FullScreenGameViewActivity.imageIndex);
	}

	@Test
	public void tapShowsAndHidesBothBars() {
		FullScreenGameViewActivity activity = open(urls[0]);
		waitShown(activity, 10);
		View set = activity.findViewById(R.id.llSetWallpaper);
		View download = activity.findViewById(R.id.llDownloadWallpaper);
		assertEquals(View.GONE, set.getVisibility());
		for (int visibility : new int[] { View.VISIBLE, View.GONE }) {
			drag(activity, TAP);
			// Idling a second lets delayed work from the tap run. The first tap shows both bars
			// and the second hides them.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(visibility, set.getVisibility());
			assertEquals(visibility, download.getVisibility());
		}
	}

	@Test
	public void downloadSavesTheShownImageOrReportsTheError() throws Exception {
		String missing = server.getBaseUrl() + "missing.png";
		// The second entry now points at a file the server does not have.
		FullScreenGameViewActivity.imageUrlList.set(1, missing);
		FullScreenGameViewActivity activity = open(urls[0]);
		waitShown(activity, 10);
		activity.findViewById(R.id.llDownloadWallpaper).performClick();
		Host.waitFor(() -> "Image Saved".equals(ShadowToast.getTextOfLatestToast()));
		// The file saved at getPath must match the served PNG byte for byte.
		assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "w0.png").toPath()),
				Files.readAllBytes(new File(BasicImageDownloader.getPath(urls[0])).toPath()));
		drag(activity, LEFT);
		// Only the spinner's close is awaited, because the missing image never shows.
		Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		activity.findViewById(R.id.llDownloadWallpaper).performClick();
		// The failed download reports the URL in its toast and leaves no file at that URL's path.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Can't read image " + missing));
		assertFalse(new File(BasicImageDownloader.getPath(missing)).exists());
	}

	/**
	 * Robolectric 4.18.1's own ShadowWallpaperManager cannot load on SDK 35 (it names the SDK 36
	 * class WallpaperDescription), so this test keeps the bitmap that the app sets.
	 */
	@Implements(WallpaperManager.class)
	public static class WallpaperShadow {
		/**
		 * Set by setBitmap below, and cleared by the test before it opens the screen.
		 */
		static Bitmap bitmap;

		@Implementation
		protected int setBitmap(Bitmap image, Rect crop, boolean allowBackup, int which) {
			bitmap = image;
			// WallpaperManager.setBitmap returns a wallpaper id, so any positive value lets the
			// app go on to its success toast.
			return 1;
		}
	}

	@Test
	@Config(shadows = WallpaperShadow.class)
	public void setWallpaperSetsTheImage() {
		WallpaperShadow.bitmap = null;
		FullScreenGameViewActivity activity = open(urls[2]);
		waitShown(activity, 30);
		activity.findViewById(R.id.llSetWallpaper).performClick();
		Host.waitFor(() -> "Wallpaper set".equals(ShadowToast.getTextOfLatestToast()));
		// The bitmap handed over is the shown 30-pixel image at its full width.
		assertEquals(30, WallpaperShadow.bitmap.getWidth());
	}
}
