/*
 * Stand-in for the app store's billing (not rebuilt here): what the user owns.
 */
package com.fendatia.chesstactic.money;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private final Set<String> owned;

	public Inventory(Set<String> owned) {
		this.owned = new HashSet<>(owned);
	}

	public boolean hasPurchase(String sku) {
		return owned.contains(sku);
	}
}
