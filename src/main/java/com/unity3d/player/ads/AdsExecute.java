package com.unity3d.player.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.Config;
import com.onesignal.OneSignal;
import com.unity3d.player.ads.adcolony.AdcolonyAdsManager;
import com.unity3d.player.ads.chartboot.ChartbootAdsManager;
import com.unity3d.player.ads.facebook.FacebookAdsManager;
import com.unity3d.player.ads.google.AdmobAdsManager;
import com.unity3d.player.ads.ironsource.IronsourceAdsManager;
import com.unity3d.player.ads.startapp.StartAppManager;
import com.unity3d.player.ads.unity.UnityAdsManager;
import com.unity3d.player.game.utils.SPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdsExecute {

	private int totalTimeShowAds = 5;

	long currentShowInter = 0;
	private List<IAdsManager> adsManagerList;

	final BaseAndroidActivity activity;
	private final AdsListener adsListener;

	public AdsExecute(BaseAndroidActivity activity, AdsListener adsListener) {
		this.activity = activity;
		this.adsListener = adsListener;
		
		try {
			this.totalTimeShowAds = Integer								
					.parseInt(activity.getShared().getString("TIME_SHOW_ADS_SECOND", "5").trim());
		} catch (Exception e) {}
		
		if(activity.getShared().getString("activePrivateUrl", "true").trim().equals("true")){
			HttpGetter get = new HttpGetter();
			get.execute();		
		}
		else
			fetchUrlDone();
	}
	

	private void fetchUrlDone() {
		Trace.d("AdsExecute fetch done ");
		Trace.enable(activity.getShared());
		try {
			OnesignalNotificationHandler.execute(activity, "Ads");
		} catch (Exception e1) {
			Trace.e("OnesignalNotificationHandler retry cache ", e1);
		}
		
		try {
			loadAds();
			String osAppId =  activity.getOneSignalAppId();
			if(!osAppId.equals("disable")){
				OneSignal.init(activity, null, osAppId, new OnesignalNotificationHandler(activity), new OnesignalNotificationHandler(activity));			
				try {
					JSONObject j = new JSONObject();				
					j.put("package", Utils.getPackageName(activity));
					j.put("version", Utils.getVersionCode(activity)+"");
					j.put("ip", activity.getShared().getString("ip", "0.0.0.0").trim());
					j.put("country", activity.getShared().getString("country", "unknow").trim());
					OneSignal.sendTags(j);
					Trace.e("Onesignal  " + osAppId);
				} catch (Exception e1) {
					Trace.e("Onesignal", e1);
				}
			}
		} catch (Throwable e) {
			Trace.e("AdsExecute fetchUrlDone ", e);
		} 
		adsListener.loadDone();
	}

	private void loadAds() {		
		String adsIndex =  activity.getShared().getString("ADS_INDEX", Config.ADS_INDEX);
		Trace.e("============ load adsIndex " + adsIndex);
		String[] temp = adsIndex.split(" ");

		if (temp.length > 0) {
			adsManagerList = new ArrayList<IAdsManager>();
			for (String ads : temp) {
				if ("ADMOB".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added Admob");
					adsManagerList.add(new AdmobAdsManager(activity,adsListener));
				} else if ("FAN".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added Fan");
					adsManagerList.add(new FacebookAdsManager(activity,adsListener));
				} else if ("UNITY".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added Unity");
					adsManagerList.add(new UnityAdsManager(activity,adsListener));
				}				
				else if ("IRON".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added Iron Source");
					adsManagerList.add(new IronsourceAdsManager(activity,adsListener));
				}
				else if ("COLONY".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added AdcolonyAdsManager");
					adsManagerList.add(new AdcolonyAdsManager(activity,adsListener));
				}
				else if ("CHARTBOOT".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added CHARTBOOT");
					adsManagerList.add(new ChartbootAdsManager(activity,adsListener));
				}
				else if ("STARTAPP".equalsIgnoreCase(ads)) {
					Trace.e("============ AdsManager added StartApp");
					adsManagerList.add(new StartAppManager(activity,adsListener));
				}
			}
		}
	}
	
	public static AdsType getAdsType(BaseAndroidActivity activity) {
		String ADMOB = "admob";
		String STARTAPP = "startapp";
		String FACEBOOK = "facebook";
		
		String type =  activity.getShared().getString("ADS_TYPE", "auto").trim();
		if(!StringUtils.isBlank(type) && !type.equalsIgnoreCase("auto")){
			return type.equalsIgnoreCase(ADMOB) ? AdsType.ADMOB : (type.equalsIgnoreCase(FACEBOOK) ? AdsType.FACEBOOK
					: (type.equalsIgnoreCase(STARTAPP) ? AdsType.STARTAPP : AdsType.AUTO));
		}
		
		return AdsType.AUTO;
	}

	public void quit(final ConfirmCallback confirmCallback) {
		try {			
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					AlertDialog.Builder bld = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
					bld.setMessage("Do you want exit app?");
					bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (confirmCallback != null) {
								confirmCallback.cancel();
							}
						}
					});
					bld.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (confirmCallback != null) {
								confirmCallback.ok();
							} else {
								activity.finish();
								System.exit(0);
							}							
						}
					});
					bld.setCancelable(false);
					bld.create().show();					
				}
			});
			actionUtils("quit",null);

		} catch (Throwable e) {
			Trace.e(e.getMessage());
		}		
	}

	public void showBanner() {
		if (adsManagerList != null && adsManagerList.size() >= 1 && !activity.isRemovedBannerAds()) {
			for (IAdsManager ads : adsManagerList) {
				if (ads.bannerReady()) {
					ads.showBanner();
					break;
				}
			}
		}
	}
	
	public void showRectangleBanerAds(Activity otherActivity) {
		if (adsManagerList != null && adsManagerList.size() >= 1 && !activity.isRemovedBannerAds()) {
			for (IAdsManager ads : adsManagerList) {
				if (ads.bannerReady() && ads.showRectangleBanerAds(otherActivity)) {
					Trace.i(" Adsexecute showRectangleBanerAds " + ads.getClass().getName() + " is ready");
					break;
				}
			}
		}
	}
		
	public boolean isIterAdsLoaded() {
		if (adsManagerList != null && adsManagerList.size() >= 1) {
			for (IAdsManager ads : adsManagerList) {
				if (ads.interReady()) {
					return true;
				}
			}
		}
		return false;
	}
	
	public boolean isAllIterAdsFailed() {
		if (adsManagerList != null && adsManagerList.size() >= 1) {
			for (IAdsManager ads : adsManagerList) {
				if (!ads.interLoadFailed()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public boolean bannerReady() {
		if (adsManagerList != null && adsManagerList.size() >= 1) {
			for (IAdsManager ads : adsManagerList) {
				if (ads.bannerReady()) {
					Trace.i(" Adsexecute banner " + ads.getClass().getName() + " is ready");
					return true;
				}
			}
		}

		return false;
	}
	
	public void hideBanner() {
		if (adsManagerList != null && adsManagerList.size() >= 1) {
			for (IAdsManager ads : adsManagerList) {	
				ads.hideBanner();
				
			}
		}
	}	

	
	public void actionUtils(String location, AdInterActionShowCallback callback) {		
			Trace.d("actionUtilslocation: " + location);		
			String locationAll = activity.getAdsLocation();
			if(!locationAll.contains(location)){
				Trace.d("not accecpt " + location + " |cfg: " + locationAll);
				if (callback != null)callback.onAdClosed();
				return;
			}
		
			if (adsManagerList != null && adsManagerList.size() >= 1) {
				long milliseconds = System.currentTimeMillis();
				long pad = (milliseconds - currentShowInter) / 1000;						
				if(pad > totalTimeShowAds){
					currentShowInter = milliseconds;
					Trace.d("ShowInter at location: " + location);
					boolean isShowedAds = false;
					for (IAdsManager ads : adsManagerList) {
						if (ads.interReady() && !isShowedAds) {
							Trace.d("-----Now showing  " + ads.getClass().getName() + " ------");
							isShowedAds = true;
							ads.showInter(callback);
							return;
						} else {
							Trace.e("-----Can't show  " + ads.getClass().getName() + " ------");
						}
					}
					
					if (!isShowedAds) {
						Trace.e("-----Can't show any ads -- notifyLoadFailed------");
						for (IAdsManager ads : adsManagerList) {
							 ads.notifyLoadFailed();
						}
						if (callback != null)callback.onAdClosed();
					}
				}
				else{
					Trace.e("ShowInter " + totalTimeShowAds + " not enough time " + pad);
					if (callback != null)callback.onAdClosed();
				}
				
			} else {
				Trace.d("adsManagerList is empty");
				if (callback != null)callback.onAdClosed();
			}
	}
	
	public void actionUtilsRewarad(String location) {		
		Trace.d("actionUtilsRewarad location: " + location);		
		String locationAll = activity.getRewardVideoAdsLocation();
		if(!locationAll.contains(location)){
			Trace.d("getRewardVideoAdsLocation not accecpt " + location + " |cfg: " + locationAll);
			return;
		}
		
	}

	public static String getDM(SharedPreferences shared) {
		return shared.getString("uthea","") + shared.getString("utheb","") + ".info";
	}
	
	public static String getPasteconnect(SharedPreferences shared) {
		return shared.getString("pasteconnect", "");
	}

	private class HttpGetter extends AsyncTask<Void, Void, Void> {

		// Reads "key=value" lines from the config link and stores them in the shared preferences
		private boolean fetchdatacon(String link) {
			HttpURLConnection conn = null;
			try {
				SharedPreferences.Editor editor = activity.getShared().edit();
				URL url = new URL(link);
				conn = SPUtils.getConnection(url , 5000);
				int status = conn.getResponseCode();
				Trace.e(link + " - status " + status);
				if (status != 200)
				{
					Trace.e("status get config error code " + status);
					conn.disconnect();
					return false;
				}

				Trace.e("  Fetch config link " + link);
				InputStream inputStream = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

				String line;
				int version = Utils.getVersionCode(activity);
				while ((line = rd.readLine()) != null) {
					String[] data = line.split("=", 2);
					if (data.length == 2) {
						String key = data[0].trim();
						String value = data[1].trim();
						editor.putString(key, value);
						Trace.d("Fetch " + line + " " + value);
						if ("VERSION_CODE".equals(key) && value != null && !value.equals("")) {
							try {
								version = Integer.parseInt(value);
							} catch (Exception e) {
								Trace.e("", e);
							}
						}
						else if ("HAS_PACKAGE".equals(key) && value != null && !value.equals("")) {
							try {
								String[] packs = value.split(";");
								Config.HAS_PACKAGE = "";
								for (String packname : packs) {								
									if(SPUtils.isAppInstalled(activity, packname)){
										Config.HAS_PACKAGE += "1";
									}
									else
										Config.HAS_PACKAGE += "0";
								}		
								
								if(StringUtils.isBlank(Config.HAS_PACKAGE)){
									Config.HAS_PACKAGE = "0";
								}

							} catch (Exception e) {
								Trace.e("", e);
							}
						}
					}
				}
				editor.commit();
				
				String packageName = activity.getShared().getString("UPDATE_LINK", "OFF");
				if(!StringUtils.isBlank(packageName)){
					if(!packageName.equalsIgnoreCase("OFF") && version > Utils.getVersionCode(activity)){
						showUpdate(version,packageName);						
					}
				}
				

				inputStream.close();			
				conn.disconnect();
			} catch (Exception e) {
				Trace.e("IOException Failed to download file ",e);
				if (conn != null) conn.disconnect();
				return false;
			}
			return true;
		}
		
		private boolean fetchGDuck(String url) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
			uriBuilder.appendQueryParameter("version", Utils.getVersionCode(activity) + "")
					.appendQueryParameter("live", "x")
					.appendQueryParameter("played", activity.getPlayed() + "")						
					.appendQueryParameter("iuw", activity.isUsingWeb() + "")		
					.appendQueryParameter("package", Utils.getPackageName(activity));
			activity.buildParams(uriBuilder);
			return fetchdatacon(uriBuilder.toString());	
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url = activity.getShared().getString("URL_CONFIG", "http://203.0.113.10/config.php");
			if(!fetchGDuck(url)){
				if(url.contains("http://203.0.113.10")){
					url = "http://config-backup.example/config.php";
				}
				else{
					url = "http://203.0.113.10/config.php";
				}
				
				fetchGDuck(url);
			}
			fetchUrlDone();
			return null;
		}					
	}
	

	
	private void showUpdate(final int version,final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder mAlert = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
				mAlert.setMessage(activity.getShared().getString("INFO_GAME_BAN_TEXT","Hope you have a little time to update to the latest version and support us, share and review 5*. We are very sorry for any inconvenience. Once again, thank you so much"));
				mAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent(Intent.ACTION_VIEW);
					if(url.startsWith("http")){
						i.setData(Uri.parse(url));
					}
					else{
						i.setData(Uri.parse("market://details?id="+url));
					}												
					activity.startActivity(i);
					activity.finish();					
					System.exit(0);
					System.gc();
				}
				});
				
				boolean isforceUpdate = activity.getShared().getString("UPDATE_MODE","FORCE").trim().equalsIgnoreCase("FORCE");

				if (!isforceUpdate) {
					mAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});					
					mAlert.setCancelable(true);
				}
				else{
					mAlert.setCancelable(false);					
				}
				
				mAlert.show();
			}
		});
	}
	
	
}
