/*
 * Static helpers that share one Context and a private "Score" preferences file, so setContext must
 * run before any other method here. Best scores, the reminder text and a last-login timestamp are
 * all kept in that file. MyBroadCast reads the same two reminder keys to decide when to post its
 * notification. The class also builds a share chooser and reads the app version and device id.
 */
package com.DK.Common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DkUtils {
	private static Context context;
	private static SharedPreferences sp;
	
	public static void setContext(Context context){
		DkUtils.context = context;
		// Later calls read sp and context, so none of them may come before this one.
		sp = context.getSharedPreferences("Score", Context.MODE_PRIVATE);
	}
	
	public static String getVersion(){
		String versionname = null;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionname = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionname;
	}
	
	public static void appShare(String s) {
		Intent shareInt = new Intent(Intent.ACTION_SEND);
		shareInt.setType("text/plain");
		shareInt.putExtra(Intent.EXTRA_SUBJECT, "");
		shareInt.putExtra(Intent.EXTRA_TEXT, s);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
		shareInt.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		shareInt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(shareInt, ""));
	}
	
	/**
	 * Keeps only the highest score for each key; an equal or lower score writes nothing. For
	 * example, with 120 stored, 150 is written and 120 is not.
	 */
	public static void saveAndReportScore(String key, long score){
		if (score > getBestScore(key)) {
			sp.edit().putLong(key, score).commit();
		}
	}
	
	public static long getBestScore(String key){
		// A key that was never saved reads as 0, so any positive first score gets stored.
		return sp.getLong(key, 0);
	}
	
	/**
	 * Resets lastLoginTime to now, which restarts the three-day wait that MyBroadCast measures
	 * before showing this content.
	 */
	public static void scheduleLocalNotification(String content){
		long currentTime = System.currentTimeMillis();
		sp.edit().putLong("lastLoginTime", currentTime).commit();
		sp.edit().putString("mNotificationContent", content).commit();
	}
	
	public static String getMobileId(){
		TelephonyManager tm=(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
}
