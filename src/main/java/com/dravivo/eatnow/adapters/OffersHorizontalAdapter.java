/*
 * Shows a horizontal row of offer banner images, each loaded through GlideUtility. Tapping a
 * banner hands its URL and the stored context to Utils.openParticularScreen, which opens the
 * matching screen. Banners whose URL is null or empty ignore taps.
 */
package com.dravivo.eatnow.adapters;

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
import com.dravivo.eatnow.models.Banner;
import com.dravivo.eatnow.views.CategoryView;

import java.util.List;

public class OffersHorizontalAdapter extends RecyclerView.Adapter<OffersHorizontalAdapter.MyViewHolder> {

    private List<Banner> aList;
    Context mContext;
    private CategoryView mListener;


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return aList==null?0:aList.size();
    }

    public OffersHorizontalAdapter(Context context, List<Banner> values,CategoryView listener){
        mContext = context;
        mListener = listener;
        aList = values;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Used only for the image. The click handler reads the list again at the position captured
        // during binding.
        final  Banner data = aList.get(position);

        GlideUtility.loadImage(holder.imageview_offer,data.getImage());

        holder.imageview_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty URL makes the tap do nothing.
                if(aList.get(position).getUrl() != null && !aList.get(position).getUrl().isEmpty()) {
                    Utils.openParticularScreen(aList.get(position).getUrl(), mContext);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated into the parent without attaching it, as RecyclerView requires.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.offer_list_item_horizontal, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_offer;

        public MyViewHolder(View view) {
            super(view);
            imageview_offer = view.findViewById(R.id.imageview_offer);
        }
    }
}
