/*
 * A Robolectric shadow of Geocoder that answers both coordinate and name lookups from a fixed
 * table of three places, returning one Address for each matching row.
 */
package com.dravivo.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Android's Geocoder for the tests: knows a few places, by name and by nearness (within 3 km). */
@Implements(Geocoder.class)
public class KnownPlacesGeocoder {

    /**
     * Columns are area, city, state, postal code, latitude and longitude; address() and both
     * lookups read them by index.
     */
    private static final Object[][] PLACES = {
            {"Koramangala", "Bengaluru", "Karnataka", "560034", 12.9352, 77.6245},
            {"Indiranagar", "Bengaluru", "Karnataka", "560038", 12.9719, 77.6412},
            {"Connaught Place", "New Delhi", "Delhi", "110001", 28.61, 77.20},
    };

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            // A place matches when both coordinates are within 0.03 degrees, a box rather than a
            // true distance. For example, 12.9352, 77.6245 matches Koramangala only, since
            // Indiranagar's latitude differs by 0.0367.
            if (Math.abs((double) place[4] - latitude) < 0.03 && Math.abs((double) place[5] - longitude) < 0.03) {
                found.add(address(place));
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            // A case-insensitive substring match on the area name, so "Connaught" finds "Connaught
            // Place".
            if (((String) place[0]).toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT))) {
                found.add(address(place));
            }
        }
        return found;
    }

    private static Address address(Object[] place) {
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality((String) place[0]);
        address.setLocality((String) place[1]);
        address.setAdminArea((String) place[2]);
        address.setPostalCode((String) place[3]);
        address.setCountryName("India");
        address.setLatitude((double) place[4]);
        address.setLongitude((double) place[5]);
        // Koramangala's row gives "Koramangala, Bengaluru, Karnataka 560034, India".
        address.setAddressLine(0, place[0] + ", " + place[1] + ", " + place[2] + " " + place[3] + ", India");
        return address;
    }
}
