package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevel.Weatherforecast.helper.DBOpenHelper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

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
	static Intent assertOpened(Class<?> expected, Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A forecast file line for the replacement service: Tokyo, 12/4 today, then three more days. */
	static final String TOKYO = "tokyo|35.6812|139.7671|晴れ|45|jp_sunny|北 3 m/s|4|12|jp_sunny|晴れ"
			+ "|5|13|jp_sunnythencloudy|晴れのち曇り|6|11|jp_cloudy|曇り|3|9|jp_rainy|雨";

	/** Writes a forecast file for the replacement service. */
	static Path forecastFile(Path file, String... lines) {
		try {
			return Files.write(file == null ? Files.createTempFile("forecast", ".txt") : file, Arrays.asList(lines));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Gives the device a last-known position from the network provider. */
	static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Whether the image view id shows the drawable's bitmap. */
	static boolean shows(Activity activity, int id, int drawable) {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
		return shown.sameAs(((BitmapDrawable) activity.getResources().getDrawable(drawable)).getBitmap());
	}

	/** The app's "pref" preferences. */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE);
	}

	/** First launch, with the manifest's launcher intent: waits for the seeding, returns the main screen. */
	static WeatherMainActivity firstLaunch() {
		freshStore();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(WeatherMainActivity.class.getName(), launch.getComponent().getClassName());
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
			Field instance = DBOpenHelper.class.getDeclaredField("m_instance");
			instance.setAccessible(true);
			if (instance.get(null) != null) {
				((DBOpenHelper) instance.get(null)).close();
			}
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
