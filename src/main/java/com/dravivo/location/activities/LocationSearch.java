/*
 * Turns typed place text into coordinates with the platform Geocoder and passes the chosen match
 * to LocationSet. search runs from the button or from the keyboard's search action. It refills two
 * lists that must stay index-aligned: the Address objects and their display strings in the
 * ArrayAdapter. The item click reads both at the same position to build the intent extras.
 */
package com.dravivo.location.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.Activities.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user type a place, lists the matching addresses and opens the chosen one on the map
 * (LocationSet), where the store is looked up.
 */
public class LocationSearch extends AppCompatActivity {
    private EditText searchEt;
    private TextView noResultTv;
    private ArrayAdapter<String> adapter;
    /**
     * Entry i here and entry i of the adapter describe the same match, and the item click relies
     * on that.
     */
    private final List<Address> addresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search);
        searchEt = findViewById(R.id.location_search_et);
        noResultTv = findViewById(R.id.location_search_no_result);
        ListView resultList = findViewById(R.id.location_search_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openLocationSet(addresses.get(position), adapter.getItem(position));
            }
        });
        findViewById(R.id.location_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions lets the
                // EditText handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String query = searchEt.getText().toString().trim();
        // A blank query returns early, so the previous results and the no-result label stay as
        // they were.
        if (query.isEmpty()) {
            return;
        }
        addresses.clear();
        adapter.clear();
        try {
            // Asks for at most 5 matches. getFromLocationName throws IOException when the lookup
            // fails, and the catch then leaves both lists empty.
            List<Address> found = new Geocoder(this, Locale.getDefault()).getFromLocationName(query, 5);
            if (found != null) {
                for (Address address : found) {
                    // Matches without coordinates are dropped because openLocationSet sends both
                    // as extras. The list can therefore show fewer than 5 rows.
                    if (address.hasLatitude() && address.hasLongitude()) {
                        addresses.add(address);
                        adapter.add(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label shows whenever no usable match is left, including after a geocoder failure.
        noResultTv.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openLocationSet(Address address, String addressText) {
        Intent intent = new Intent(this, LocationSet.class);
        intent.putExtra("KEY_ADDRESS", addressText);
        intent.putExtra("KEY_SELECTED_AREA", address.getSubLocality());
        intent.putExtra("KEY_LATITUDE", address.getLatitude());
        intent.putExtra("KEY_LONGITUDE", address.getLongitude());
        startActivity(intent);
    }
}
