/*
 * Walks the place-picking flow from the setting screen through the region buttons and the
 * expandable place list. It checks what each screen shows and what the chosen place writes to the
 * "pref" preferences. It then checks that the main screen fetches the saved point from a local
 * ForecastServer. The second test covers the back icons and a region name that has no places.
 */
package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.sun.net.httpserver.HttpServer;

import forecast.ForecastServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {

	/**
	 * Takes the intent that from just started and builds the expected activity with it, so the
	 * intent's extras reach the next screen.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		return Robolectric.buildActivity(expected, Ui.assertOpened(expected, from)).setup().get();
	}

	/**
	 * Adapter groups and children are read as maps whose values are keyed by the adapter's text
	 * keys.
	 */
	private static String text(Object row, String key) {
		return ((Map<?, ?>) row).get(key).toString();
	}

	@Test
	public void choosingAPlaceSavesItsNameAndPointAndOpensTheMainScreen() throws Exception {
		// firstLaunch seeds the places table, so the area screen has rows to list.
		Ui.firstLaunch();
		WeatherSettingActivity setting = Robolectric.setupActivity(WeatherSettingActivity.class);
		Ui.click(setting, "地点を選ぶ");
		SelectPrefecturesActivity regions = next(setting, SelectPrefecturesActivity.class);

		String[] shown = new String[7];
		int[] ids = {R.id.LocationHokkaido, R.id.LocationTohoku, R.id.LocationKanto, R.id.LocationChubu,
				R.id.LocationKinki, R.id.LocationChugokuShikoku, R.id.LocationKyushuOkinawa};
		for (int i = 0; i < ids.length; i++) {
			shown[i] = Ui.text(regions, ids[i]);
		}
		assertEquals("[　北海道, 　東北, 　関東, 　中部, 　近畿, 　中国・四国, 　九州・沖縄]", java.util.Arrays.toString(shown));

		regions.findViewById(R.id.LocationKanto).performClick();
		SelectAreaLocationActivity areas = next(regions, SelectAreaLocationActivity.class);
		assertEquals("関東", Ui.text(areas, R.id.LocationPoint));

		// Each group is paired with the places of that area, in the order of Insert_List.
		ExpandableListView list = (ExpandableListView) areas.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> expected = new ArrayList<String>();
		// Each Insert_List entry splits on "_" into region, prefecture and place. So the expected
		// list holds "prefecture:place" for every 関東 entry, in resource order.
		for (String entry : areas.getResources().getStringArray(R.array.Insert_List)) {
			String[] f = entry.split("_");
			if (f[0].equals("関東")) expected.add(f[1] + ":" + f[2]);
		}
		List<String> listed = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// Child text starts with a full-width space, which substring(1) drops so that it
				// matches the bare place name from Insert_List.
				listed.add(text(adapter.getGroup(g), "parent_text") + ":" + text(adapter.getChild(g, c), "child_text").substring(1));
			}
		}
		assertEquals(expected, listed);
		assertEquals(7, adapter.getGroupCount());

		// Tokyo is the sixth group; its second place is Hachioji.
		list.expandGroup(5);
		// Flat positions count the collapsed groups 0 to 5 as 0 to 5, and expanded group 5's
		// children then start at 6. So 5 + 2 = 7 is its second child, 八王子.
		list.performItemClick(null, 5 + 2, 0);

		// The saved name keeps the leading full-width space, and the saved point is the place's
		// key from the store.
		assertEquals("　八王子", Ui.prefs().getString(WeatherMainActivity.PREF_KEY_WEATHER_LOCATION, null));
		assertEquals("hachioji", Ui.prefs().getString(WeatherMainActivity.PREF_KEY_WEATHER_POINT, null));

		// The main screen asks for the saved point, not for the device position (Tokyo).
		Ui.locate(35.6895, 139.6917);
		// The file holds both places. A fetch by position would show Tokyo's high of 12, while a
		// fetch by the saved point shows Hachioji's high of 10.
		HttpServer server = ForecastServer.start(Ui.forecastFile(null, Ui.TOKYO,
				"hachioji|35.6664|139.3160|雨|90|jp_rainy|南 5 m/s|8|10|jp_rainy|雨|6|9|jp_rainy|雨|5|8|jp_cloudy|曇り|4|9|jp_sunny|晴れ"));
		try {
			WeatherMainActivity main = next(areas, WeatherMainActivity.class);
			// Pumps the main looper until the fetch fills the max temperature view.
			Ui.await(() -> !Ui.text(main, R.id.TodayMaxTemperature).isEmpty());
			assertEquals("　八王子", Ui.text(main, R.id.WeatherPoint));
			assertEquals("10℃", Ui.text(main, R.id.TodayMaxTemperature));
		} finally {
			// Stopping frees port 80 so that the next test can start its own server.
			server.stop(0);
		}
	}

	@Test
	public void iconsGoBackAndAnUnknownRegionOpensTheMainScreen() {
		SelectPrefecturesActivity regions = Robolectric.setupActivity(SelectPrefecturesActivity.class);
		regions.findViewById(R.id.SettingIcon).performClick();
		Ui.assertOpened(WeatherSettingActivity.class, regions);

		Intent hokkaido = new Intent(regions, SelectAreaLocationActivity.class)
				.putExtra(regions.getString(R.string.prefectures_set), "北海道");
		SelectAreaLocationActivity areas = Robolectric.buildActivity(SelectAreaLocationActivity.class, hokkaido).setup().get();
		areas.findViewById(R.id.LocationIcon).performClick();
		Ui.assertOpened(SelectPrefecturesActivity.class, areas);

		Intent unknown = new Intent(regions, SelectAreaLocationActivity.class)
				.putExtra(regions.getString(R.string.prefectures_set), "　北海道");
		SelectAreaLocationActivity none = Robolectric.buildActivity(SelectAreaLocationActivity.class, unknown).setup().get();
		Ui.assertOpened(WeatherMainActivity.class, none);
		assertEquals(0, ((ExpandableListView) none.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());
	}
}
