/*
 * Exercises GooglePay's purchase flow against the stub IabHelper, which answers "unpaid" later on
 * the main looper. Each test idles the main looper so that the posted billing answers run before
 * the checks. Failure and busy states show up as alert dialogs or toasts, and credits appear in
 * DkUtils' best score for the lowercased SKU.
 */
package com.DK.GoogleService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.DK.Common.DkUtils;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
	/**
	 * The controller is kept, rather than only the activity, so a test can drive onDestroy.
	 */
	private final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
	
	/**
	 * Returns the message of the most recent alert dialog.
	 */
	private static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
	
	@Test
	public void unpaidPurchaseCancelsAndCreditsNothing() {
		GooglePay.pay("Coins");
		GooglePay.pay("Coins");
		// The stub flags mAsyncInProgress until its posted answer runs, so the second pay call
		// finds a purchase still running.
		assertEquals("Can't purchase, because another purchase is in progress.", lastMessage());
		// Running the posted unpaid answer ends the purchase with a "Cancel" toast and no credit.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DkUtils.getBestScore("coins"));
	}
	
	@Test
	public void paidPurchaseIsConsumedAndCreditedUnderTheLowercasedSku() {
		// Swaps in a helper that answers paid straight away: response 0 counts as success, and the
		// Purchase carries the requested SKU.
		GooglePay.mHelper = new IabHelper(controller.get(), "") {
			@Override
			public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
				listener.onIabPurchaseFinished(new IabResult(0, "Paid"), new Purchase(sku));
			}
		};
		GooglePay.pay("Coins");
		// Idling runs the consume that the stub posts, and only after that is the credit made and
		// the success dialog shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, DkUtils.getBestScore("coins"));
		assertEquals("Purchase succeeded!", lastMessage());
		
		controller.destroy();
		// Destroying the activity calls GooglePay.destroy, which leaves no helper.
		assertNull(GooglePay.getHelper());
	}
	
	@Test
	public void payBeforeSetupSucceedsFails() {
		// The stub's setup always succeeds, so the flag is cleared directly to act out a failed
		// setup.
		GooglePay.iap_is_ok = false;
		GooglePay.pay("Coins");
		assertEquals("Failed to initialize, please make sure your area supports Google Play.", lastMessage());
	}
}
