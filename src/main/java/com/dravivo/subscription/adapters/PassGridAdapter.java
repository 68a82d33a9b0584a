/*
 * Binds a grid of meal-pass plans from a JSONArray, inflating a fresh cell for each position.
 * getView reads the plan object and sets its name, day count, subscribed badge, image, veg icon
 * and prices. When the adapter was built with isMyplan true and the plan has is_renew "1", it
 * darkens the cell and wires a renew button that opens PassDeliveryDetails with the plan's ids and
 * names. updateData swaps the array and asks the grid to redraw.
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
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.subscription.activities.PassDeliveryDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until a constructor or updateData supplies it. getCount needs it to be set.
     */
    JSONArray plansArr;
    /**
     * Turns on the renew overlay. Only the three-argument constructor sets it.
     */
    boolean isMyplan = false;

    public PassGridAdapter(Context c) {
        mContext = c;
    }

    public PassGridAdapter(Context c, JSONArray plansArr) {
        this.plansArr = plansArr;

        mContext = c;
    }

    public PassGridAdapter(Context c, JSONArray plansArr, boolean isMyplan) {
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
        // Throws NullPointerException while no array has been supplied, as after the one-argument
        // constructor.
        return  plansArr.length();
    }

    public Object getItem(int position) {
        // The plan object cannot be reached through the adapter; getView reads the array directly.
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates a new cell on every call instead of reusing convertView, so nothing from an
        // earlier plan carries over.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pass_grid_item,parent,false);
        CustomTextViewHeadingBold planHeading = (CustomTextViewHeadingBold) convertView.findViewById(R.id.plan_heading);
        CustomTextView planSubheading = (CustomTextView) convertView.findViewById(R.id.plan_subheading);
        ImageView planBackgroundImage = (ImageView) convertView.findViewById(R.id.plan_background_image);
        CustomTextViewBold perMealPrice = (CustomTextViewBold) convertView.findViewById(R.id.per_meal_price);
        CustomTextViewBold perMealDiscountedPrice = (CustomTextViewBold) convertView.findViewById(R.id.per_meal_discounted_price);
        CustomTextViewBold textviewNoOfDays = (CustomTextViewBold) convertView.findViewById(R.id.textview_no_of_days);
        final ImageView vegNonVegIcon = (ImageView) convertView.findViewById(R.id.pass_veg_nonveg_icon);
        final LinearLayout subscribedWrapper = (LinearLayout) convertView.findViewById(R.id.subscribed_wrapper);

        final RelativeLayout layerBackground = (RelativeLayout) convertView.findViewById(R.id.layer_background);

        final LinearLayout btn_renew = (LinearLayout) convertView.findViewById(R.id.renew_btn);


        // Any exception while binding, including a missing "display_name", is swallowed without
        // logging, and the partly filled cell is returned.
        try{

            if(plansArr.length()> 0) {
                final JSONObject planObj = plansArr.getJSONObject(position);

                AppController.getInstance().log("plan", "obj" + planObj);

                planHeading.setText(planObj.getString("display_name"));

                try{

                    // A missing "no_of_days" only skips the day count and binding goes on; a value
                    // of 30 shows "30 Days".
                    textviewNoOfDays.setText(planObj.getString("no_of_days")+" Days");

                }catch (JSONException e){

                    e.printStackTrace();
                }

                // getBoolean also accepts the strings "true" and "false". The badge background is
                // made nearly opaque, alpha 245 of 255.
                if(planObj.has("is_subscribed") && planObj.getBoolean("is_subscribed")){
                    subscribedWrapper.setVisibility(View.VISIBLE);
                    subscribedWrapper.getBackground().setAlpha(245);
                }else subscribedWrapper.setVisibility(View.GONE);

                if(isMyplan && planObj.has("is_renew") && planObj.getString("is_renew").equals("1"))
                {
                    // A black layer at alpha 180 of 255 dims the plan image behind the renew
                    // button. In every other case the layer is made transparent and the button
                    // hidden.
                    layerBackground.setBackgroundColor(ContextCompat.getColor(mContext,com.paytm.pgsdk.R.color.black));
                    layerBackground.getBackground().setAlpha(180);
                    btn_renew.setVisibility(View.VISIBLE);
                    // planObj is captured at bind time. Missing keys on click are logged, and
                    // nothing is launched.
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
                    layerBackground.setBackgroundColor(Color.TRANSPARENT);
                    btn_renew.setVisibility(View.GONE);
                }

                if(planObj.has("short_description"))
                    planSubheading.setText(planObj.getString("short_description"));

                // The description is set above, but the subheading is hidden in every case.
                planSubheading.setVisibility(View.GONE);


                // Without "image_path", the background keeps the layout's image.
                if(planObj.has("image_path"))
                    GlideUtility.loadImage(planBackgroundImage,planObj.getString("image_path"));

                // "1" selects the veg icon. Any other value, including "0" or a missing key, shows
                // non-veg.
                if(planObj.optString("veg_nonveg").equals("1")) {
                    vegNonVegIcon.setImageResource(R.mipmap.veg_sub);
                    vegNonVegIcon.setVisibility(View.VISIBLE);
                }
                else {
                    vegNonVegIcon.setImageResource(R.mipmap.non_veg_sub);
                    vegNonVegIcon.setVisibility(View.VISIBLE);
                }

                // The rupee symbol string is put in front of the price, e.g. 150 becomes the
                // symbol plus "150". Without "item_price" the view keeps its layout text, which
                // the no-discount branch below still suffixes.
                if(planObj.has("item_price"))
                    perMealPrice.setText(mContext.getString(R.string.rupee_symbol)+planObj.getString("item_price"));

                // Set before the discount check below, which hides this view when the value is not
                // positive.
                if(planObj.has("item_discounted_price"))
                    perMealDiscountedPrice.setText(planObj.getString("item_discounted_price")+" / per meal");

                // Zero or less, or a missing item_discounted_price, means no discount: the full
                // price gets " / per meal" and the discounted view is hidden. Otherwise the full
                // price is struck through, e.g. 150 struck and "120 / per meal". A non-numeric
                // value ends binding, leaving the price without a suffix.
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
