/*
 * Stand-in for the app store's billing (not rebuilt here): the result of a billing call.
 */
package com.fendatia.chesstactic.money;

public class IabResult {

	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
