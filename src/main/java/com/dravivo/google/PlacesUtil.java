/*
 * Opens the full-screen Places autocomplete screen from an activity, initialising the Places SDK
 * if needed and requesting only coordinates, address and address components.
 */
package com.dravivo.google;

import android.app.Activity;
import android.content.Intent;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.dravivo.base.AppController;

import java.util.Arrays;
import java.util.List;

public class PlacesUtil {
    public static void startPlacesWidget(Activity currentActivity, int AUTOCOMPLETE_REQUEST_CODE) {
        // Initialisation runs only when the SDK is not yet set up, using the application context
        // rather than the activity.
        if (!Places.isInitialized()) {
            Places.initialize(AppController.getAppContext(), "YOUR_PLACES_API_KEY");
        }

        // Set the fields to specify which types of place data to return.
        List<com.google.android.libraries.places.api.model.Place.Field> fields = Arrays.asList(
                Place.Field.LAT_LNG,
                Place.Field.ADDRESS,
                Place.Field.ADDRESS_COMPONENTS);

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields)
                .build(currentActivity);
        // The chosen place returns to currentActivity's onActivityResult under this request code,
        // which the caller must match.
        currentActivity.startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
    }
}
