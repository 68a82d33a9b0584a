package com.dravivo.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dravivo.Utils.Utils;
import com.dravivo.location.activities.LocationSet;

/**
 * Asks the user to choose a location on the map, with a notice when the extra "not_serving" is 1
 * (the current location is not served).
 */
public class LocationSelection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        findViewById(R.id.location_selection_not_serving).setVisibility(getIntent().getIntExtra("not_serving", 0) == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.location_selection_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the saved location; the map's header opens the place search.
                Intent intent = new Intent(LocationSelection.this, LocationSet.class);
                intent.putExtra("KEY_ADDRESS", Utils.getStringFromPref(LocationSelection.this, Utils.displayAreaKey));
                intent.putExtra("KEY_SELECTED_AREA", Utils.getStringFromPref(LocationSelection.this, Utils.areaKey));
                intent.putExtra("KEY_LATITUDE", savedCoordinate(Utils.KEY_LATITUDE));
                intent.putExtra("KEY_LONGITUDE", savedCoordinate(Utils.KEY_LONGITUDE));
                startActivity(intent);
            }
        });
    }

    private double savedCoordinate(String key) {
        try {
            return Double.parseDouble(Utils.getStringFromPref(this, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
