package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's entry point, which is not served here: it starts nothing and
 * reaches no network.
 */
public class MobileAds {

	public static void initialize(Context context, String applicationId) {
	}
}
