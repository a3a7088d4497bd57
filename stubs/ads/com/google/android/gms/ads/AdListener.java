package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener, which is not served here. The stand-in AdView loads no
 * ad, so it never calls these.
 */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdClicked() {
	}
}
