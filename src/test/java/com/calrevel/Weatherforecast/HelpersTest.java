/*
 * Exercises MainStore and NetworkHelper directly on the Robolectric application context. The store
 * tests first drop the process-wide DBOpenHelper so that the places table starts empty. They then
 * add rows and read them back by region, by prefecture and by place. The network test moves the
 * connectivity and last-known-location shadows through their states and checks the result after
 * each change.
 */
package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.calrevel.Weatherforecast.helper.MainStore;
import com.calrevel.Weatherforecast.helper.NetworkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void storeGivesEachAreaAndPlaceOnceInInsertOrderAndLooksUpPoints() {
		// Without this reset, rows that an earlier test inserted through the shared helper would
		// show up in these lookups.
		Ui.freshStore();
		MainStore store = new MainStore(RuntimeEnvironment.getApplication());
		store.add("関東", "東京都", "東京", "tokyo");
		store.add("関東", "東京都", "八王子", "hachioji");
		store.add("関東", "神奈川県", "横浜", "yokohama");
		store.add("近畿", "大阪府", "大阪", "osaka");

		// 東京都 was added twice but is listed once, and the order follows first insertion, not
		// sorting.
		assertArrayEquals(new String[] {"東京都", "神奈川県"}, store.Get_Prefectures_Data("関東"));
		assertArrayEquals(new String[] {"東京", "八王子"}, store.Get_Area_Data("東京都"));
		// An area or prefecture with no rows gives an empty array rather than null, and an unknown
		// place gives "" (see the last assertion).
		assertEquals(0, store.Get_Prefectures_Data("九州・沖縄").length);
		assertEquals(0, store.Get_Area_Data("沖縄県").length);
		assertEquals("hachioji", store.Get_Point_Data("八王子"));
		assertEquals("", store.Get_Point_Data("那覇"));
	}

	@Test
	public void closingOneStoreLeavesTheSharedDatabaseOpenForAnother() {
		Ui.freshStore();
		MainStore first = new MainStore(RuntimeEnvironment.getApplication());
		MainStore second = new MainStore(RuntimeEnvironment.getApplication());
		second.add("関東", "東京都", "東京", "tokyo");

		// Both stores sit on the same application and so on one shared helper, so closing the
		// first must not close the database that the second still reads.
		first.close();
		assertEquals("tokyo", second.Get_Point_Data("東京"));
	}

	@Test
	public void networkCheckNeedsANetworkAndALastKnownPositionFromEitherProvider() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		NetworkHelper helper = new NetworkHelper(context);

		// No provider has a last-known position yet, so the check fails. After the GPS fix it
		// passes on the shadow's default network state, so either provider's position is enough.
		assertFalse(helper.Check_Network(cm, lm));
		Location gps = new Location(LocationManager.GPS_PROVIDER);
		gps.setLatitude(35.0);
		gps.setLongitude(135.0);
		shadowOf(lm).simulateLocation(gps);
		assertTrue(helper.Check_Network(cm, lm));

		// With no active network the check fails again, even though a position is known.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(helper.Check_Network(cm, lm));
	}
}
