package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherSettingActivityTest {

	@Test
	public void showsTheSavedPlaceName() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof AdcApplication);
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putString(WeatherSettingActivity.PREF_KEY_WEATHER_LOCATION, "　札幌").commit();

		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);

		assertEquals("　札幌", ((TextView) activity.findViewById(R.id.WeatherPoint)).getText().toString());
	}

	@Test
	public void useThePositionSavesWeatherTypeAndOpensTheMainScreen() {
		Ui.prefs().edit().putString(WeatherSettingActivity.PREF_KEY_WEATHER_LOCATION, "　札幌").commit();
		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);

		Ui.click(activity, "現在地を使う");

		assertEquals("現在地", Ui.prefs().getString(WeatherSettingActivity.PREF_KEY_WEATHER_LOCATION, null));
		Ui.assertOpened(WeatherMainActivity.class, activity);
	}

	@Test
	public void backOpensTheMainScreen() {
		WeatherSettingActivity activity = Robolectric.setupActivity(WeatherSettingActivity.class);
		Ui.click(activity, "戻る");
		Ui.assertOpened(WeatherMainActivity.class, activity);
	}

	@Test
	public void optionsMenuOpensThePortalAndTheFeedbackMail() {
		WeatherMainActivityTest.checkOptionsMenu(Robolectric.setupActivity(WeatherSettingActivity.class));
	}
}
