// Stand-in for the Places SDK's search screen (not served by any registry): looks the typed text up
// with Android's Geocoder and returns the chosen place.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = RESULT_FIRST_USER + 1;

    private final List<Address> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText query = new EditText(this);
        query.setHint(android.R.string.search_go);
        query.setSingleLine();
        Button search = new Button(this);
        search.setText(android.R.string.search_go);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(query);
        root.addView(search);
        root.addView(list);
        setContentView(root);
        // Searches only when the button is tapped, unlike the SDK's screen, which suggests places
        // while the user types.
        search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                search(query.getText().toString().trim());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(found.get(position));
            }
        });
    }

    private void search(final String text) {
        if (text.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    final List<Address> addresses = new Geocoder(AutocompleteActivity.this).getFromLocationName(text, 5);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            found.clear();
                            adapter.clear();
                            if (addresses != null) {
                                for (Address address : addresses) {
                                    found.add(address);
                                    adapter.add(addressText(address));
                                }
                            }
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The status is carried as a message string here, where the SDK's
                            // result holds a Status object.
                            setResult(RESULT_ERROR, new Intent().putExtra(Autocomplete.EXTRA_STATUS, String.valueOf(e.getMessage())));
                            finish();
                        }
                    });
                }
            }
        }).start();
    }

    private void choose(Address address) {
        List<?> fields = (List<?>) getIntent().getSerializableExtra(Autocomplete.EXTRA_FIELDS);
        boolean latLng = fields == null || fields.contains(Place.Field.LAT_LNG);
        List<AddressComponent> parts = new ArrayList<>();
        add(parts, address.getSubLocality(), "sublocality_level_1", "sublocality", "political");
        add(parts, address.getThoroughfare(), "route");
        add(parts, address.getLocality(), "locality", "political");
        add(parts, address.getSubAdminArea(), "administrative_area_level_2", "political");
        add(parts, address.getAdminArea(), "administrative_area_level_1", "political");
        add(parts, address.getCountryName(), "country", "political");
        add(parts, address.getPostalCode(), "postal_code");
        Place place = new Place(latLng ? address.getLatitude() : null, latLng ? address.getLongitude() : null,
                fields == null || fields.contains(Place.Field.ADDRESS) ? addressText(address) : null,
                fields == null || fields.contains(Place.Field.ADDRESS_COMPONENTS) ? new AddressComponents(parts) : null);
        setResult(RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        finish();
    }

    private static void add(List<AddressComponent> parts, String name, String... types) {
        if (name != null && !name.isEmpty()) {
            // Components carry no short name here, unlike the SDK's AddressComponent, which has
            // one.
            parts.add(new AddressComponent(name, new ArrayList<>(Arrays.asList(types))));
        }
    }

    private static String addressText(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
        }
        return text.length() > 0 ? text.toString() : String.valueOf(address.getFeatureName());
    }
}
