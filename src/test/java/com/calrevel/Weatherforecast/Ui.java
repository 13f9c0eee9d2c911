package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.calrevel.Weatherforecast.helper.DBOpenHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user would: click a labelled control, wait for the app's workers. */
final class Ui {

	private Ui() {
	}

	/** Clicks the one view whose text is label, as a tap on it would. */
	static void click(Activity activity, String label) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no control labelled " + label, found.size() == 1);
		found.get(0).performClick();
	}

	/** Runs what the app's worker threads post to the main thread until done holds, for 10 s at most. */
	static void await(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Checks that from has just started the activity expected, and returns the intent. */
	static android.content.Intent assertOpened(Class<?> expected, Activity from) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The app's "pref" preferences. */
	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/** First launch, with the manifest's launcher intent: waits for the seeding, returns the main screen. */
	static WeatherMainActivity firstLaunch() {
		freshStore();
		Context app = RuntimeEnvironment.getApplication();
		android.content.Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		org.junit.Assert.assertEquals(WeatherMainActivity.class.getName(), launch.getComponent().getClassName());
		WeatherMainActivity main = Robolectric.buildActivity(WeatherMainActivity.class, launch).setup().get();
		await(() -> prefs().getBoolean(WeatherMainActivity.PREF_KEY_DATA_INSERT_FLG, false));
		return main;
	}

	/**
	 * The app keeps one DBOpenHelper per process; Robolectric starts each test as a new install
	 * but keeps that static, so a test that needs an empty table drops it first.
	 */
	static void freshStore() {
		try {
			java.lang.reflect.Field instance = DBOpenHelper.class.getDeclaredField("m_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
