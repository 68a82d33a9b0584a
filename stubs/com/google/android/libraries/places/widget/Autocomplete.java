// Stand-in for the Places SDK (not served by any registry): starts the place search screen and
// reads its result.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.ArrayList;
import java.util.List;

public final class Autocomplete {
    static final String EXTRA_PLACE = "place", EXTRA_STATUS = "status", EXTRA_FIELDS = "fields";

    public static Place getPlaceFromIntent(Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    public static String getStatusFromIntent(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_STATUS);
    }

    public static final class IntentBuilder {
        private final ArrayList<Place.Field> fields;

        /**
         * The mode is ignored here; the SDK uses it to show the search full screen or as an
         * overlay.
         */
        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.fields = new ArrayList<>(fields);
        }

        public Intent build(Context context) {
            return new Intent(context, AutocompleteActivity.class).putExtra(EXTRA_FIELDS, fields);
        }
    }
}
