/*
 * Shows saved searches read from the "Saved_search" preferences file, one row per stored object's
 * "name". The constructor reads the "productarray" string once and parses it. That cached string
 * is parsed again on every bind to fill a row. The count therefore stays fixed at whatever was
 * stored when the adapter was built.
 */
package com.dravivo.search.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class SavedSearchAdapter extends RecyclerView.Adapter<SavedSearchAdapter.CustomViewHolder> {
    Activity context;
    LayoutInflater inflater;
    JSONArray parsedArray;
    Arrays arrayHelper;
    String text;
    String productArrayString;
    SharedPreferences pref;
    JSONArray productArray;

    /**
     * This throws JSONException when the stored string is not a JSON array, so the caller must
     * handle it.
     */
    public SavedSearchAdapter(Activity context) throws JSONException {
        this.context = context;
        // This is the same preferences file that the search fragment opens.
        pref = this.context.getSharedPreferences("Saved_search", Context.MODE_PRIVATE);
        productArrayString = pref.getString("productarray", "");
        productArray = new JSONArray(productArrayString);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.search_layout_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        try {
            // This parses the string cached at construction, not the current preference value, so
            // later saves do not appear until a new adapter is built.
            parsedArray = new JSONArray(productArrayString);
            // Each element must be an object with a "name" key. A non-object or a missing key is
            // printed and skipped.
            holder.tvTitle.setText((parsedArray.getJSONObject(position).get("name")).toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        // The count comes from the array parsed in the constructor.
        return productArray.length();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * View holder for a single saved search row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        LinearLayout layout_search;

        public CustomViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_savedSearch);
            layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
        }
    }
}
