package com.unity3d.player.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

public abstract class BaseAndroidActivity extends Activity {

	private static String SUB_TAG = "PlayerActivity. - ";
  	protected SharedPreferences shared;
  	
  	protected abstract void intitActivityController();

   
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		shared = getSharedPreferences("keapigames", Context.MODE_PRIVATE);
		SharedPreferences.Editor edt = shared.edit();
		edt.putString("uthea","gold");
		edt.putBoolean("enableGS", false);
		Trace.enable(shared);
		int played = getPlayed() + 1;
		edt.putInt("played", played );	

		edt.putString("utheb","uck");
		edt.putString("pasteconnect","pastebin.com/raw");
		edt.commit();
		intitActivityController();
		Trace.d(SUB_TAG + " - ===================================onCreated==============================  --");
	}
	
	public int getPlayed() {		
		return getShared().getInt("played",0);
	}
	
	public SharedPreferences getShared() {
		return shared;
	}
		
    public boolean isUsingWeb() {
    	boolean iusingWeb = false;
    	try {
			iusingWeb = getShared().getString("IS_WEB", "false").trim().equalsIgnoreCase("true");
		} catch (Exception e) {			
		}		
		return iusingWeb;
	}
	
	public abstract int getAdsPosition();
    
    public abstract String getAdsLocation();
    
    public abstract String getRewardVideoAdsLocation();
    
    public abstract String getBanerAds();
    
    public abstract String getInterAds();
    
    public abstract String getAppAdsId();
    
    public abstract String getUnityAdsId();
    
    public abstract String getColonyAppId();
    
    public abstract String getColonyBanerAds();
    
    public abstract String getColonyInterAds();
	
	public abstract String getFacebookBanerAds();    
    public abstract String getFacebookInterAds();    
    public abstract String getGoogleAnalytics();
    
    public abstract String getIronSourceAdsId();
   public abstract String  getChartBootAppId();
   public abstract String getChartBootSignature();
   
   public abstract boolean isRemovedBannerAds();
    
   public abstract String getOneSignalAppId();
   
   public abstract void buildParams(Uri.Builder uriBuilder);
}
