/*
 * Shows the games feed in a ListView. onCreate sets the layout before the superclass runs, makes a
 * row tap offer the game's link labels and open the chosen one in LiveActivity, and starts
 * GamesGetter only when a network is connected. GamesGetter fetches the feed off the UI thread and
 * parses a JSON array into EventGame rows. Back on the UI thread, it either installs a
 * CustomListAdapter or opens ErrorGameActivity.
 */
package com.unity3d.player.listview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.unity3d.player.ads.Trace;
import com.unity3d.player.game.activity.ErrorGameActivity;
import com.unity3d.player.game.activity.LiveActivity;
import com.unity3d.player.game.activity.MainGameActivity;
import com.unity3d.player.game.utils.SPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

/**
 * The schedule list: the games of the feed, then an END_LINE row so the bottom banner covers no
 * game. A feed that cannot be read opens the error screen.
 */
public class MainListViewActivity extends MainGameActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content comes first: the ads that super.onCreate may load add their views to it.
		setContentView(R.layout.activity_main_list);
		super.onCreate(savedInstanceState);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A game without links ignores the tap. The chooser relies on getLabelLinks and
				// getLinks being in the same order, since which indexes both.
				final EventGame event = (EventGame) parent.getItemAtPosition(position);
				if (event.getLabelLinks().length > 0) {
					AlertDialog.Builder bld = new AlertDialog.Builder(MainListViewActivity.this);
					bld.setItems(event.getLabelLinks(), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							LiveActivity.CallByLinkBean(event.getLinks().get(which));
						}
					});
					bld.show();
				}
			}
		});

		// Offline, no fetch starts, so the list stays empty and the error screen does not open.
		if (SPUtils.isNetworkConnected(this)) {
			new GamesGetter().execute();
		}
	}

	private class GamesGetter extends AsyncTask<Void, Void, List<EventGame>> {

		// One EventGame per JSON object; CONFIG entries only store their settings. Null on failure.
		@Override
		protected List<EventGame> doInBackground(Void... params) {
			try {
				// getGame() selects the feed and SPUtils turns it into a URL; the tests supply it
				// through the GAMES setting.
				String link = SPUtils.getUrl(MainListViewActivity.this, getGame());
				Trace.d("Fetch games " + link);
				HttpURLConnection conn = SPUtils.getConnection(new URL(link), 5000);
				InputStream inputStream = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder sb = new StringBuilder();
				String line;
				// readLine drops line breaks, which JSON does not need, so the joined text still
				// parses.
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
				inputStream.close();
				conn.disconnect();

				// A body that is not a JSON array, or an object EventGame rejects, throws into the
				// catch and fails the whole list.
				JSONArray jarr = new JSONArray(sb.toString());
				List<EventGame> list = new ArrayList<EventGame>();
				for (int i = 0; i < jarr.length(); i++) {
					EventGame event = new EventGame(jarr.getJSONObject(i));
					// Example: a feed of three objects, one of them CONFIG, gives two game rows
					// plus the END_LINE row, so the adapter holds three.
					if (event.getType() != EventGameType.CONFIG) {
						list.add(event);
					}
				}
				// Added even for an empty feed, so "[]" shows one row rather than the error
				// screen.
				list.add(new EventGame(EventGameType.END_LINE));
				return list;
			} catch (Exception e) {
				Trace.e("Fetch games error ", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<EventGame> list) {
			// null stands for any failure in doInBackground, whether network or parse.
			if (list == null) {
				ErrorGameActivity.run(MainListViewActivity.this);
				return;
			}
			// onPostExecute runs on the UI thread, so setting the adapter here is allowed.
			listView.setAdapter(new CustomListAdapter(MainListViewActivity.this, list));
		}
	}
}
