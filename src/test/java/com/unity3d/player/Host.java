/*
 * Helpers shared by the Robolectric tests: the app's SharedPreferences file by name, and a polling
 * wait that drains the main looper.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The host's part in tests: the app's settings file, and waiting on the main looper. */
public final class Host {

	private Host() {
	}

	public static SharedPreferences prefs() {
		// The same file the app reads, so tests can seed settings before they launch an activity.
		return RuntimeEnvironment.getApplication().getSharedPreferences("keapigames", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs posted work that the paused main looper would otherwise hold, such as
			// AsyncTask results, and the sleep gives background threads time.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
