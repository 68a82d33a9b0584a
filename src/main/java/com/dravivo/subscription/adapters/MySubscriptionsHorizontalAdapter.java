/*
 * Shows the user's subscriptions as horizontal cards, each bound from one JSON object with image,
 * type, name, text, percent, cta, order_id and plan_id fields. The cta value, compared
 * case-insensitively against Active, Upcoming and Finished, decides the action label, its colours
 * and whether the action button is visible. Tapping the card opens PassScheduler for the
 * subscription's order_id in all three states, and the button does the same except for Finished,
 * where it opens PassDeliveryDetails in renew mode. Before each PassScheduler launch the shared
 * static AppController.isLandingHomeFromPassScheduler flag is set to false.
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

public class MySubscriptionsHorizontalAdapter extends RecyclerView.Adapter<MySubscriptionsHorizontalAdapter.MyViewHolder> {

    Context mContext;
    private JSONArray items;
    private CategoryView mListener;


    public MySubscriptionsHorizontalAdapter(Context applicationContext, JSONArray mItem) {
        mContext = applicationContext;
        items = mItem;

    }

    @Override
    public int getItemCount() {
        // A null array is treated as an empty list.
        if(items==null)
        {
            return 0;
        }
        return items.length();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // All reads share one try, so a missing or mistyped key ends the bind at that point, and
        // the views after it and both click listeners are left as they were on the holder.
        try {

            GlideUtility.loadImage(myViewHolder.imageview_offer,items.getJSONObject(position).getString("image"));
            myViewHolder.textview_plan_type.setText(items.getJSONObject(position).getString("type"));
            myViewHolder.textview_plan_name.setText(items.getJSONObject(position).getString("name"));
            myViewHolder.textview_text.setText(items.getJSONObject(position).getString("text"));

            int color = mContext.getResources().getColor(R.color.app_theme_color);
            // A ColorStateList with a single empty state set matches every state, so the theme
            // colour tints the progress in all states.
            ColorStateList myList = new ColorStateList(new int[][]{{}},
                    new int[]{color});

            // Only the progress part is tinted; the track keeps its own colour.
            myViewHolder.pb_percent.setProgressTintList(myList);

            // Scaling the view by 1.5 vertically thickens the bar on screen without changing its
            // measured layout height.
            myViewHolder.pb_percent.setScaleY(1.5f);

            // percent arrives as a string; for example "40" becomes 40 and sets the bar to that
            // value on its max scale.
            int percent = Integer.parseInt(items.getJSONObject(position).getString("percent"));
            myViewHolder.pb_percent.setProgress(percent);

            // Active shows the cta text as sent, in black on a grey button.
            if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Active")){
                myViewHolder.textview_action.setText(items.getJSONObject(position).getString("cta"));
                myViewHolder.textview_action.setTextColor(mContext.getResources().getColor(com.paytm.pgsdk.R.color.black));
                myViewHolder.btn_action.setVisibility(View.VISIBLE);
                myViewHolder.btn_action.setBackground(mContext.getResources().getDrawable(R.drawable.grey_color_background));


            } else if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Upcoming")){
                // Upcoming keeps the cta text but hides the button, so only the card can be
                // tapped.
                myViewHolder.textview_action.setText(items.getJSONObject(position).getString("cta"));
                myViewHolder.btn_action.setVisibility(View.GONE);
            }else if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Finished")){
                // Finished replaces the label with "Renew Plan" in white on the theme-colour
                // button; a cta outside these three values leaves the action views unchanged.
                myViewHolder.textview_action.setText("Renew Plan");
                myViewHolder.textview_action.setTextColor(mContext.getResources().getColor(com.dravivo.Activities.R.color.white));
                myViewHolder.btn_action.setVisibility(View.VISIBLE);
                myViewHolder.btn_action.setBackground(mContext.getResources().getDrawable(R.drawable.app_theme_color_background));
            }



            // The card sends all three known cta states to the same PassScheduler screen; the cta
            // is read again at tap time, and any other value makes the tap do nothing.
            myViewHolder.card_view_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Active"))
                        {
                            // The shared flag is cleared just before each PassScheduler launch, in
                            // both listeners.
                            AppController.isLandingHomeFromPassScheduler = false;
                            Intent it = new Intent(mContext, PassScheduler.class);
                            // order_id is passed under the extra key "subId".
                            it.putExtra("subId", items.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(it);
                        }else if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Upcoming"))
                        {
                            AppController.isLandingHomeFromPassScheduler = false;
                            Intent it = new Intent(mContext, PassScheduler.class);
                            it.putExtra("subId", items.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(it);
                        }else if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Finished"))
                        {
                            AppController.isLandingHomeFromPassScheduler = false;
                            Intent it = new Intent(mContext, PassScheduler.class);
                            it.putExtra("subId", items.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(it);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // The button matches the card for Active and Upcoming, while Finished starts a renewal
            // instead.
            myViewHolder.btn_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Active"))
                        {
                            AppController.isLandingHomeFromPassScheduler = false;
                        Intent it = new Intent(mContext, PassScheduler.class);
                        it.putExtra("subId", items.getJSONObject(position).getString("order_id"));
                        mContext.startActivity(it);
                        }else if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Upcoming"))
                        {
                            AppController.isLandingHomeFromPassScheduler = false;
                            Intent it = new Intent(mContext, PassScheduler.class);
                            it.putExtra("subId", items.getJSONObject(position).getString("order_id"));
                            mContext.startActivity(it);
                        }else if(items.getJSONObject(position).getString("cta").equalsIgnoreCase("Finished"))
                        {
                            // Finished opens PassDeliveryDetails without touching the
                            // AppController flag.
                            Intent it = new Intent(mContext, PassDeliveryDetails.class);

                            // If reading any renewal field throws, the activity is not started and
                            // the exception is logged.
                            try
                            {
                                it.putExtra("planID", items.getJSONObject(position).getString("plan_id"));
                                it.putExtra("subId", items.getJSONObject(position).getString("order_id"));
                                // isRenew marks the launch as a renewal; plan_id, order_id, name
                                // and type travel with it as planID, subId, plan_name and
                                // plan_type.
                                it.putExtra("isRenew",true);
                                it.putExtra("plan_name",items.getJSONObject(position).getString("name"));
                                it.putExtra("plan_type",items.getJSONObject(position).getString("type"));

                                mContext.startActivity(it);
                            }catch (Exception es){
                                es.printStackTrace();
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
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout params but not attached to, since RecyclerView adds the
        // view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.subscriptions_list_item_horizontal, viewGroup, false);
        return new MyViewHolder(view);
    }


    /**
     * Looks up the card's views once per created holder, so each bind only sets their content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageview_offer;
        private CustomTextView textview_plan_type;
        private CustomTextViewHeading textview_plan_name;
        private CustomTextView textview_text;
        private CustomTextViewBold textview_action;
        private ProgressBar pb_percent;
        private CardView card_view_1;
        private RelativeLayout btn_action;

        public MyViewHolder(@NonNull View view) {
            super(view);

            card_view_1 = (CardView) view.findViewById(R.id.card_view_1);
            imageview_offer = (ImageView) view.findViewById(R.id.imageview_offer);
            textview_plan_type = view.findViewById(R.id.textview_plan_type);
            textview_plan_name = view.findViewById(R.id.textview_plan_name);
            textview_text = view.findViewById(R.id.textview_text);
            textview_action = view.findViewById(R.id.textview_action);
            pb_percent = view.findViewById(R.id.pb_percent);
            btn_action = view.findViewById(R.id.btn_action);
        }
    }

}
