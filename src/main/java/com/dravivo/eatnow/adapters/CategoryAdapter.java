/*
 * Binds each Value to a list row holding up to two category image cards, and opens the category
 * tab screen when an image is tapped. Only the first two categories of each Value are shown; a
 * card with no category behind it is hidden. The category id is stored as the image view's tag and
 * read back on click. openCategoryPage then passes it to FragmentCategoryTabs under "KEY_CAT_ID"
 * and swaps that fragment in through the home activity held by DraviVoHomepageData.
 */
package com.dravivo.eatnow.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Utils.DraviVoHomepageData;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.eatnow.fragments.FragmentCategoryTabs;
import com.dravivo.eatnow.models.Value;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    List<Value> mList;
    Context mContext;
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null?0:mList.size();
    }

    public CategoryAdapter(Context context, List<Value> values){
        mContext = context;
        mList = values;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        // A Value with one category shows card 1 and hides card 2. With three categories, the
        // third is ignored.
        if(mList.get(i).getCategories().size() > 0){
            holder.card_view_1.setVisibility(View.VISIBLE);
            GlideUtility.loadImage(holder.imageview_type_1,mList.get(i).getCategories().get(0).getImage());
            // The tag is reset on every bind, so a recycled holder sends the id of the item it
            // currently shows.
            holder.imageview_type_1.setTag(mList.get(i).getCategories().get(0).getCateID());
        }else{
            holder.card_view_1.setVisibility(View.GONE);
        }

        if(mList.get(i).getCategories().size() > 1){
            holder.card_view_2.setVisibility(View.VISIBLE);
            GlideUtility.loadImage(holder.imageview_type_2,mList.get(i).getCategories().get(1).getImage());
            holder.imageview_type_2.setTag(mList.get(i).getCategories().get(1).getCateID());
        }else{
            holder.card_view_2.setVisibility(View.GONE);
        }

        // The listeners read the tag at click time instead of capturing the position, which keeps
        // clicks correct after recycling.
        holder.imageview_type_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryPage(holder.imageview_type_1.getTag().toString());
            }
        });
        holder.imageview_type_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryPage(holder.imageview_type_2.getTag().toString());
            }
        });
    }

    /**
     * Builds a new fragment on each tap. If any step fails, such as a missing home activity
     * instance, the exception is printed and no navigation happens.
     */
    private void openCategoryPage(String catId){
        try {
            FragmentCategoryTabs fragmentCategoryTabs = new FragmentCategoryTabs();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_CAT_ID", catId);
            fragmentCategoryTabs.setArguments(bundle);
            DraviVoHomepageData.getInstance().getHomeActivityInstance().replaceFragment(fragmentCategoryTabs);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview_type_1;
        private ImageView imageview_type_2;

        private CardView card_view_1;
        private CardView card_view_2;

        public MyViewHolder(View view) {
            super(view);
            imageview_type_1 = view.findViewById(R.id.imageview_type_1);
            imageview_type_2 = view.findViewById(R.id.imageview_type_2);

            card_view_1 = view.findViewById(R.id.card_view_1);
            card_view_2 = view.findViewById(R.id.card_view_2);
        }
    }
}
