/*
 * Robolectric tests of choosing a delivery address at checkout and of editing one in the address
 * book, with Geocoder replaced by KnownPlacesGeocoder. Before each test the backend starts, the
 * device is placed at the Koramangala coordinates of that geocoder's table, the user logs in and
 * the splash screen runs. The intent the splash screen starts is kept in main and relaunched by
 * each flow. requested() searches the backend's log for a request. The address book's controller
 * is kept in book so a test can pause and resume it before reading its rows.
 */
package com.dravivo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Activities.SplashActivity;
import com.dravivo.AppRun;
import com.dravivo.Utils.UserCartInfo;
import com.dravivo.Utils.Utils;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.profile.activities.AddressSelectionEdit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KnownPlacesGeocoder.class)
public class AddressTest {

    private Backend backend;
    private Intent main;
    private ActivityController<AddressSelectionEdit> book;

    @Before
    public void startApp() throws Exception {
        backend = AppRun.backend();
        AppRun.placeDevice(12.9352, 77.6245);
        AppRun.login();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        main = AppRun.awaitStarted();
    }

    private boolean requested(String opcode) {
        // Matches the opcode as it appears in a compact JSON body, such as "opcode":"listAddress",
        // with no spaces around the colon.
        return backend.log().stream().anyMatch(line -> line.contains("\"opcode\":\"" + opcode + "\""));
    }

    /** Opens the address book from the profile tab, then the edit screen of its first address. */
    private Activity editFirstAddress() throws Exception {
        Activity home = AppRun.launch(main);
        ((ViewGroup) home.findViewById(R.id.bottom_navigation)).getChildAt(3).performClick();
        AppRun.waitFor(() -> home.findViewById(R.id.address_book_btn) != null);
        home.findViewById(R.id.address_book_btn).performClick();
        // Built with a controller rather than launched, so it can be paused and resumed after the
        // edit screen finishes.
        book = Robolectric.buildActivity(AddressSelectionEdit.class, AppRun.awaitStarted()).setup();
        RecyclerView rows = book.get().findViewById(R.id.address_rv);
        AppRun.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.imageview_address_edit).performClick();
        return AppRun.launch(AppRun.awaitStarted());
    }

    @Test
    public void addressChosenAtCheckoutIsTheOneDeliveredTo() throws Exception {
        // The cart is filled directly with one item, so the cart screen has something to check
        // out.
        UserCartInfo.getInstance().addCartInfoProducts(new JSONObject().put("product_id", "1001")
                .put("name", "Paneer Dum Biryani").put("price", "220").put("qty", "1").put("dishtype", "Vegetarian"));
        Utils.startCartScreen(AppRun.launch(main));
        ActivityController<CartActivity> cart = Robolectric.buildActivity(CartActivity.class, AppRun.awaitStarted()).setup();
        // The address list must have been requested before the address layout is tapped.
        AppRun.waitFor(() -> requested("listAddress"));
        Intent[] started = new Intent[1];
        // Each poll taps the address layout again and takes the next started intent, stopping once
        // one targets a class whose name ends in AddressSelection. The intent is carried out
        // through a one-element array because a lambda can only capture effectively final locals.
        AppRun.waitFor(() -> {
            cart.get().findViewById(R.id.layout_address_add).performClick();
            started[0] = AppRun.nextStarted();
            return started[0].getComponent().getClassName().endsWith("AddressSelection");
        });
        Activity choose = AppRun.launch(started[0]);
        RecyclerView rows = choose.findViewById(R.id.address_rv);
        AppRun.waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.layout_main).performClick();
        choose.findViewById(R.id.layout_continue_with_this_address).performClick();
        assertTrue(choose.isFinishing());
        // Continuing with the first row saves its id, 501, in the preferences and closes the
        // chooser.
        assertEquals("501", Utils.getStringFromPref(choose, Utils.addressIdKey));
        // The cart is paused and resumed before its address line is read, so it can show the
        // address saved while it was in the background.
        cart.pause().resume();
        String shown = ((TextView) cart.get().findViewById(R.id.txt_address)).getText().toString();
        assertTrue(shown, shown.startsWith("12B, 5th Cross, 1st Block"));
    }

    @Test
    public void addressBookEditMovesTheAddressToAnotherAreaOfItsCity() throws Exception {
        Activity edit = editFirstAddress();
        edit.findViewById(R.id.area_et).performClick();
        LocationTest.pickPlace(edit, "Indiranagar");
        EditText area = edit.findViewById(R.id.area_et);
        AppRun.waitFor(() -> area.getText().toString().startsWith("Indiranagar"));
        ((EditText) edit.findViewById(R.id.address_et)).setText("12th Main");
        edit.findViewById(R.id.add_address_btn).performClick();
        assertTrue(AppRun.waitFor(edit::isFinishing));
        book.pause().resume();
        RecyclerView rows = book.get().findViewById(R.id.address_rv);
        // shown() returns an empty string while the list has no rows, so the wait keeps polling
        // instead of failing.
        AppRun.waitFor(() -> shown(rows, R.id.address_city).startsWith("Indiranagar"));
        assertEquals("Indiranagar, Bengaluru, Karnataka, India, 560034", shown(rows, R.id.address_city));
        // The flat part, 12B, is kept, and only the street part is replaced by the typed 12th
        // Main.
        assertEquals("12B, 12th Main", shown(rows, R.id.address));
    }

    private static String shown(RecyclerView rows, int id) {
        // Reads the given field of the first row only.
        return rows.getChildCount() == 0 ? "" : ((TextView) rows.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void emptyAddressFieldIsNotSaved() throws Exception {
        Activity edit = editFirstAddress();
        ((EditText) edit.findViewById(R.id.address_et)).setText("");
        edit.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Please enter address", ShadowToast.getTextOfLatestToast());
        // The toast must come without the screen closing and without any updateAddress request
        // reaching the backend.
        assertFalse(edit.isFinishing());
        assertFalse(requested("updateAddress"));
    }
}
