// Stand-in for the ads service's banner size: a full-width strip of a given height.
package com.google.android.gms.ads;

public class AdSize {
	/**
	 * Always 50 dp here; the library's smart banner height varies with screen height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);
	final int heightDp;
	
	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
