// Stand-in for Google Mobile Ads: no ad network is reachable here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** The request never reaches an ad network, so nothing loads. */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false here; the library's isLoaded turns true after an ad loads.
	 */
	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
