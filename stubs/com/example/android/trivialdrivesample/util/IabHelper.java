// Stand-in for the in-app billing helper: no store is reached, and every purchase answers unpaid.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
	public boolean mAsyncInProgress = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}
	
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
	
	public IabHelper(Context context, String base64PublicKey) {
	}
	
	public void enableDebugLogging(boolean enable) {
	}
	
	public void startSetup(OnIabSetupFinishedListener listener) {
		// Succeeds at once here; the library answers only after binding the billing service.
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}
	
	/**
	 * Answers later on the main thread, as a store does: not paid, and no purchase.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		// No busy check here; the library throws IllegalStateException while another async
		// operation runs.
		mAsyncInProgress = true;
		handler.post(new Runnable() {
			public void run() {
				mAsyncInProgress = false;
				listener.onIabPurchaseFinished(new IabResult(1, "Not paid: no store here."), null);
			}
		});
	}
	
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		handler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(0, "Consumed " + purchase.getSku()));
			}
		});
	}
	
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}
}
