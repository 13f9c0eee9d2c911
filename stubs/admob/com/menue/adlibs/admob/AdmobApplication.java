/*
 * Stand-in for the ad library's application class (an ad service, not rebuilt here).
 * AdcApplication extends it; it adds nothing to android.app.Application.
 */
package com.menue.adlibs.admob;

import android.app.Application;

public class AdmobApplication extends Application {
}
