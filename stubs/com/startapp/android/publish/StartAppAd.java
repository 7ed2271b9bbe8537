/*
 * Stand-in for the StartApp ad SDK (not served by any registry). It never serves an ad: the
 * splash shows nothing and every load reports onFailedToReceiveAd.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public enum AdMode {
		REWARDED_VIDEO
	}

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	/**
	 * Always fails at once; the StartApp SDK fetches real ads.
	 */
	public void loadAd(AdMode mode, AdEventListener listener) {
		listener.onFailedToReceiveAd(new Ad("No ad: this build carries an ad stand-in"));
	}

	public boolean showAd() {
		return false;
	}
}
