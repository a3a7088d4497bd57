/*
 * Runs the libGDX game inside an Android activity and lays a banner ad over the bottom of the
 * screen. onCreate turns off the accelerometer and compass, has setupAds build the AdView with
 * empty listener callbacks, requests an ad, then stacks the game view and the banner in one
 * RelativeLayout that becomes the content view.
 */
package com.qualelor.doublebubble;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AndroidLauncher extends AndroidApplication {

	private AdView bannerAd;

	public void setupAds() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId("YOUR_AD_UNIT_ID");
		bannerAd.setAdSize(AdSize.SMART_BANNER);
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {


			}

			@Override
			public void onAdFailedToLoad(int errorCode) {


			}

			@Override
			public void onAdLeftApplication() {


			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLoaded() {


			}

			@Override
			public void onAdClicked() {

			}

		});
	}
	@Override
	  protected void onCreate (Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
	    cfg.useAccelerometer = false;
	    cfg.useCompass = false;

		AdRequest adRequest = new AdRequest.Builder().build();
		// setupAds is what assigns bannerAd, so it has to run before loadAd, or loadAd is called
		// on null.
		setupAds();
		bannerAd.loadAd(adRequest);
		View gameView = initializeForView(new doublebubble(), cfg);
		
		RelativeLayout layout = new RelativeLayout(this);
		// The game view is added first and fills the layout; the banner added after it is drawn on
		// top of the game.
		layout.addView(
				gameView,
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT
				)
		);

		RelativeLayout.LayoutParams adParams =
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				);
		// The banner spans the full width, is only as tall as its content, and is pinned to the
		// bottom edge.
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		layout.addView(bannerAd,adParams);
		setContentView(layout);
	}
	}
