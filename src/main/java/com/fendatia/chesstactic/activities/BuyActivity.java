/*
 * Shows a purchase dialog for unlocking either the currently selected chess section or all
 * sections through in-app billing. onCreate labels the dialog from the App's filter1_index and
 * sets up an IabHelper. Each button starts a purchase flow with request code 10001. The result
 * comes back through onActivityResult into the helper, which calls mPurchaseFinishedListener. That
 * listener records the bought pack as a flag on the shared App object, saves preferences and
 * finishes with RESULT_OK.
 */
package com.fendatia.chesstactic.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendatia.chesstactic.R;
import com.fendatia.chesstactic.money.IabHelper;
import com.fendatia.chesstactic.money.IabResult;
import com.fendatia.chesstactic.money.Purchase;

import org.petero.droidfish.App;

public class BuyActivity extends Activity{
	
	IabHelper mHelper;
	App app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (App)getApplicationContext();		
		setContentView(R.layout.dialog_buy);
	    TextView tv_unlock = (TextView)findViewById(R.id.tv_unlock);   	    
	   
	    // filter1_index is 1-based here: a value of 2 reads chess_section_title[1], the second
	    // title, so it must be at least 1.
	    tv_unlock.setText(getString(R.string.unlock_stage) + "\n" + getResources().getStringArray(R.array.chess_section_title)[app.filter1_index-1]);
	    app.setTvTextSize(tv_unlock, 27);
	    app.setTvTextSize((TextView)findViewById(R.id.tv_unlock_all), 27);
		app.setTvTextSize((TextView)findViewById(R.id.textView1), 33);
		
	    initBuy();

	   LinearLayout ll_unlock_this = (LinearLayout)findViewById(R.id.ll_unlock_this);
	   ll_unlock_this.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The device ANDROID_ID is sent as the developer payload of the purchase.
				final String androidid = Settings.Secure.getString(BuyActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
				try {

					// Only indexes 1 to 3 map to a SKU (pack1 to pack3); any other value starts no
					// purchase.
					switch (app.filter1_index) {
					case 1:
						mHelper.launchPurchaseFlow(BuyActivity.this, "pack1", 10001, mPurchaseFinishedListener, androidid);
						break;			

					case 2:
						mHelper.launchPurchaseFlow(BuyActivity.this, "pack2", 10001, mPurchaseFinishedListener, androidid);
						break;
						
					case 3:
						mHelper.launchPurchaseFlow(BuyActivity.this, "pack3", 10001, mPurchaseFinishedListener, androidid);
						break;										
					}
				} catch (Exception e) {
					// A failed launch builds a new helper and reruns setup, so the user has to tap
					// again to retry.
					initBuy();
				}
			}
		});
	}

	private void initBuy(){		
		mHelper = new IabHelper(BuyActivity.this, App.base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {				
				if (mHelper == null || result == null) {
					return;
				}
				if (!result.isSuccess()) {					
				} else {					
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * On success, sets the App flag matching the purchased SKU and persists it before returning
	 * RESULT_OK to the caller.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null || result.isFailure()) {
				return;
			}
		
			if (purchase.getSku().equals("pack1")) {
				app.buy_pack_1 = true;				
			}
			
			if (purchase.getSku().equals("pack2")) {
				app.buy_pack_2 = true;				
			}
							
			if (purchase.getSku().equals("pack3")) {
				app.buy_pack_3 = true;				
			}
				
			if (purchase.getSku().equals("packall")) {
				app.buy_pack_all = true;				
			}
									
			app.write_preferences();
			Intent intent = new Intent();
			setResult(RESULT_OK,intent);
			finish();
		}
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The helper handles results from its own purchase flow, which leads to the purchase
		// listener.
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);			
		}
	}
	
	/**
	 * Takes a View so a layout onClick can use it; it buys packall whatever filter1_index is.
	 */
	public void onUnlockAllPackeges(View v){
		final String androidid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			mHelper.launchPurchaseFlow(BuyActivity.this, "packall", 10001, mPurchaseFinishedListener, androidid);
		} catch (Exception e1) {
			initBuy();
		}	
	}
}
