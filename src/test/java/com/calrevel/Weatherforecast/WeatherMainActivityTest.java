package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Looper;

import com.calrevel.Weatherforecast.helper.DBOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherMainActivityTest {

	private static long places() {
		return DatabaseUtils.queryNumEntries(
				DBOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getReadableDatabase(), "AppclubSimpleWeather");
	}

	@Test
	public void firstLaunchSeedsThePlacesOnce() {
		Ui.firstLaunch();
		int entries = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Insert_List).length;
		assertEquals(entries, places());

		Robolectric.setupActivity(WeatherMainActivity.class);
		Ui.await(() -> true);
		assertEquals(entries, places());
	}

	/** Portal opens protal_url; feedback asks, and only Yes opens a mail to feed_add. */
	static void checkOptionsMenu(android.app.Activity activity) {
		shadowOf(activity).clickMenuItem(0);
		Intent portal = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertEquals(Uri.parse("https://www.example.com/"), portal.getData());

		shadowOf(activity).clickMenuItem(1);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(activity).clickMenuItem(1);
		ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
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
