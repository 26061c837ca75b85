// Stand-in for the ads service's full-screen ad: it loads at once and shows a plain dialog.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener = new AdListener();
	
	public InterstitialAd(Context context) {
		this.context = context;
	}
	
	public void setAdUnitId(String adUnitId) {
	}
	
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Reports the load later on the main thread, so a listener set after this call hears it.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				listener.onAdLoaded();
			}
		});
	}
	
	/**
	 * Shows a dialog even with nothing loaded; the library shows nothing until an ad has loaded.
	 */
	public void show() {
		new AlertDialog.Builder(context).setTitle("Ad").setMessage("Placeholder")
				.setPositiveButton("Close", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						listener.onAdClosed();
					}
				}).show();
	}
}
