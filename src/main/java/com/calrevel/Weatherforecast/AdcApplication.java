package com.calrevel.Weatherforecast;

import com.menue.adlibs.admob.AdmobApplication;

public class AdcApplication extends AdmobApplication{

	/**
	 * Ad unit id passed to AdMob.set by the settings and both selection activities.
	 */
	public static final String adMobKey = "ca-app-pub-0000000000000000/0000000000";

	@Override
	public void onCreate() {
		super.onCreate();
	}

}
