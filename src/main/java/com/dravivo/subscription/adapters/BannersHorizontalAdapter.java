/*
 * Shows a list of banner images from a JSONArray, loading each object's "image" value through
 * GlideUtility. Tapping a banner reads that object's "url" at click time and passes it with the
 * context to Utils.openParticularScreen, doing nothing when the url is empty.
 */
package com.dravivo.subscription.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Utils.Utils;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.eatnow.views.CategoryView;

import org.json.JSONArray;
import org.json.JSONException;

public class BannersHorizontalAdapter extends RecyclerView.Adapter<BannersHorizontalAdapter.MyViewHolder> {

    Context mContext;
    private JSONArray items;
    private CategoryView mListener;


    public BannersHorizontalAdapter(Context applicationContext, JSONArray mItem) {
        mContext = applicationContext;
        items = mItem;

    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so the list renders no items instead of failing.
        if(items==null)
        {
            return 0;
        }
        return items.length();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        try {

            // A missing or non-string "image" key throws JSONException, which is logged, and the
            // click listener below is still attached.
            GlideUtility.loadImage(myViewHolder.imageview_offer,items.getJSONObject(position).getString("image"));


        } catch (JSONException e) {
            e.printStackTrace();
        }



        // The listener is replaced on every bind, so a recycled holder captures the position it
        // was last bound to.
        myViewHolder.imageview_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String url = items.getJSONObject(position).getString("url");
                    // An empty url makes the tap do nothing; a missing "url" key throws and is
                    // logged instead.
                    if(!url.isEmpty()){
                        Utils.openParticularScreen(url, mContext);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so the layout's params are kept.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_list_item_horizontal, viewGroup, false);
        return new MyViewHolder(view);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageview_offer;

        public MyViewHolder(@NonNull View view) {
            super(view);

            imageview_offer = (ImageView) view.findViewById(R.id.imageview_offer);


        }
    }
}
