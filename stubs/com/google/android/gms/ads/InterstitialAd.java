// Stand-in for the ad service's full-screen ad: no network; loaded once loadAd was called, and it
// counts the times it is shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public String adUnitId;
	public int shown;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		shown++;
	}
}
