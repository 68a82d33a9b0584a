/*
 * Shows a three-column grid of store locations fetched through the presenter, with the saved area
 * name above it. onCreate finds the views, creates the presenter with this activity as its view
 * and requests the data at once; results come back through the view callbacks below. Tapping
 * either location layout leaves this screen for the location search screen.
 */
package com.dravivo.staticScreen.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Utils.DialogUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.location.activities.LocationSearch;
import com.dravivo.staticScreen.adapters.CityAdapter;
import com.dravivo.staticScreen.models.location.City;
import com.dravivo.staticScreen.models.location.LocationResponse;
import com.dravivo.staticScreen.presenters.StaticScreenPresenter;
import com.dravivo.staticScreen.presenters.StaticScreenPresenterImpl;
import com.dravivo.staticScreen.views.StaticScreenView;

import java.util.List;

public class StaticActivity extends AppCompatActivity implements StaticScreenView {


    RecyclerView recycler_view_city;
    LinearLayout layout_try_another_location, layout_location;
    private StaticScreenPresenter staticScreenPresenter;
    TextView textview_location;
    /**
     * Loading dialog created by showLoadingDialogView and passed to DialogUtils by
     * hideLoadingDialogView; it is null until a show call has run.
     */
    private Dialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_static);

        recycler_view_city = findViewById(R.id.recycler_view_city);
        layout_try_another_location = findViewById(R.id.layout_try_another_location);
        layout_location = findViewById(R.id.layout_location);
        textview_location = findViewById(R.id.textview_location);

        // The presenter must exist before the request, because getStaticScreen shows the loading
        // dialog through this view before it starts the network call.
        staticScreenPresenter = new StaticScreenPresenterImpl(this);
        staticScreenPresenter.getStaticScreen();

        layout_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryAnotherLocation();
            }
        });

        layout_try_another_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tryAnotherLocation();
            }
        });

        // A failure reading the saved area name is only logged, so the screen still opens with the
        // label's layout text.
        try {
            textview_location.setText(Utils.getStringFromPref(StaticActivity.this, Utils.displayAreaKeyForStatic));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Finishing after starting the search screen removes this screen from the back stack, so going
     * back from search does not return here.
     */
    private void tryAnotherLocation() {
        Intent intent_landing = new Intent(StaticActivity.this, LocationSearch.class);
        startActivity(intent_landing);
        finish();
    }


    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String message) {

    }

    @Override
    public void notifyViewOnFailure(String message) {

    }

    @Override
    public void showLocations(LocationResponse locationResponse) {
        // A null response, a null city list or an empty list leaves the grid without an adapter,
        // so nothing is shown.
        if (locationResponse == null || locationResponse.getCity() == null || locationResponse.getCity().size() <= 0) {
        } else {
            setRecylerView(locationResponse.getCity());
        }
    }


    /**
     * Replaces both layout manager and adapter on each call, so a later result swaps the grid
     * contents rather than adding to them.
     */
    private void setRecylerView(List<City> cities) {
        recycler_view_city.setLayoutManager(new GridLayoutManager(StaticActivity.this, 3));
        CityAdapter cityAdapter = new CityAdapter(StaticActivity.this, cities);
        recycler_view_city.setAdapter(cityAdapter);

    }

    @Override
    public void hideLoadingDialogView(String message) {
        // Dismissal errors are logged and swallowed so a dialog problem cannot crash the screen.
        try{
            DialogUtils.hideDialog(pDialog);
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void showLoadingDialogView() {
        try {
            pDialog = DialogUtils.showLoadingDialog(StaticActivity.this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
