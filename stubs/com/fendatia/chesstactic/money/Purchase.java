/*
 * Stand-in for the app store's billing (not rebuilt here): a completed purchase.
 */
package com.fendatia.chesstactic.money;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
