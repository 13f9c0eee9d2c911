/*
 * Drives WeatherMainActivity against a local ForecastServer. The server starts before each test on
 * a temp file holding Osaka, Tokyo and Naha lines and stops after it. Tests set the device's
 * last-known position and any saved place before firstLaunch. They then pump the main looper with
 * Ui.await until the worker's reply reaches the views. The options-menu check is static so that
 * the setting screen's test can reuse it.
 */
package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.calrevel.Weatherforecast.helper.DBOpenHelper;
import com.sun.net.httpserver.HttpServer;

import forecast.ForecastServer;

import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainActivityTest {

	/**
	 * The current condition field is empty and the icon is jp_unknown; the test below expects
	 * placeholders for today's panel.
	 */
	private static final String NAHA_WITHOUT_CURRENT = "naha|26.2124|127.6809||70|jp_unknown|南 4 m/s"
			+ "|17|22|jp_sunny|晴れ|18|23|jp_sunnysometimesrainy|晴れ時々雨|18|22|jp_rainy|雨|17|21|jp_cloudy|曇り";
	private static final String OSAKA = "osaka|34.6937|135.5023|曇り|60|jp_cloudy|西 2 m/s"
			+ "|5|11|jp_cloudysometimessunny|曇り時々晴れ|6|12|jp_sunny|晴れ|4|10|jp_cloudythenrainy|曇りのち雨|5|12|jp_sunny|晴れ";

	private Path forecast;
	private HttpServer server;

	@Before
	public void startForecastService() throws Exception {
		// The file is read anew for each request, so a test can rewrite it mid-run (see the reload
		// test).
		forecast = Ui.forecastFile(null, OSAKA, Ui.TOKYO, NAHA_WITHOUT_CURRENT);
		server = ForecastServer.start(forecast);
	}

	@After
	public void stopForecastService() {
		server.stop(0);
	}

	/**
	 * Formats today plus later days with Locale.US, so expected day names are English
	 * abbreviations.
	 */
	private static String day(int later, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, later);
		return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
	}

	/**
	 * Joins the three temperature views, for example "12℃" + "/" + "4℃".
	 */
	private static void assertMainPanel(WeatherMainActivity main, String temperatures, String wind, String humidity, int icon) {
		assertEquals(temperatures, Ui.text(main, R.id.TodayMaxTemperature) + Ui.text(main, R.id.TodaySlashTemperature)
				+ Ui.text(main, R.id.TodayMinTemperature));
		assertEquals(wind, Ui.text(main, R.id.TodayWindSpeed));
		assertEquals(humidity, Ui.text(main, R.id.TodayHumidity));
		assertTrue(Ui.shows(main, R.id.WeatherIcon, icon));
	}

	@Test
	@Config(shadows = GeocoderShadow.class)
	public void showsTheForecastForTheDevicePosition() throws Exception {
		// This position is nearest Tokyo. The squared degree distance is about 0.0083² + 0.0754² ≈
		// 0.0058, against about 18.5 for Osaka.
		Ui.locate(35.6895, 139.6917);
		WeatherMainActivity main = Ui.firstLaunch();
		Ui.await(() -> !Ui.text(main, R.id.TodayMaxTemperature).isEmpty());

		assertEquals(day(0, "yyyy/M/d EEE"), Ui.text(main, R.id.TodayDate));
		assertEquals("東京都千代田区丸の内", Ui.text(main, R.id.WeatherPoint));
		// From TOKYO: humidity 45, wind 北 3 m/s, and today's low 4 and high 12, shown high first.
		assertMainPanel(main, "12℃/4℃", "風： 北 3 m/s", "湿度： 45％", R.drawable.jp_sunny);

		int[][] rows = {
			{R.id.TodayLater_Date, R.id.TodayLater_weatherIcon, R.id.TodaySubMaxTemperature, R.id.TodaySlashSubTemperature, R.id.TodaySubMinTemperature},
			{R.id.OnedayLater_Date, R.id.OnedayLater_weatherIcon, R.id.OnedaySubMaxTemperature, R.id.OnedaySlashTemperature, R.id.OnedaySubMinTemperature},
			{R.id.TwodayLater_Date, R.id.TwodayLater_weatherIcon, R.id.TwodaySubMaxTemperature, R.id.TwodaySlashTemperature, R.id.TwodaySubMinTemperature},
			{R.id.ThreedayLater_Date, R.id.ThreedayLater_weatherIcon, R.id.ThreedaySubMaxTemperature, R.id.ThreedaySlashTemperature, R.id.ThreedaySubMinTemperature}};
		// The TOKYO day pairs (4,12), (5,13), (6,11) and (3,9) are shown as high/low.
		String[] temperatures = {"12℃/4℃", "13℃/5℃", "11℃/6℃", "9℃/3℃"};
		int[] icons = {R.drawable.jp_sunny, R.drawable.jp_sunnythencloudy, R.drawable.jp_cloudy, R.drawable.jp_rainy};
		for (int d = 0; d < 4; d++) {
			assertEquals(day(d, "MM/dd EEE"), Ui.text(main, rows[d][0]));
			assertTrue(Ui.shows(main, rows[d][1], icons[d]));
			assertEquals(temperatures[d], Ui.text(main, rows[d][2]) + Ui.text(main, rows[d][3]) + Ui.text(main, rows[d][4]));
		}

		assertTrue(Ui.text(main, R.id.CurrentTime).matches("\\d\\d:\\d\\d"));
		String second = Ui.text(main, R.id.CurrentSecond);
		assertTrue(second.matches(":\\d\\d"));
		// Real time passes so the clock reads a new second, and idling the looper a simulated
		// second lets the clock's update run.
		Thread.sleep(1100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNotEquals(second, Ui.text(main, R.id.CurrentSecond));
	}

	@Test
	public void withoutAPositionTheErrorLayoutShowsWithDateAndClock() {
		// With no last-known position, the error layout replaces the forecast views, so the max
		// temperature view does not exist.
		WeatherMainActivity main = Ui.firstLaunch();

		assertEquals("現在地を取得できません", Ui.text(main, R.id.WeatherPoint));
		assertNull(main.findViewById(R.id.TodayMaxTemperature));
		assertEquals(day(0, "yyyy/M/d EEE"), Ui.text(main, R.id.TodayDate));
		assertTrue(Ui.text(main, R.id.CurrentTime).matches("\\d\\d:\\d\\d"));
	}

	@Test
	public void systemSettingOpensTheLocationSettings() {
		WeatherMainActivity main = Ui.firstLaunch();
		Ui.click(main, "位置情報の設定");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void aReplyWithoutCurrentConditionShowsPlaceholdersAndTheDays() {
		// A saved point takes precedence over the device position that is also set below.
		Ui.prefs().edit().putString(WeatherMainActivity.PREF_KEY_WEATHER_LOCATION, "　那覇")
				.putString(WeatherMainActivity.PREF_KEY_WEATHER_POINT, "naha").commit();
		Ui.locate(35.6895, 139.6917);
		WeatherMainActivity main = Ui.firstLaunch();
		Ui.await(() -> !Ui.text(main, R.id.TodayMaxTemperature).isEmpty());

		assertEquals("　那覇", Ui.text(main, R.id.WeatherPoint));
		assertMainPanel(main, "-℃/-℃", "風： -", "湿度： -％", R.drawable.jp_unknown);
		assertEquals("21℃", Ui.text(main, R.id.ThreedaySubMaxTemperature));
		assertTrue(Ui.shows(main, R.id.OnedayLater_weatherIcon, R.drawable.jp_sunnysometimesrainy));
	}

	@Test
	public void reloadFetchesAgainOrShowsTheErrorWhenThePositionIsGone() {
		Ui.locate(35.6895, 139.6917);
		WeatherMainActivity main = Ui.firstLaunch();
		Ui.await(() -> Ui.text(main, R.id.TodayMaxTemperature).equals("12℃"));

		// Rewrites the same file, so the next request gets low 7 and high 15.
		Ui.forecastFile(forecast, Ui.TOKYO.replace("|4|12|", "|7|15|"));
		Ui.click(main, "再読込");
		Ui.await(() -> Ui.text(main, R.id.TodayMaxTemperature).equals("15℃"));
		assertEquals("7℃", Ui.text(main, R.id.TodayMinTemperature));

		// After the network provider's position is cleared, reload shows the error at once, with
		// no wait.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		Ui.click(main, "再読込");
		assertEquals("現在地を取得できません", Ui.text(main, R.id.WeatherPoint));
		assertNull(main.findViewById(R.id.TodayMaxTemperature));
	}

	@Test
	public void aFailedFetchShowsTheErrorAndClosesTheSpinner() {
		// "nowhere" matches no line, so the server answers 404.
		Ui.prefs().edit().putString(WeatherMainActivity.PREF_KEY_WEATHER_LOCATION, "　那覇")
				.putString(WeatherMainActivity.PREF_KEY_WEATHER_POINT, "nowhere").commit();
		Ui.locate(35.6895, 139.6917);
		WeatherMainActivity main = Ui.firstLaunch();

		// Waits until the progress dialog closes after the failure.
		Ui.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("データを取得できませんでした", Ui.text(main, R.id.WeatherPoint));
	}

	/**
	 * Counts the rows of the places table through the shared helper.
	 */
	private static long places() {
		return DatabaseUtils.queryNumEntries(
				DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "AppclubSimpleWeather");
	}

	@Test
	public void firstLaunchSeedsThePlacesOnce() {
		Ui.firstLaunch();
		int entries = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Insert_List).length;
		// Seeding inserts exactly one row per Insert_List entry.
		assertEquals(entries, places());

		// A second launch, with the seeding flag already set, must leave the count unchanged.
		Robolectric.setupActivity(WeatherMainActivity.class);
		Ui.await(() -> true);
		assertEquals(entries, places());
	}

	/** Portal opens protal_url; feedback asks, and only Yes opens a mail to feed_add. */
	static void checkOptionsMenu(android.app.Activity activity) {
		// Menu item 0 is the portal link, and item 1 is feedback.
		shadowOf(activity).clickMenuItem(0);
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals(Uri.parse("https://www.example.com/"), portal.getData());

		shadowOf(activity).clickMenuItem(1);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Choosing No on the question starts no activity.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity).clickMenuItem(1);
		ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Choosing Yes starts a SENDTO mail with the support subject.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
		assertEquals("[天気予報]Support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void optionsMenuOpensThePortalAndTheFeedbackMail() {
		checkOptionsMenu(Robolectric.setupActivity(WeatherMainActivity.class));
	}
}
