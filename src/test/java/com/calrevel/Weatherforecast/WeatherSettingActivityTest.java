/*
 * Checks WeatherSettingActivity. It shows the saved place name, or in position mode either the
 * geocoded name or an error when there is no position. Its buttons either switch to position mode
 * or go back, and both open the main screen. The options-menu check is shared with the main
 * screen's test.
 */
package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingActivityTest {

	@Test
	public void showsTheSavedPlaceName() {
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric builds the application class that the manifest names.
		assertTrue(app instanceof AdcApplication);
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putString(WeatherSettingActivity.PREF_KEY_WEATHER_LOCATION, "　札幌").commit();

		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);

		assertEquals("　札幌", Ui.text(activity, R.id.WeatherPoint));
	}

	@Test
	@Config(shadows = GeocoderShadow.class)
	public void positionModeShowsTheGeocodedNameOrTheErrorWithoutAPosition() {
		// With nothing saved and no position, the screen shows the fetch error.
		WeatherSettingActivity unplaced = Robolectric.setupActivity(WeatherSettingActivity.class);
		assertEquals("データを取得できませんでした", Ui.text(unplaced, R.id.WeatherPoint));

		Ui.locate(35.6895, 139.6917);
		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);
		// Geocoding finishes off the main thread, so the test waits for GeocoderShadow's Tokyo
		// address to appear.
		Ui.await(() -> Ui.text(activity, R.id.WeatherPoint).equals("東京都千代田区丸の内"));
	}

	@Test
	public void useThePositionSavesWeatherTypeAndOpensTheMainScreen() {
		Ui.prefs().edit().putString(WeatherSettingActivity.PREF_KEY_WEATHER_LOCATION, "　札幌").commit();
		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);

		// This replaces the saved place name with "現在地", which marks position mode.
		Ui.click(activity, "現在地を使う");

		assertEquals("現在地", Ui.prefs().getString(WeatherSettingActivity.PREF_KEY_WEATHER_LOCATION, null));
		Ui.assertOpened(WeatherMainActivity.class, activity);
	}

	@Test
	public void backOpensTheMainScreen() {
		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);
		// Back does not finish silently; it starts the main screen.
		Ui.click(activity, "戻る");
		Ui.assertOpened(WeatherMainActivity.class, activity);
	}

	@Test
	public void optionsMenuOpensThePortalAndTheFeedbackMail() {
		WeatherMainActivityTest.checkOptionsMenu(Robolectric.setupActivity(WeatherSettingActivity.class));
	}
}
