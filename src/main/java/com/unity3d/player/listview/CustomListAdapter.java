/*
 * Renders each EventGame as a list row with two logos and three text lines. Rows are recycled, and
 * a ViewHolder kept in the view's tag caches the row's child views. The row's look depends on the
 * event type: game rows show team logos or placeholder drawables, END_LINE rows become blank
 * spacers at least as tall as the banner, and DONATE rows show a fixed message. Remote logos load
 * on AsyncTasks, and each image view's tag holds the URL it currently expects, so a late download
 * cannot overwrite a reused row.
 */
package com.unity3d.player.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.game.activity.MainGameActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

@SuppressLint("InflateParams")
public class CustomListAdapter extends BaseAdapter {

	private List<EventGame> listData;

	private LayoutInflater layoutInflater;
	private Context context;

	/**
	 * True when at least one event in the constructor's list is actively live. It is computed
	 * once, and for every default row it decides whether logos are downloaded or the schedule
	 * drawable is shown.
	 */
	private boolean isLive;

	/**
	 * listData is kept by reference. getCount and getView require a non-null list.
	 */
	public CustomListAdapter(Context aContext, List<EventGame> listData) {
		this.context = aContext;
		this.listData = listData;

		layoutInflater = LayoutInflater.from(aContext);
		if (listData != null) {
			for (EventGame ev : listData) {
				if (ev.isActiveLive()) {
					isLive = true;
					break;
				}
			}
		}

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View myItemView = convertView;
		ViewHolder holder = null;
		// A new row is inflated only when there is no view to recycle; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			myItemView = layoutInflater.inflate(R.layout.list_item_layout3, null);
			
			holder = new ViewHolder();
			holder.imageView2 = (ImageView) myItemView.findViewById(R.id.imageView2);
			holder.imageView = (ImageView) myItemView.findViewById(R.id.imageView);
			
			holder.middView = (TextView) myItemView.findViewById(R.id.textViewMid);
			holder.topView = (TextView) myItemView.findViewById(R.id.textViewTop);
			holder.bottomView = (TextView) myItemView.findViewById(R.id.textViewBottom);
			myItemView.setTag(holder);
		} else {
			holder = (ViewHolder) myItemView.getTag();
		}

		EventGame event = listData.get(position);
		holder.topView.setText(event.getTopLabel().trim());
		holder.middView.setText(event.getMiddleLabel().trim());
		holder.bottomView.setText(event.getBottomLabel().trim());
		
		if(event.isActiveLive()){
			 
			holder.bottomView.setTextColor(Color.RED);
		}else{
			holder.bottomView.setTextColor(Color.WHITE);
		}
		
		// Colors are set again on every bind because a recycled view keeps the colors of its
		// previous row.
		holder.topView.setTextColor(Color.BLACK);
		holder.middView.setTextColor(Color.BLACK);
		holder.bottomView.setTextColor(Color.BLACK);
		// For live or finished games the team with the higher score shows black and the other
		// grey. On a tie, for example 2 to 2, both lines are grey.
		if(event.isGameLiveOrFinal()){
			holder.topView.setTextColor(event.getHomeScore()  > event.getAwayScore() ? Color.BLACK : Color.GRAY);
			holder.middView.setTextColor(event.getHomeScore() < event.getAwayScore() ? Color.BLACK: Color.GRAY);
			holder.bottomView.setTextColor(Color.RED); 
		}
		
		// A logo download sets its image only while the view's tag still holds its URL, so a
		// recycled view shows its new row's logo.
		holder.imageView.setTag(event.getAwayLogo());
		holder.imageView2.setTag(event.getHomeLogo());
		// for logo
		if (event.getType() == EventGameType.DEFAULT) {

			 if (isLive) {
				 // Only URLs starting with "http" are downloaded. Blank or other values fall back
				 // to the drawable named "live", which is looked up by name at runtime.
				 if(!StringUtils.isBlank(event.getAwayLogo()) && event.getAwayLogo().startsWith("http")){
					 new DownLoadImageTask(holder.imageView).execute(event.getAwayLogo());
				 }else{
					 holder.imageView.setImageResource( getDrawableResIdByName("live"));
				 }
				 
				 if(!StringUtils.isBlank(event.getHomeLogo()) && event.getHomeLogo().startsWith("http")){
					 new DownLoadImageTask(holder.imageView2).execute(event.getHomeLogo());
				 }else{
					 holder.imageView2.setImageResource( getDrawableResIdByName("live"));
				 }
			} else {
				holder.imageView.setImageResource(getDrawableResIdByName("schedule"));
				holder.imageView2.setImageResource(getDrawableResIdByName("schedule"));
			} 

			// set height
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
			// px is 80 dp converted for the screen density, for example 240 px at a density factor
			// of 3.0; only the first image's height is set.
			holder.imageView.getLayoutParams().height = px;
			holder.imageView.setVisibility(View.VISIBLE);

			holder.imageView2.setVisibility(View.VISIBLE);
			
		}else if(event.getType() == EventGameType.END_LINE){
			// The spacer is 88 dp tall, or banerHeight in dp if that is larger; for example,
			// banerHeight 100 gives 100 dp. INVISIBLE hides the images but keeps their layout
			// space.
			int height = 88;
			if(MainGameActivity.banerHeight > height){
				height = MainGameActivity.banerHeight;
			}
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
			holder.imageView.getLayoutParams().height = px;
			holder.imageView.setVisibility(View.INVISIBLE);

			holder.imageView2.setVisibility(View.INVISIBLE);
			holder.bottomView.setText("");
		}else if (event.getType() == EventGameType.DONATE) {
	 
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics());
			holder.imageView.getLayoutParams().height = px;
			// getIdentifier returns 0 when no drawable named "donate" exists.
			int platformResId = getDrawableResIdByName("donate");
			holder.topView.setText("Thank you so much");

			holder.topView.setTextColor(Color.RED);
			holder.bottomView.setText("We would like to thank you for use our service. Hope you have a little time to support us.");
			holder.imageView.setImageResource(platformResId);
			holder.imageView2.setVisibility(View.VISIBLE);
			holder.imageView.setVisibility(View.VISIBLE);
			holder.bottomView.setTextColor(Color.BLUE);
			
		}
		
		// This check runs last, so any row whose bottom label contains LIVE or UPDATE in any
		// letter case ends up red, for example "2 Updated" from EventGame.
		if(event.getBottomLabel().toUpperCase().contains("LIVE") || event.getBottomLabel().toUpperCase().contains("UPDATE")){
			holder.bottomView.setTextColor(Color.RED);
		}

		return myItemView;
	}

	/**
	 * Resolves a drawable by name in the app's own package; a result of 0 means not found.
	 */
	public int getDrawableResIdByName(String resName) {
		String pkgName = context.getPackageName();
		return context.getResources().getIdentifier(resName, "drawable", pkgName);
	}

	static class ViewHolder {
		TextView topView;
		TextView middView;
		TextView bottomView;
		ImageView imageView;
		ImageView imageView2;
	}

	/**
	 * Downloads one logo bitmap off the UI thread, then sets it only if the image view still
	 * expects the same URL.
	 */
	private class DownLoadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView;
		// The logo URL in the view's tag when this download began.
		String url;

		public DownLoadImageTask(ImageView imageView) {
			this.imageView = imageView;
			// The tag is read when the task is built, so it must be set before construction, as
			// getView does.
			this.url = (String) imageView.getTag();
		}

		/*
		 * doInBackground(Params... params) Override this method to perform a
		 * computation on a background thread.
		 */
		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL is used. A failed download or an undecodable stream leaves logo
			// null.
			String urlOfImage = urls[0];
			Bitmap logo = null;
			try (InputStream is = new URL(urlOfImage).openStream()) {
				/*
				 * decodeStream(InputStream is) Decode an input stream into a
				 * bitmap.
				 */
				logo = BitmapFactory.decodeStream(is);
			} catch (Exception e) { // Catch the download exception
				e.printStackTrace();
			}
			return logo;
		}

		/*
		 * onPostExecute(Result result) Runs on the UI thread after
		 * doInBackground(Params...).
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			// If the view was rebound to another row in the meantime, its tag differs and the
			// result is dropped. A null result for a still-current URL clears the image.
			if (url.equals(imageView.getTag())) {
				imageView.setImageBitmap(result);
			}
		}
	}

}
