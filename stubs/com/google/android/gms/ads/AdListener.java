// Stand-in for the ads service's listener: each event does nothing until overridden.
package com.google.android.gms.ads;

public class AdListener {
	public void onAdLoaded() {
	}
	
	public void onAdClosed() {
	}
	
	public void onAdFailedToLoad(int errorCode) {
	}
}
