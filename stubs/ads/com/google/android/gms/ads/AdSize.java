package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner sizes, which are not served here.
 */
public final class AdSize {

	/** As wide as its parent, 50 dp high. */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
