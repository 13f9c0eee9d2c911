/*
 * Stand-in for the ad library's banner helper (an ad service, not rebuilt here). It keeps the
 * members that the activities call and shows no ad: every call only lets the app's code run.
 */
package com.menue.adlibs.admob;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdMob {

	public AdMob(Activity activity) {
	}

	public void set(String adUnitId) {
	}

	public void buildAd() {
	}

	public void start(LinearLayout layout) {
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
