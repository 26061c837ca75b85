/*
 * Drives consumable in-app purchases through one static IabHelper and the Activity context passed
 * to initPay. Setup runs asynchronously and sets iap_is_ok, and pay refuses to start a purchase
 * flow until that flag is set. A finished purchase is consumed right away, and only a successful
 * consume passes the SKU to AppActivity.purchased. Results and errors appear as dialogs posted to
 * the UI thread.
 */
package com.DK.GoogleService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import org.cocos2dx.cpp.AppActivity;

public class GooglePay {
	public static Context mContext;
	public static IabHelper mHelper;
	public static boolean iap_is_ok = false;
	/**
	 * Request code given to launchPurchaseFlow, so the purchase result can be told apart from
	 * other activity results.
	 */
	public static final int RC_REQUEST = 10001;
	
	public static void initPay(Context context){
		mContext = context;
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		
		mHelper.enableDebugLogging(false);
		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener(){
			public void onIabSetupFinished(IabResult result){
				if(!result.isSuccess()){
					complain("Problem setting up in-app billing: " + result);
					return;
				}else{
					// Stays false when setup fails, so every later pay shows the initialization
					// failure message.
					iap_is_ok = true;
				}
			}
		});
	}
	
	private static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener(){
		public void onIabPurchaseFinished(IabResult result, Purchase purchase){
			if (result.isFailure()) {
				Toast.makeText(mContext, "Cancel", Toast.LENGTH_SHORT).show();
				
				return;
			}else{

				// Consuming lets the same item be bought again; the SKU is credited only in the
				// consume callback.
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				return;
			}
		}
	};
	
	private static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				AppActivity.purchased(purchase.getSku());
				showMessage("Success", "Purchase succeeded!");
				return;
			}else{
				complain("Error while consuming: " + result);
				return;
			}
		}
	};
	
	public static void pay(String goodsId) {
		if (iap_is_ok == true) {
			// Blocks a second flow while the helper is still busy with a purchase or a consume.
			if(!mHelper.mAsyncInProgress){
				// The id is lowercased, so "Coins_100" and "coins_100" launch the same product.
				// mContext must be an Activity for this cast.
				mHelper.launchPurchaseFlow((Activity) mContext, goodsId.toLowerCase(), RC_REQUEST, mPurchaseFinishedListener);
			}else{
				showMessage("Failed", "Can't purchase, because another purchase is in progress.");
			}
		}else{
			showMessage("Failed", "Failed to initialize, please make sure your area supports Google Play.");
		}
	}
	
	private static void complain(String message) {
		alert("Error: " + message);
	}
	
	private static void alert(final String message) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder bld = new AlertDialog.Builder(mContext);
				bld.setMessage(message);
				bld.setNeutralButton("OK", null);
				bld.create().show();
				
			}
		});
	}
	
	private static void showMessage(final String title, final String message) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(mContext).setTitle(title).setMessage(message)
											.setPositiveButton("OK", null).show();
			}
		});
		
	}

	/**
	 * Releases the helper; initPay has to run again before another purchase.
	 */
	public static void destroy() {
		if (mHelper != null){
			mHelper.dispose();
		}
		
		mHelper = null;
	}
	
	public static IabHelper getHelper() {
		return mHelper;
	}
}
