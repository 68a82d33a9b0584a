/*
 * Binds a grid of plan cells from a JSONArray, inflating a new plan_grid_item for each position.
 * getView reads the plan object at that position and fills the heading, subscribed badge,
 * background image, veg icon and prices. With isMyplan true and is_renew "1", it dims the cell and
 * adds a renew button that opens PassDeliveryDetails. updateData replaces the array and triggers a
 * redraw. Unlike PassGridAdapter, it shows no day count and leaves the veg icon's visibility to
 * the layout.
 */
package com.dravivo.subscription.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.subscription.activities.PassDeliveryDetails;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null after the one-argument constructor until updateData runs. getCount throws
     * NullPointerException while it is null.
     */
    JSONArray plansArr;
    /**
     * Only the three-argument constructor sets this, which turns on the renew overlay.
     */
    boolean isMyplan = false;

    public PlanGridAdapter(Context c) {
        mContext = c;
    }

    public PlanGridAdapter(Context c, JSONArray plansArr) {
        this.plansArr = plansArr;

        mContext = c;
    }

    public PlanGridAdapter(Context c, JSONArray plansArr,boolean isMyplan) {
        this.plansArr = plansArr;

        mContext = c;

        this.isMyplan = isMyplan;
    }

    public void updateData(JSONArray plansArr)
    {

        this.plansArr = plansArr;
        notifyDataSetChanged();
    }


    public int getCount() {
        return  plansArr.length();
    }

    public Object getItem(int position) {
        // Always null. Callers get the position back as the id, and the plan data stays in the
        // array.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is ignored, so no earlier plan's
        // overlay, badge or strike-through survives.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_grid_item,parent,false);
        CustomTextView planHeading = (CustomTextView) convertView.findViewById(R.id.plan_heading);
        CustomTextView planSubheading = (CustomTextView) convertView.findViewById(R.id.plan_subheading);
        ImageView planBackgroundImage = (ImageView) convertView.findViewById(R.id.plan_background_image);
        CustomTextViewBold perMealPrice = (CustomTextViewBold) convertView.findViewById(R.id.per_meal_price);
        CustomTextViewBold perMealDiscountedPrice = (CustomTextViewBold) convertView.findViewById(R.id.per_meal_discounted_price);
        final ImageView vegNonVegIcon = (ImageView) convertView.findViewById(R.id.pass_veg_nonveg_icon);
        final LinearLayout subscribedWrapper = (LinearLayout) convertView.findViewById(R.id.subscribed_wrapper);

        final RelativeLayout layerBackground = (RelativeLayout) convertView.findViewById(R.id.layer_background);

        final LinearLayout btn_renew = (LinearLayout) convertView.findViewById(R.id.renew_btn);



        // Any exception while binding is caught and ignored without logging; the cell is returned
        // as far as it was filled.
        try{

            if(plansArr.length()> 0) {
                final JSONObject planObj = plansArr.getJSONObject(position);

                AppController.getInstance().log("plan", "obj" + planObj);

                // A missing "display_name" throws here and skips everything below for this cell.
                planHeading.setText(planObj.getString("display_name"));

                // getBoolean also takes the strings "true" and "false". The badge background alpha
                // of 245 of 255 leaves it nearly opaque.
                if(planObj.has("is_subscribed") && planObj.getBoolean("is_subscribed")){
                    subscribedWrapper.setVisibility(View.VISIBLE);
                    subscribedWrapper.getBackground().setAlpha(245);
                }else subscribedWrapper.setVisibility(View.GONE);

                if(isMyplan && planObj.has("is_renew") && planObj.getString("is_renew").equals("1"))
                {
                    // A black layer at alpha 180 of 255 dims the cell behind the renew button.
                    layerBackground.setBackgroundColor(ContextCompat.getColor(mContext,com.paytm.pgsdk.R.color.black));
                    layerBackground.getBackground().setAlpha(180);
                    btn_renew.setVisibility(View.VISIBLE);
                    // planObj is captured at bind time. If a key is missing on click, the
                    // exception is logged and nothing starts.
                    btn_renew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent deliveryDetailsActivity = new Intent(mContext, PassDeliveryDetails.class);

                            try{

                                deliveryDetailsActivity.putExtra("planID", planObj.getString("plan_id"));
                                deliveryDetailsActivity.putExtra("subId", planObj.getString("order_id"));
                                deliveryDetailsActivity.putExtra("isRenew", true);
                                deliveryDetailsActivity.putExtra("plan_name",planObj.getString("display_name"));
                                deliveryDetailsActivity.putExtra("plan_type",planObj.getString("filter_name"));
                                mContext.startActivity(deliveryDetailsActivity);
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }
                    });

                }else {
                    // Cells not offered renewal get a clear layer and no button.
                    layerBackground.setBackgroundColor(Color.TRANSPARENT);
                    btn_renew.setVisibility(View.GONE);
                }

                if(planObj.has("short_description"))
                    planSubheading.setText(planObj.getString("short_description"));

                // Whatever "short_description" holds, the subheading ends up hidden.
                planSubheading.setVisibility(View.GONE);


                if(planObj.has("image_path"))
                    GlideUtility.loadImage(planBackgroundImage,planObj.getString("image_path"));

                // optString returns an empty string for a missing key, so only "1" shows the veg
                // icon. Any other value shows the non-veg icon.
                if(planObj.optString("veg_nonveg").equals("1"))
                    vegNonVegIcon.setImageResource(R.mipmap.veg_icon);
                else vegNonVegIcon.setImageResource(R.mipmap.non_veg_icon);


                // The rupee symbol string is put in front of the price. Without "item_price" the
                // view keeps its layout text, which the no-discount branch still suffixes.
                if(planObj.has("item_price"))
                    perMealPrice.setText(mContext.getString(R.string.rupee_symbol)+planObj.getString("item_price"));

                // Filled before the check below, which hides this view when the value is zero or
                // less.
                if(planObj.has("item_discounted_price"))
                    perMealDiscountedPrice.setText(planObj.getString("item_discounted_price")+" / per meal");

                // Zero or less means no discount: the full price gets " / per meal" and the
                // discounted view is hidden. Otherwise the full price is struck through next to
                // the discounted one, e.g. 150 struck beside "120 / per meal". A missing value
                // counts as no discount, and a non-numeric value ends binding.
                if(!planObj.has("item_discounted_price") || Double.parseDouble(planObj.getString("item_discounted_price")) <= 0)
                {
                    perMealPrice.setText(perMealPrice.getText().toString()+" / per meal");
                    perMealDiscountedPrice.setVisibility(View.GONE);
                }

                else perMealPrice.setPaintFlags(perMealPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }
        }catch (Exception e){

        }


        return  convertView;
    }

}
