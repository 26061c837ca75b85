/*
 * Wires the game's Android side together. On create it gives this activity to DkUtils,
 * GoogleUitils and GooglePay, then schedules a daily broadcast to MyBroadCast. On destroy it
 * releases GooglePay. Purchases and leaderboard scores both go through DkUtils' score store, so a
 * bought SKU is counted like a score that grows by one.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.DK.BubbleBobble.R;
import com.DK.Common.DkUtils;
import com.DK.Common.MyBroadCast;
import com.DK.GoogleService.GooglePay;
import com.DK.GoogleService.GoogleUitils;

/**
 * The launcher activity. It hands itself to the static helpers that the game's native side
 * calls. Purchases and the leaderboard are kept in DkUtils' "Score" preferences, where the game
 * reads its saved values.
 */
public class AppActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DkUtils.setContext(this);
		GoogleUitils.setContext(this);
		GooglePay.initPay(this);
		
		// MyBroadCast decides on each daily broadcast whether the reminder is due.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, MyBroadCast.class), PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first broadcast comes one day after launch. RTC does not wake a sleeping device, so
		// a due broadcast waits until it wakes. A later onCreate passes the same PendingIntent,
		// and AlarmManager then replaces the earlier alarm rather than adding a second one.
		am.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
	}
	
	@Override
	protected void onDestroy() {
		GooglePay.destroy();
		super.onDestroy();
	}
	
	/**
	 * Credits the game with one more of the bought SKU.
	 */
	public static void purchased(String sku) {
		// A SKU never bought reads 0, so the first purchase stores 1. Count plus one is always
		// higher than what is stored, so the keep-the-highest rule in saveAndReportScore never
		// drops it.
		DkUtils.saveAndReportScore(sku, DkUtils.getBestScore(sku) + 1);
	}
	
	public void submitScore(String leaderboardId, long score) {
		DkUtils.saveAndReportScore(leaderboardId, score);
	}
	
	/**
	 * A board with no submitted score gives 0, as DkUtilsTest expects.
	 */
	public long loadScore(String leaderboardId) {
		return DkUtils.getBestScore(leaderboardId);
	}
	
	public void showLeaderboard() {
		// The board's key is the leaderboard_score string resource, the same key the score store
		// uses.
		new AlertDialog.Builder(this).setTitle("Leaderboard")
				.setMessage("Best score: " + loadScore(getString(R.string.leaderboard_score)))
				.setPositiveButton("OK", null).show();
	}
}
