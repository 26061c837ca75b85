/*
 * Checks that launching AppActivity sets up GooglePay and registers the daily alarm. Firing that
 * alarm must make MyBroadCast post the reminder once the login time counts as due.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Looper;

import com.DK.Common.DkUtils;
import com.DK.GoogleService.GooglePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startSetsUpTheHelpersAndSchedulesTheDailyReminder() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertSame(activity, GooglePay.mContext);
		// The stub's setup always reports success, so the flag is set by onCreate.
		assertTrue(GooglePay.iap_is_ok);
		DkUtils.scheduleLocalNotification("Come back");
		// With no stored login time, the reminder counts as due, as the assertion below expects.
		activity.getSharedPreferences("Score", 0).edit().remove("lastLoginTime").commit();
		
		ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
		// The only scheduled alarm is the one onCreate registered.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		alarms.fireAlarm(alarm);
		// Firing sends the broadcast, and idling lets the receiver run before the count is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(activity.getSystemService(NotificationManager.class)).size());
	}
}
