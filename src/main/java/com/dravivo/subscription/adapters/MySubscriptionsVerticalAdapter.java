/*
 * Shows the user's subscriptions as a vertical list built from a JSONArray, one card per element,
 * and sends taps to the scheduling or renewal screens. onCreateViewHolder inflates a row and
 * MyViewHolder keeps its views. onBindViewHolder reads the element at the row's position, fills
 * the image, names, text and progress, then picks the action button's label and style from the
 * "cta" value. Both click listeners read the array again when tapped, using the position from that
 * bind. Each path that opens PassScheduler first clears the shared static flag
 * AppController.isLandingHomeFromPassScheduler.
 */
package com.dravivo.subscription.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.base.AppController;
import com.dravivo.downloads.GlideUtility;
import com.dravivo.eatnow.views.CategoryView;
import com.dravivo.subscription.activities.PassDeliveryDetails;
import com.dravivo.subscription.activities.PassScheduler;

import org.json.JSONArray;
import org.json.JSONException;

public class MySubscriptionsVerticalAdapter extends RecyclerView.Adapter<MySubscriptionsVerticalAdapter.MyViewHolder> {

    /**
     * Used for resources and for startActivity, so it should be an Activity context; starting an
     * activity from another kind of context needs a new-task flag.
     */
    Context mContext;
    /**
     * Held by reference. Each element is a subscription object read by keys such as
     * "display_name", "cta", "percent" and "order_id".
     */
    private JSONArray aList;
    private CategoryView mListener;

    public MySubscriptionsVerticalAdapter(Context context, JSONArray aList) {
        this.mContext = context;
        this.aList = aList;
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of throwing.
        if (aList == null) {
            return 0;
        }
        return aList.length();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Each getString throws JSONException when its key is missing. The catch below logs it,
        // and binding stops there: later views keep what they held before, and no click listeners
        // are set in this bind.
        try {

            GlideUtility.loadImage(holder.imageview_offer, aList.getJSONObject(position).getString("image_path"));

            holder.textview_plan_type.setText(aList.getJSONObject(position).getString("filter_name"));
            holder.textview_plan_name.setText(aList.getJSONObject(position).getString("display_name"));
            holder.textview_text.setText(aList.getJSONObject(position).getString("text"));

            int themeColorInt = mContext.getResources().getColor(R.color.app_theme_color);

            // Tints the bar with the app theme color and stretches it to 1.5 times its height.
            holder.pb_percent.setProgressTintList(ColorStateList.valueOf(themeColorInt));
            holder.pb_percent.setScaleY(1.5f);

            // "percent" arrives as a string such as "40" and must parse as an int. A
            // NumberFormatException is not caught by the JSONException handler. setProgress clamps
            // the value to the bar's range.
            int currentProgressInt = Integer.parseInt(aList.getJSONObject(position).getString("percent"));
            holder.pb_percent.setProgress(currentProgressInt);

            // "cta" is compared without regard to case. For "Active", is_renew "1" turns the
            // button into a theme-colored "Renew Plan"; any other is_renew shows "Active" in black
            // on grey. A cta other than the three handled values leaves the label, color and
            // visibility as they were.
            if (aList.getJSONObject(position).getString("cta").equalsIgnoreCase("Active")) {
                if (aList.getJSONObject(position).has("is_renew")
                        && aList.getJSONObject(position).getString("is_renew").equals("1")) {
                    holder.textview_action.setText("Renew Plan");
                    holder.textview_action.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.btn_action.setBackground(mContext.getResources().getDrawable(R.drawable.app_theme_color_background));
                }else {
                    holder.textview_action.setText("Active");
                    holder.textview_action.setTextColor(mContext.getResources().getColor(com.paytm.pgsdk.R.color.black));
                    holder.btn_action.setBackground(mContext.getResources().getDrawable(R.drawable.grey_color_background));
                }

                holder.btn_action.setVisibility(View.VISIBLE);
            } else if (aList.getJSONObject(position).getString("cta").equalsIgnoreCase("Upcoming")) {
                // The cta text is copied into the label but the button is hidden, so its listener
                // cannot be tapped. The text color is left unchanged.
                holder.textview_action.setText(aList.getJSONObject(position).getString("cta"));
                holder.btn_action.setVisibility(View.GONE);
            } else if (aList.getJSONObject(position).getString("cta").equalsIgnoreCase("Finished")) {
                // Finished always offers renewal, whatever is_renew holds.
                holder.textview_action.setText("Renew Plan");
                holder.textview_action.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.btn_action.setVisibility(View.VISIBLE);
                holder.btn_action.setBackground(mContext.getResources().getDrawable(R.drawable.app_theme_color_background));
            }

            // Active, Upcoming and Finished all do the same thing: open PassScheduler with the
            // row's "order_id" as "subId". Any other cta makes the tap do nothing.
            holder.card_view_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        if (aList.getJSONObject(position).getString("cta").equalsIgnoreCase("Active")) {

                            AppController.isLandingHomeFromPassScheduler = false;

                            Intent passSchedulerActivity = new Intent(mContext, PassScheduler.class);
                            passSchedulerActivity.putExtra("subId", aList.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(passSchedulerActivity);
                        } else if (aList.getJSONObject(position).getString("cta").equalsIgnoreCase("Upcoming")) {

                            AppController.isLandingHomeFromPassScheduler = false;

                            Intent passSchedulerActivity = new Intent(mContext, PassScheduler.class);
                            passSchedulerActivity.putExtra("subId", aList.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(passSchedulerActivity);
                        } else if (aList.getJSONObject(position).getString("cta").equalsIgnoreCase("Finished")) {

                            AppController.isLandingHomeFromPassScheduler = false;

                            Intent passSchedulerActivity = new Intent(mContext, PassScheduler.class);
                            passSchedulerActivity.putExtra("subId", aList.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(passSchedulerActivity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Acts on the label set during binding, not on the JSON. Only "Active" and
                        // "Renew Plan" lead anywhere, and a missing "order_id" on the Active path
                        // is caught by the outer handler.
                        if (holder.textview_action.getText().toString().equalsIgnoreCase("Active")) {

                            AppController.isLandingHomeFromPassScheduler = false;

                            Intent passSchedulerActivity = new Intent(mContext, PassScheduler.class);
                            passSchedulerActivity.putExtra("subId", aList.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(passSchedulerActivity);
                        } else if (holder.textview_action.getText().toString().equalsIgnoreCase("Renew Plan")) {

                            // Renewal passes the plan id, the order id, both names and "isRenew"
                            // true to the delivery details screen.
                            Intent deliveryDetailsActivity = new Intent(mContext, PassDeliveryDetails.class);

                            // If any key is missing, the exception is logged and no activity
                            // starts.
                            try{

                                deliveryDetailsActivity.putExtra("planID", aList.getJSONObject(position).getString("plan_id"));
                                deliveryDetailsActivity.putExtra("subId", aList.getJSONObject(position).getString("order_id"));
                                deliveryDetailsActivity.putExtra("isRenew", true);
                                deliveryDetailsActivity.putExtra("plan_name",aList.getJSONObject(position).getString("display_name"));
                                deliveryDetailsActivity.putExtra("plan_type",aList.getJSONObject(position).getString("filter_name"));
                                mContext.startActivity(deliveryDetailsActivity);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscriptions_list_item_vertical, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * Each row view is looked up once here, so binding does not search the tree again. A cast
     * throws ClassCastException if the layout uses a different view type for one of these ids.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView card_view_1;
        private ImageView imageview_offer;
        private CustomTextView textview_plan_type, textview_text;
        private CustomTextViewHeading textview_plan_name;
        private CustomTextViewBold textview_action;
        private ProgressBar pb_percent;
        private RelativeLayout btn_action;

        public MyViewHolder(View view) {
            super(view);

            card_view_1 = (CardView) view.findViewById(R.id.card_view_1);
            imageview_offer = (ImageView) view.findViewById(R.id.imageview_offer);
            textview_plan_type = (CustomTextView) view.findViewById(R.id.textview_plan_type);
            textview_plan_name = (CustomTextViewHeading) view.findViewById(R.id.textview_plan_name);
            textview_text = (CustomTextView) view.findViewById(R.id.textview_text);
            textview_action = (CustomTextViewBold) view.findViewById(R.id.textview_action);
            pb_percent = (ProgressBar) view.findViewById(R.id.pb_percent);
            btn_action = (RelativeLayout) view.findViewById(R.id.btn_action);
        }
    }
}
