/*
 * Connects game calls to Android UI work: store links, Google+ sharing, leaderboard calls on
 * AppActivity, and AdMob banner and interstitial ads, all through static state tied to one
 * Activity. Most methods post a Runnable to the UI thread, so they can be called from the game
 * thread and return before the work runs. The banner lives in a single container held in rl, which
 * loadBanner creates once and removeBanner detaches; hideBanner and showBanner only toggle its
 * visibility. The interstitial is created once, reloads itself after closing or failing, and is
 * shown only when it has loaded and ten minutes have passed.
 */
package com.DK.GoogleService;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.DK.BubbleBobble.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusShare;

import java.util.Date;

import org.cocos2dx.cpp.AppActivity;

public class GoogleUitils {
	/**
	 * Set by setContext before any other call; the leaderboard methods also cast it to
	 * AppActivity.
	 */
	static Activity mainActivity;
	private final static int PLUS_ONE_REQUEST_CODE = 0;
	private static RelativeLayout rl;
	static AdRequest adRequest;
	static boolean isInterstitialReady = false;
	/**
	 * Null until the first interstitial is shown, which lets the first ready ad appear at once.
	 */
	private static Date lastShowTime;
	static InterstitialAd mInterstitialAd;
	
	/**
	 * Forgets the banner container and interstitial without detaching them, so the next loadBanner
	 * and loadInterstitialAd build new ones, and the new interstitial is not ready until it loads.
	 */
	public static void setContext(Activity context) {
		mainActivity = context;
		rl = null;
		mInterstitialAd = null;
		isInterstitialReady = false;
	}
	
	public static void skipMarket() {
		String packageName = "";
		try
		{
		    PackageManager pm = mainActivity.getPackageManager();
		    
		    PackageInfo info = pm.getPackageInfo(mainActivity.getPackageName(), 0);
		    packageName = info.packageName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
		    e.printStackTrace();
		}
		// packageName stays empty only if the lookup throws, and then no store page is opened.
		if (packageName != "") {
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mainActivity.startActivity(intent);
		}
	}
	
	public static void shareToGooglePlus(final String shareContent, final String url) {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// PlusShare needs Play services, so without them only a toast is shown.
				if (GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(mainActivity) == ConnectionResult.SUCCESS) {
					Intent shareIntent = new PlusShare.Builder(mainActivity)
							.setType("text/plain").setText(shareContent)
							.setContentUrl(Uri.parse(url)).getIntent();

					mainActivity.startActivityForResult(shareIntent,
							PLUS_ONE_REQUEST_CODE);
				} else {
					Toast.makeText(mainActivity, "Please install Google Service!",
							Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
	
	public static void submitScore(final long score) {
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((AppActivity)mainActivity).submitScore(mainActivity.getResources().getString(R.string.leaderboard_score), score);
			}
		});
	}
	
	public static long loadScore() {
		// Unlike the other leaderboard calls, this one runs on the caller's thread and returns
		// AppActivity's value directly.
		return ((AppActivity)mainActivity).loadScore(mainActivity.getResources().getString(R.string.leaderboard_score));
	}
	
	public static void showLeaderboard() {
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				((AppActivity)mainActivity).showLeaderboard();
			}
		});
	}
	
	public static void loadBanner(final boolean isBottom, final float x) {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					// Only the first call builds a banner. Later calls do nothing until
					// removeBanner or setContext clears rl, so new isBottom or x values are
					// ignored while a banner exists.
					if (rl == null) {
						rl = new RelativeLayout(mainActivity);
						
						ViewGroup view = mainActivity.getWindow()
								.getDecorView().findViewById(android.R.id.content);
						AdView adview = new AdView(mainActivity);
						adview.setAdSize(AdSize.SMART_BANNER);
						
						// WRAP_CONTENT width with MATCH_PARENT height lets the container span the
						// screen height, so its gravity can pin the ad to the top or bottom edge.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						
						
						adview.setAdUnitId(mainActivity.getResources().getString(R.string.gadmob_banner));
						AdRequest ar = new AdRequest.Builder().build();
						
						rl.setLayoutParams(params);
						rl.setVisibility(View.VISIBLE);
						
						if (isBottom) {
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							rl.setGravity(Gravity.BOTTOM);
							// x is truncated to whole pixels, so 48.7 leaves 48 pixels between the
							// ad and the bottom edge; the top branch pads the same way.
							rl.setPadding(0, 0, 0, (int)x);
							rl.addView(adview);
						} else {
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							rl.setGravity(Gravity.TOP);
							rl.setPadding(0, (int)x, 0, 0);
							rl.addView(adview);
						}
						adview.loadAd(ar);
						// The container is added on top of the activity's content view, so the ad
						// overlays the game instead of resizing it.
						view.addView(rl);

					}
				}catch(Exception e){
					
				}
			}

		});
	}
	
	public static void removeBanner() {
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try{
					if (rl != null) {
						ViewGroup view = mainActivity.getWindow()
								.getDecorView().findViewById(android.R.id.content);
						// Detaching and clearing rl lets the next loadBanner build a fresh banner,
						// possibly at a new position.
						view.removeView(rl);
						rl = null;
					}
				}catch(Exception e){
					
				}
			}
		});
	}
	
	public static void hideBanner() {
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (rl != null) {
					// INVISIBLE keeps the container attached, so showBanner can restore it without
					// building it again.
					rl.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	public static void showBanner() {
		mainActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (rl != null) {
					rl.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	public static void loadInterstitialAd() {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Only one interstitial is created; repeated calls are ignored while
				// mInterstitialAd exists.
				if (mInterstitialAd == null) {
					mInterstitialAd = new InterstitialAd(mainActivity);
					mInterstitialAd.setAdUnitId(mainActivity.getResources()
							.getString(R.string.gadmob_interstitial));
					// The request is kept in adRequest so the listener callbacks can reload with
					// it.
					adRequest = new AdRequest.Builder().build();
					mInterstitialAd.loadAd(adRequest);
					mInterstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();
							// isInterstitialReady marks a loaded ad that has not been shown yet,
							// and showInterstitialAd does nothing while it is false.
							isInterstitialReady = true;
						}

						@Override
						public void onAdClosed() {
							super.onAdClosed();
							// Clearing readiness before reloading stops showInterstitialAd from
							// showing a closed ad; the next onAdLoaded sets it again.
							isInterstitialReady = false;
							mInterstitialAd.loadAd(adRequest);
						}
						
						@Override
						public void onAdFailedToLoad(int errorCode) {
							super.onAdFailedToLoad(errorCode);
							// retry loading after one minute
						    Thread t = new Thread(new Runnable() {
								
								@Override
								public void run() {
									try{
										Thread.sleep(60000);
									}catch(InterruptedException e){
										e.printStackTrace();
									}
									mainActivity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											mInterstitialAd.loadAd(adRequest);
										}
									});
								}
							});
						    
						    t.start();
						  }
					});
				}
			}

		});
	}
	
	public static void showInterstitialAd() {
		mainActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A missing or not-yet-loaded ad is skipped without any message.
				if (mInterstitialAd != null && isInterstitialReady) {
					Date currentTime = new Date();
					
					// show at most once every ten minutes
					if((lastShowTime == null) || ((currentTime.getTime() - lastShowTime.getTime()) / (60 * 1000)) > 10)
					{
						lastShowTime = currentTime;
						mInterstitialAd.show();
					}
				}
			}
		});
		
		
	}
}
