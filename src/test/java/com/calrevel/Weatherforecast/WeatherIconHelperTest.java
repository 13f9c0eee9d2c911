/*
 * Checks WeatherIconHelper's mapping from icon name to bitmap. It reflects over every string
 * resource whose name starts with icon_jp_ and pairs each with the drawable of the same name less
 * "icon_". It then compares the helper's bitmap with that drawable pixel by pixel through sameAs.
 * An unknown name must give the jp_unknown bitmap.
 */
package com.calrevel.Weatherforecast;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.calrevel.Weatherforecast.helper.WeatherIconHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherIconHelperTest {

	private static Bitmap drawable(Context context, int id) {
		return ((BitmapDrawable) context.getResources().getDrawable(id)).getBitmap();
	}

	@Test
	public void eachIconNameGivesItsOwnDrawableAndAnUnknownNameGivesJpUnknown() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		WeatherIconHelper helper = new WeatherIconHelper(context);
		int checked = 0;
		for (Field name : R.string.class.getFields()) {
			if (!name.getName().startsWith("icon_jp_")) continue;
			// For example, the string icon_jp_sunny pairs with drawable jp_sunny, and the string's
			// value is what the helper receives.
			int drawable = R.drawable.class.getField(name.getName().substring("icon_".length())).getInt(null);
			Bitmap shown = helper.Get_Weather_Icon(context, context.getString(name.getInt(null)));
			assertTrue(name.getName(), shown.sameAs(drawable(context, drawable)));
			assertTrue(name.getName(), !shown.sameAs(drawable(context, R.drawable.jp_unknown)));
			checked++;
		}
		// Pins the number of icon strings at 28, so adding or removing one must change this count.
		assertTrue(checked == 28);
		// A name with no icon falls back to the jp_unknown bitmap.
		assertTrue(helper.Get_Weather_Icon(context, "ERROR").sameAs(drawable(context, R.drawable.jp_unknown)));
	}
}
