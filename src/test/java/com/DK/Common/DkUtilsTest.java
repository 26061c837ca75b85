/*
 * Exercises DkUtils under Robolectric against a launched AppActivity, whose onCreate points
 * DkUtils at that activity. Each test checks one behaviour: the per-key best score, the version,
 * the share chooser, the device id, and the three-day reminder. The reminder test drives
 * MyBroadCast directly and controls the stored lastLoginTime to land on each side of the
 * threshold.
 */
package com.DK.Common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.DK.BubbleBobble.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class DkUtilsTest {
	/**
	 * JUnit builds a new instance for every test, so each test gets its own freshly created
	 * activity, and DkUtils is re-pointed at it.
	 */
	private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	
	@Test
	public void bestScoreKeepsTheHighestPerKey() {
		DkUtils.saveAndReportScore("level", 5);
		DkUtils.saveAndReportScore("level", 3);
		// The sequence is 5, then a lower 3, then an equal 5. The stored value stays 5, so neither
		// a lower nor an equal score replaces it.
		DkUtils.saveAndReportScore("level", 5);
		assertEquals(5, DkUtils.getBestScore("level"));
		// A key never saved reads 0.
		assertEquals(0, DkUtils.getBestScore("other"));
	}
	
	@Test
	public void versionIsTheManifestsVersionName() {
		// The expected value is the versionName of the test build's manifest.
		assertEquals("1.0", DkUtils.getVersion());
	}
	
	@Test
	public void shareStartsAChooserAroundTheText() {
		DkUtils.appShare("Play with me");
		// The started activity is the chooser, and the send intent it wraps is carried in
		// EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Play with me", send.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void mobileIdIsTheDevicesId() {
		// Reading the device id needs READ_PHONE_STATE, so the permission is granted before the
		// fake id is set.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", DkUtils.getMobileId());
	}
	
	@Test
	public void reminderPostsOnlyAfterThreeDaysAndRestartsTheWait() {
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		SharedPreferences sp = activity.getSharedPreferences("Score", 0);
		// Three days in milliseconds is 3 × 86,400,000 = 259,200,000. The L keeps the arithmetic
		// in long.
		long due = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L;
		// This stores the text that the broadcast later posts, which is why the content text is
		// checked below.
		DkUtils.scheduleLocalNotification("Come back");
		// One minute short of three days since login, so the broadcast must post nothing.
		sp.edit().putLong("lastLoginTime", due + 60000).commit();
		new MyBroadCast().onReceive(activity, new Intent());
		assertEquals(0, shadowOf(manager).size());
		
		// Exactly three days since login, so the reminder is due.
		sp.edit().putLong("lastLoginTime", due).commit();
		new MyBroadCast().onReceive(activity, new Intent());
		// The notification is posted under the id R.drawable.icon.
		Notification notification = shadowOf(manager).getNotification(R.drawable.icon);
		ShadowNotification shadow = shadowOf(notification);
		assertEquals("Game", shadow.getContentTitle());
		assertEquals("Come back", shadow.getContentText());
		assertEquals(R.drawable.icon, notification.icon);
		// Tapping the notification opens AppActivity.
		assertEquals(AppActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// Posting rewrites lastLoginTime to a later time, which starts the three-day wait again.
		assertTrue(sp.getLong("lastLoginTime", 0) > due);
	}
}
