// Stand-in for the Places SDK (not served by any registry): a chosen place.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * Serializable here, while the SDK's Place is Parcelable.
 */
public final class Place implements Serializable {
    public enum Field { LAT_LNG, ADDRESS, ADDRESS_COMPONENTS }

    private final Double latitude, longitude;
    private final String address;
    private final AddressComponents addressComponents;

    public Place(Double latitude, Double longitude, String address, AddressComponents addressComponents) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.addressComponents = addressComponents;
    }

    public LatLng getLatLng() {
        return latitude == null ? null : new LatLng(latitude, longitude);
    }

    public AddressComponents getAddressComponents() {
        return addressComponents;
    }

    @Override
    public String toString() {
        return address;
    }
}
