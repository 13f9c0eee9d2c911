package com.calrevel.Weatherforecast;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The platform geocoder is the host's part: this one answers every position with one Tokyo address. */
@Implements(Geocoder.class)
public class GeocoderShadow {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Address address = new Address(Locale.JAPAN);
		address.setAddressLine(0, "日本");
		address.setAddressLine(1, "〒100-0005");
		address.setAddressLine(2, "東京都千代田区");
		address.setAddressLine(3, "丸の内");
		return Collections.singletonList(address);
	}
}
