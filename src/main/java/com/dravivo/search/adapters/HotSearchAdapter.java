/*
 * Lists hot search terms from a JSON array, one row each, and reports a tapped row's text to a
 * SearchViewInterface. The caller passes in the array and the listener. Binding writes each
 * element's text into the row, and the row's click handler later sends back whatever text that row
 * shows.
 */
package com.dravivo.search.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.search.views.SearchViewInterface;

import org.json.JSONArray;
import org.json.JSONException;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.CustomViewHolder> {
    Activity context;
    LayoutInflater inflater;
    JSONArray jsonArray;
    private SearchViewInterface mListener;

    public HotSearchAdapter(Activity context, JSONArray jsonArray,SearchViewInterface listener) throws JSONException {
        this.context = context;
        this.jsonArray = jsonArray;
        this.mListener= listener;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(context).inflate(R.layout.search_hot_layout_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, int position) {

        try {
            // An element may be any JSON value, and its toString form is what appears. If reading
            // it throws, the error is printed and binding still goes on to attach the click
            // handler.
            holder.tvTitle.setText((jsonArray.get(position)).toString());


        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the text the row currently shows, not the array element. The search
                // fragment's handler puts that text into its search box.
                mListener.onHotSearchClicked(holder.tvTitle.getText().toString());
            }
        });

    }


    @Override
    public int getItemCount() {
        // The row count follows the array passed in, so the adapter must be replaced, as the
        // fragment does, to show new terms.
        return jsonArray.length();
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position.
        return position;
    }

    /**
     * View holder for a single hot search row.
     */
    class CustomViewHolder extends RecyclerView.ViewHolder {
        CustomTextViewBold tvTitle;
        LinearLayout layout_search;

        public CustomViewHolder(View view) {
            super(view);
            tvTitle = (CustomTextViewBold) view.findViewById(R.id.tv_savedSearch);
            layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
        }
    }
}
