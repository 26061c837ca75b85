// Stand-in for the ads service's banner: a plain solid strip where the ad would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	
	public AdView(Context context) {
		super(context);
	}
	
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}
	
	public void setAdUnitId(String adUnitId) {
	}
	
	/**
	 * Paints a solid strip here; the library requests and shows a real ad.
	 */
	public void loadAd(AdRequest request) {
		setBackgroundColor(Color.rgb(255, 160, 0));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (adSize.heightDp * getResources().getDisplayMetrics().density));
	}
}
