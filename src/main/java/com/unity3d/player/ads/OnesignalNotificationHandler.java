package com.unity3d.player.ads;

import android.content.SharedPreferences;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Iterator;

import org.json.JSONObject;

public class OnesignalNotificationHandler implements OneSignal.NotificationReceivedHandler, OneSignal.NotificationOpenedHandler {
	
	private BaseAndroidActivity activity;
	private static JSONObject jsonData;	
	
	public OnesignalNotificationHandler(final BaseAndroidActivity activity) {
		this.activity = activity;	
	}
	
	@Override
	public void notificationOpened(OSNotificationOpenResult result) {
		JSONObject data = result.notification.payload.additionalData;
		
		Log.i("Google","result.notification.payload.toJSONObject().toString(): " + result.notification.payload
		                    .toJSONObject().toString());
		          OSNotificationAction.ActionType actionType = result.action.type;
		          if (actionType == OSNotificationAction.ActionType.ActionTaken)
		            Log.i("Google","Button pressed ActionTaken with id: " + result.action.actionID);
		          else
		            Log.i("Google","Button pressed Opened with id: " + result.action.actionID);
		          jsonData = data;	
		          execute(activity,"OpenHandler");
	}
	
	@Override
	public void notificationReceived(OSNotification result) {
		
		JSONObject data = result.payload.additionalData;      
		Log.i("Google","result.notification.payload.toJSONObject().toString(): " + result.payload.toJSONObject().toString());
		jsonData = data;
		execute(activity,"ReceivedHandler");
		
	}
	 
	   
	  // Saves every key of the pending notification data into the shared preferences
	  public synchronized static void execute(final BaseAndroidActivity activity,String from) {
		  if (jsonData == null) return; 
		  
		  Log.i("Google","from " + from + " OneSignalNotificationOpenedHandler  jsonData  ");
		  try {			 
			 SharedPreferences.Editor edit = activity.getShared().edit();
			 String val;
			 for (Iterator<String> iter = jsonData.keys(); iter.hasNext();) {
				String key = iter.next();
				val = jsonData.getString(key).trim();
				Log.i("Google","Onesignal Save " + key.trim() + " |val: " + val);
				edit.putString(key.trim(), val);
			 }
			 edit.commit();
			
			} catch (Exception e) {
				Log.i("Google","from " + from + " OneSignalNotificationOpenedHandler  ERROR: ", e);
			}
		  
		  jsonData = null;
	  }
}
