/*
 * Renders a multi-day meal plan: mealData is an array of days, each day an array of meals with
 * "meal_type" and "products", and each product carries an image, name, short description and a
 * non_veg flag. Each bound row labels its day and builds its meal and product views by inflating
 * layouts at bind time rather than through nested adapters, with addProducts filling one meal's
 * product list. updateData swaps in a new plan and redraws every row.
 */
package com.dravivo.subscription.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.downloads.GlideUtility;

import org.json.JSONArray;

public class MealPlanProductAdapter extends RecyclerView.Adapter<MealPlanProductAdapter.ViewHolder>
{
    Context mContext;

    private LayoutInflater mInflater;
    private JSONArray mealData;



    ProgressDialog progressDialog;


    /**
     * notifyDataSetChanged rebinds all visible rows, so no per-item change tracking is needed when
     * the whole plan is replaced.
     */
    public void updateData(JSONArray data){
        mealData = data;
        notifyDataSetChanged();
    }

    // data is passed into the constructor
    public MealPlanProductAdapter(Context context, JSONArray data) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;

        this.mealData = data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.meal_plan_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Appends one product row per element to wrapper; the first exception ends the loop, keeping
     * the rows already added.
     */
    void addProducts(LinearLayout wrapper, JSONArray mealArray){
        try {

            for(int i=0;i<mealArray.length();i++){
                // Inflated with no parent, so the row's root layout params are dropped and wrapper
                // applies its defaults in addView.
                View view = mInflater.inflate(R.layout.meal_plan_product_layout,null);
                ImageView mealImage = view.findViewById(R.id.meal_plan_product_img);
                CustomTextView productName = view.findViewById(R.id.meal_plan_product_name);

                CustomTextView productDescription = view.findViewById(R.id.meal_plan_product_description);
                ImageView vegIcon = view.findViewById(R.id.meal_plan_product_veg_icon);

                mealArray.getJSONObject(i);
                GlideUtility.loadImage(mealImage,mealArray.getJSONObject(i).getString("product_image"));
                productName.setText(mealArray.getJSONObject(i).getString("product_name"));
                productDescription.setText(mealArray.getJSONObject(i).getString("short_description"));
                // getBoolean also accepts the strings "true" and "false"; a true value picks the
                // non-veg icon, false the veg icon.
                if(mealArray.getJSONObject(i).getBoolean("non_veg")){
                    vegIcon.setImageResource(R.mipmap.non_veg_icon);
                }else{
                    vegIcon.setImageResource(R.mipmap.veg_icon);
                }
                wrapper.addView(view);
            }
            
        }catch (Exception e){
            
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // A failure partway through a day ends the bind, keeping the meal rows added before it.
        try {
            // Position i is the day index and the label is one-based, so position 0 shows "Day 1".
            JSONArray day = mealData.getJSONArray(i);
            viewHolder.dayTv.setText("Day "+(i+1));
            viewHolder.dayTv.setVisibility(View.VISIBLE);
            // Holders are recycled, so the previous day's meal views must be cleared or the new
            // day's meals would stack under them.
            viewHolder.dayWrraper.removeAllViews();
            for(int a=0;a<day.length();a++){
                View dayView = mInflater.inflate(R.layout.day_item,null);
                CustomTextViewBold mealTypeTv = dayView.findViewById(R.id.meal_type);
                LinearLayout productWrapper = dayView.findViewById(R.id.meal_plan_product_wrapper);
                mealTypeTv.setText(day.getJSONObject(a).getString("meal_type"));
                addProducts(productWrapper,day.getJSONObject(a).getJSONArray("products"));
                viewHolder.dayWrraper.addView(dayView);

            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return mealData.length();
    }


    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it follows the row's slot rather than the day's
        // content.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        CustomTextViewBold dayTv;
        LinearLayout dayWrraper;

        public ViewHolder(View itemView) {
            super(itemView);
            dayTv = itemView.findViewById(R.id.day_tv);
            dayWrraper = itemView.findViewById(R.id.day_wrapper);

        }

        @Override
        public void onClick(View v) {
            return;
        }
    }
}
