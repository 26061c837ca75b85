/*
 * Exercises GoogleUitils' store link, share, leaderboard, banner and interstitial helpers against
 * a launched AppActivity, whose onCreate gives GoogleUitils its context. Ads come from the stubs:
 * a banner is a plain view, and an interstitial loads via a posted callback and shows as a dialog.
 * Timing rules are checked by idling the main looper and by backdating the private lastShowTime
 * through reflection.
 */
package com.DK.GoogleService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Date;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoogleUitilsTest {
	private final AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	/**
	 * The activity's content frame, which is where the banner container is added.
	 */
	private final ViewGroup content = activity.findViewById(android.R.id.content);
	
	@Test
	public void skipMarketOpensTheStorePage() {
		GoogleUitils.skipMarket();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The market URI is built from the app's package name.
		assertEquals("market://details?id=com.DK.BubbleBobble", intent.getDataString());
	}
	
	@Test
	public void shareToGooglePlusNeedsPlayServices() {
		GoogleUitils.shareToGooglePlus("Top score", "http://example.org/");
		// Robolectric starts with no Play Services package, so the stub check fails and a toast is
		// shown instead.
		assertEquals("Please install Google Service!", ShadowToast.getTextOfLatestToast());
		
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		// Installing a package with the Play Services name is enough to make the stub check pass.
		shadowOf(activity.getPackageManager()).installPackage(services);
		GoogleUitils.shareToGooglePlus("Top score", "http://example.org/");
		// The share is started for a result. The stub joins text and url with one space.
		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Top score http://example.org/", share.getStringExtra(Intent.EXTRA_TEXT));
	}
	
	@Test
	public void leaderboardKeepsAndShowsTheBestScore() {
		GoogleUitils.submitScore(120);
		// The lower 80 does not replace 120.
		GoogleUitils.submitScore(80);
		assertEquals(120, GoogleUitils.loadScore());
		GoogleUitils.showLeaderboard();
		assertEquals("Best score: 120", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
	
	@Test
	public void bannerIsAddedOnceAtTheChosenEdgeAndCanBeHiddenAndRemoved() {
		GoogleUitils.loadBanner(true, 50.7f);
		// A second load while a banner exists is ignored, so there is still one child, padded 50
		// from the first call. The 50.7 is truncated to 50.
		GoogleUitils.loadBanner(false, 10);
		assertEquals(1, content.getChildCount());
		RelativeLayout rl = (RelativeLayout) content.getChildAt(0);
		assertTrue(rl.getChildAt(0) instanceof AdView);
		assertEquals(50, rl.getPaddingBottom());
		// true puts the banner at the bottom, padded below; false puts it at the top, padded
		// above, as the reload after removal shows.
		assertEquals(Gravity.BOTTOM, rl.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
		GoogleUitils.hideBanner();
		assertEquals(View.INVISIBLE, rl.getVisibility());
		GoogleUitils.showBanner();
		assertEquals(View.VISIBLE, rl.getVisibility());
		GoogleUitils.removeBanner();
		// Removal detaches the container, so the next load adds a fresh one.
		assertEquals(0, content.getChildCount());
		
		GoogleUitils.loadBanner(false, 10);
		rl = (RelativeLayout) content.getChildAt(0);
		assertEquals(10, rl.getPaddingTop());
		assertEquals(Gravity.TOP, rl.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
	}
	
	@Test
	public void interstitialShowsOnceLoadedAtMostEveryTenMinutesAndReloadsWhenClosed() throws Exception {
		GoogleUitils.showInterstitialAd();
		// Before any load, show does nothing.
		assertNull(ShadowDialog.getLatestDialog());
		GoogleUitils.loadInterstitialAd();
		// Idling delivers the onAdLoaded that the stub posts.
		shadowOf(Looper.getMainLooper()).idle();
		GoogleUitils.showInterstitialAd();
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		
		ad.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		GoogleUitils.showInterstitialAd();
		// Closing the ad triggers a reload, but a show within ten minutes of the last does
		// nothing, so no new dialog appears.
		assertSame(ad, ShadowDialog.getLatestDialog());
		
		Field lastShowTime = GoogleUitils.class.getDeclaredField("lastShowTime");
		lastShowTime.setAccessible(true);
		// Backdating the last show by 11 minutes clears the ten-minute gap, so the next show opens
		// a new dialog.
		lastShowTime.set(null, new Date(System.currentTimeMillis() - 11 * 60 * 1000));
		GoogleUitils.showInterstitialAd();
		assertNotSame(ad, ShadowDialog.getLatestDialog());
		
		// A recreated activity's ad is not ready until it loads.
		ad = ShadowDialog.getLatestDialog();
		// The new activity's onCreate re-points GoogleUitils. Its ad is not loaded until the main
		// looper idles.
		Robolectric.buildActivity(AppActivity.class).setup();
		// Clearing the time rules out the ten-minute gap, so only "not loaded yet" can explain
		// nothing being shown.
		lastShowTime.set(null, null);
		GoogleUitils.loadInterstitialAd();
		GoogleUitils.showInterstitialAd();
		assertSame(ad, ShadowDialog.getLatestDialog());
	}
}
