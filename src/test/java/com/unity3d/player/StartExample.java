/*
 * Runs the app against a local StubServer serving stubs/sample. Before the activity is built, the
 * URL_CONFIG and GAMES settings are pointed at that server. The example then waits for the list's
 * adapter and prints the top, middle and bottom label of every row.
 */
package com.unity3d.player;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.unity3d.player.listview.MainListViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

/**
 * The start: serves stubs/sample on loopback, points the app's settings at it, launches the
 * schedule list and prints each row's three labels.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(new File("stubs/sample"));
		// commit rather than apply, so the values are stored before the activity reads them.
		Host.prefs().edit().putString("URL_CONFIG", server.getBaseUrl() + "config.txt")
				.putString("GAMES", server.getBaseUrl() + "games.json").commit();
		MainListViewActivity activity = Robolectric.buildActivity(MainListViewActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The adapter appears only after GamesGetter's onPostExecute runs on the main looper,
		// which waitFor drives.
		Host.waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes getView build a fresh row for each index.
			View row = adapter.getView(i, null, list);
			System.out.println(label(row, R.id.textViewTop) + " | " + label(row, R.id.textViewMid) + " | "
					+ label(row, R.id.textViewBottom));
		}
		server.stop();
	}

	private static String label(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
