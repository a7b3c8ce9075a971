/*
 * Stand-in for the app store's billing (not rebuilt here). It answers unpaid: setup succeeds, the
 * inventory owns nothing and a purchase flow fails. Only a test's own call may add a SKU to OWNED;
 * then the inventory has it and its purchase flow succeeds. Listeners are called on the main
 * looper after the call returns, and never once the helper is disposed.
 */
package com.fendatia.chesstactic.money;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

	/**
	 * The SKUs that the store says are bought; nothing outside the tests adds to it.
	 */
	public static final Set<String> OWNED = new HashSet<>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;
	private boolean asyncInProgress = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(new IabResult(IabResult.OK));
			}
		});
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> itemSkus, List<String> subsSkus,
			final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		start("queryInventory");
		final Inventory inv = new Inventory(OWNED);
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(IabResult.OK), inv);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
		start("launchPurchaseFlow");
		final boolean paid = OWNED.contains(sku);
		post(new Runnable() {
			public void run() {
				if (paid)
					listener.onIabPurchaseFinished(new IabResult(IabResult.OK), new Purchase(sku));
				else
					listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED), null);
			}
		});
	}

	/**
	 * No store screen is started here, so no result belongs to the helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void disposeWhenFinished() {
		disposed = true;
	}

	private void start(String operation) throws IabAsyncInProgressException {
		if (asyncInProgress)
			throw new IabAsyncInProgressException("Can't start " + operation + " because another async operation is in progress.");
		asyncInProgress = true;
	}

	private void post(final Runnable callback) {
		handler.post(new Runnable() {
			public void run() {
				asyncInProgress = false;
				if (!disposed)
					callback.run();
			}
		});
	}
}
