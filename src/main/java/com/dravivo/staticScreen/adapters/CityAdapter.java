/*
 * Lists the served cities, one row_city view per entry, taking names from the City list passed in.
 * A tap on a row stores that city under Utils.cityKey, starts LocationSearch and finishes the
 * hosting activity when the context is one. The adapter keeps the caller's list reference, so
 * later changes to it show only after the adapter is notified.
 */
package com.dravivo.staticScreen.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Utils.Utils;
import com.dravivo.location.activities.LocationSearch;
import com.dravivo.staticScreen.models.location.City;

import java.util.List;

/**
 * Grid of the served cities. Tapping one keeps it as the chosen city and goes on to location
 * search, closing the "not serving" screen as its other links do.
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> {
    Context context;
    List<City> cities;

    public CityAdapter(Context context, List<City> cities) {
        this.context = context;
        this.cities = cities;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(context).inflate(R.layout.row_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        // The name is read once per bind and captured as final, so the listener stores the name of
        // the row as bound, not the holder's later position.
        final String cityName = cities.get(position).getCityName();
        holder.cityTv.setText(cityName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city is saved before the next screen starts, so the value is already stored
                // when that screen opens.
                Utils.saveStringToPref(context, Utils.cityKey, cityName);
                context.startActivity(new Intent(context, LocationSearch.class));
                // Finishing happens only for an Activity context, which removes this screen from
                // the back stack. Any other context type leaves it open.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null. An empty list shows no rows.
        return cities.size();
    }

    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityTv;

        CityViewHolder(View view) {
            super(view);
            cityTv = view.findViewById(R.id.city_name_tv);
        }
    }
}
