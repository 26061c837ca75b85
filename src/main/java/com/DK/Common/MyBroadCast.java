/*
 * On each broadcast, reads the reminder text and lastLoginTime that DkUtils stored in the "Score"
 * preferences and posts a notification once enough time has passed. After notifying, it rewrites
 * lastLoginTime so the wait starts again from that moment.
 */
package com.DK.Common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.DK.BubbleBobble.R;

import org.cocos2dx.cpp.AppActivity;

public class MyBroadCast extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("Score", Context.MODE_PRIVATE);
		String text = sp.getString("mNotificationContent", "");
		long last_time = sp.getLong("lastLoginTime", 0);
		long now_time = System.currentTimeMillis();
		// notify at most once every three days
		if((now_time - last_time)/(24*60*60*1000)/3 >= 1){
			displayNotification(context, text);
			sp.edit().putLong("lastLoginTime", now_time).commit();
		}
	}
	
	private void displayNotification(Context context, String content){
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.icon = R.drawable.icon;
		notification.tickerText = context.getResources().getString(R.string.app_name);
		// AUTO_CANCEL removes the notice when it is tapped. The tap opens AppActivity through the
		// PendingIntent, and FLAG_CANCEL_CURRENT replaces any earlier pending intent.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent in = new Intent(context, AppActivity.class);
		 notification.defaults = Notification.DEFAULT_SOUND;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, in, PendingIntent.FLAG_CANCEL_CURRENT);
		notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), content, pendingIntent);
		// Using the icon id as the notification id means each new notice replaces the previous one
		// instead of stacking.
		manager.notify(R.drawable.icon, notification);
	}
}
