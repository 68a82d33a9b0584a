/*
 * Robolectric tests of setting the location from the location search, from the map screen it
 * opens, and from the place search that the map's header opens, with KnownPlacesGeocoder answering
 * place lookups. A backend starts before each test. locationSearch() opens the search from the
 * home screen, mapOf() searches a place and opens its first result on the map, and pickPlace()
 * completes a place search and hands its result back. The tests check which screen comes next, the
 * preferences written and the requests the backend logged.
 */
package com.dravivo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dravivo.Activities.R;
import com.dravivo.AppRun;
import com.dravivo.Utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KnownPlacesGeocoder.class)
public class LocationTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = AppRun.backend();
    }

    /** Starts the app at a served place and opens the location search from the Eat Now tab's location chip. */
    private Activity locationSearch() throws Exception {
        Activity main = AppRun.openHome();
        main.findViewById(R.id.layout_location).performClick();
        return AppRun.launch(AppRun.awaitStarted());
    }

    /** Types a place into the location search, picks the first match and opens it on the map. */
    private Activity mapOf(Activity search, String place) throws Exception {
        ((EditText) search.findViewById(R.id.location_search_et)).setText(place);
        search.findViewById(R.id.location_search_btn).performClick();
        ListView results = search.findViewById(R.id.location_search_list);
        // Waits for the search to return at least one result before picking the first one, at
        // position 0.
        AppRun.waitFor(() -> results.getCount() > 0);
        results.performItemClick(null, 0, 0);
        return AppRun.launch(AppRun.awaitStarted());
    }

    @Test
    public void searchedPlaceSetsTheStoreThatServesIt() throws Exception {
        Activity map = mapOf(locationSearch(), "Indiranagar");
        map.findViewById(R.id.layout_set_location).performClick();
        Intent next = AppRun.awaitStarted();
        assertEquals("com.dravivo.home.activities.MainActivity", next.getComponent().getClassName());
        assertEquals("Indiranagar", Utils.getStringFromPref(map, Utils.areaKey));
        assertEquals("1", Utils.getStringFromPref(map, Utils.storeIdKey));
        // The stored latitude is the one in Indiranagar's row in KnownPlacesGeocoder, written as a
        // string.
        assertEquals("12.9719", Utils.getStringFromPref(map, Utils.KEY_LATITUDE));
    }

    /** Picks a place in the place search that a tap on the map's header opens, and hands it back to the map. */
    static void pickPlace(Activity screen, String place) throws Exception {
        // Must be called after the tap that starts the place search, because the next started
        // intent is taken as the request.
        Intent request = AppRun.awaitStarted();
        Activity places = AppRun.launch(request);
        // The place search's views are reached by their position in the content root: child 0 is
        // the text field, child 1 is the button that starts the search and child 2 is the results
        // list.
        ViewGroup root = (ViewGroup) ((ViewGroup) places.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(place);
        root.getChildAt(1).performClick();
        ListView results = (ListView) root.getChildAt(2);
        AppRun.waitFor(() -> results.getCount() > 0);
        results.performItemClick(null, 0, 0);
        // Robolectric does not pass a finished activity's result back on its own, so the place
        // screen's result code and intent are delivered to the screen for the same request.
        shadowOf(screen).receiveResult(request, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    @Test
    public void unservedPlaceLeadsToTheStaticScreenAndKeepsTheStore() throws Exception {
        Activity map = mapOf(locationSearch(), "Koramangala");
        map.findViewById(R.id.textview_location_header).performClick();
        pickPlace(map, "Connaught");
        map.findViewById(R.id.layout_set_location).performClick();
        Intent next = AppRun.awaitStarted();
        assertEquals("com.dravivo.staticScreen.activities.StaticActivity", next.getComponent().getClassName());
        // The stored area stays Koramangala, the place first opened on the map, after Connaught
        // Place leads to the static screen.
        assertEquals("Koramangala", Utils.getStringFromPref(map, Utils.areaKey));
        assertTrue(backend.log().stream().anyMatch(line -> line.contains("Connaught Place")));
    }

    @Test
    public void newAddressIsSavedWithThePlaceOnTheMap() throws Exception {
        // Unlike the first test, with a user logged in, setting the location opens a bottom sheet
        // for the address details before home is started.
        AppRun.login();
        Activity map = mapOf(locationSearch(), "Indiranagar");
        map.findViewById(R.id.layout_set_location).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.flat_et)).setText("4A");
        ((EditText) sheet.findViewById(R.id.street_et)).setText("100 Feet Road");
        sheet.findViewById(R.id.layout_save_address).performClick();
        Intent next = AppRun.awaitStarted();
        assertEquals("com.dravivo.home.activities.MainActivity", next.getComponent().getClassName());
        assertEquals("502", Utils.getStringFromPref(map, Utils.addressIdKey));
        // The createAddress request must carry the map's coordinates, as strings, taken from
        // Indiranagar's row.
        assertTrue(backend.log().stream().anyMatch(line -> line.contains("createAddress")
                && line.contains("\"latitude\":\"12.9719\"") && line.contains("\"longitude\":\"77.6412\"")));
        assertTrue(Utils.getStringFromPref(map, Utils.displayAreaKey).startsWith("4A, 100 Feet Road, Indiranagar, Bengaluru"));
    }
}
