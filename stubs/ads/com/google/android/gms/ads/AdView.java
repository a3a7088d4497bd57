package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad service's banner view, which is not served here: an empty strip as wide as
 * its parent and as high as its AdSize. It loads no ad and reaches no network.
 */
public class AdView extends View {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = adSize == null ? 0 : Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}
}
