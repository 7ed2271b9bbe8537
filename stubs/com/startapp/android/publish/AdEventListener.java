/*
 * Stand-in for the StartApp ad SDK (not served by any registry): the load callback.
 */
package com.startapp.android.publish;

public interface AdEventListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad);
}
