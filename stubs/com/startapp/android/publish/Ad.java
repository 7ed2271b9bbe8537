/*
 * Stand-in for the StartApp ad SDK (not served by any registry): an ad that never loads.
 * Only the members the app calls are here.
 */
package com.startapp.android.publish;

public class Ad {

	private final String mErrorMessage;

	Ad(String errorMessage) {
		mErrorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return mErrorMessage;
	}
}
