/*
 * Lists coupons from a JSON array and returns the one the user picks to the hosting CouponListing
 * screen as an activity result. Each bound row wires its terms link to a dialog and its apply
 * button to applyCoupon. For an ordinary cart the code is returned at once. For a subscription
 * order the coupon is first posted to the server, and resListner returns the code together with
 * the recalculated totals. The context must be a CouponListing, because it is cast to one for the
 * dialog, the loader, setResult and finish.
 */
package com.dravivo.discount.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Utils.Dialog;
import com.dravivo.Utils.Utils;
import com.dravivo.discount.activities.CouponListing;
import com.dravivo.network.InitRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * isSub selects the server-apply path, and subId is the subscription order id that is sent
     * only on that path.
     */
    boolean isSub = false;
    String subId = "";
    /**
     * applyCoupon sets this before the request starts, and resListner reads it when the response
     * arrives; a second tap in between replaces it.
     */
    String coupon = "";
    private JSONArray mData;

    ProgressDialog progressDialog;

    // data is passed into the constructor
    public CouponListAdapter(Context context, JSONArray data, boolean isSub, String subId) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.mData = data;
        this.isSub = isSub;
        this.subId = subId;
    }

    // inflates the row layout from xml when needed
    @Override
    public CouponListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.coupon_list_item, parent, false);
        return new CouponListAdapter.ViewHolder(view);
    }

    // binds the data to the view and textview in each row
    @Override
    public void onBindViewHolder(CouponListAdapter.ViewHolder holder, int position) {
        try {
            // Both click listeners capture jobj, so each button acts on the coupon that was bound
            // to this row.
            JSONObject jobj = mData.getJSONObject(position);
            holder.offerName.setText(jobj.getString("code"));
            // optString does not throw on a missing key, so a coupon may lack a validity date or
            // an offer text; "code" is required.
            holder.offervalidity.setText("Valid till: " + jobj.optString("expiration_date"));
            holder.offerDescription.setText(jobj.optString("offer"));
            holder.offerTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // "tnc" is read only when the link is tapped, so a missing key affects
                        // only that tap and not the row's binding.
                        new Dialog((CouponListing) mContext).showDialogDraviVo("Coupon T&C", jobj.getString("tnc"));
                    } catch (Exception e) {

                    }
                }
            });
            holder.applyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        applyCoupon(jobj.getString("code"));
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * On the subscription path this shows the loader and posts a body with type "pass_coupon",
     * opcode "apply", the order id, the code, the customer id and platform "android"; the result
     * is set later in resListner. On the other path the screen finishes at once.
     */
    void applyCoupon(String code) {
        try {
            coupon = code;
            JSONObject jobj = new JSONObject();
            if (isSub) {
                Utils.showLoader((CouponListing) mContext);
                jobj.put("type", "pass_coupon");
                jobj.put("opcode","apply");
                jobj.put("subscriptionOrderId", subId);
                jobj.put("code", code);
                jobj.put("customerId", Utils.getUserInfo().getCustomerId());
                jobj.put("platform", "android");
                new InitRequest().getJsonObject(mContext, "https://api.foodapp.example/mobileapi/v6.3/routerpost.php", jobj, resListner, errorListener);
            } else {
                // This result carries only "appliedCoupon" and no "total", so the caller has to
                // handle both result shapes.
                Intent i = new Intent();
                i.putExtra("appliedCoupon", coupon);
                ((CouponListing) mContext).setResult(Activity.RESULT_OK, i);
                ((CouponListing) mContext).finish();
            }


        } catch (Exception e) {

        }
    }

    /**
     * The loader is hidden before the error is passed to the shared parser, and the screen is not
     * finished, so another coupon can be tried.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Utils.dismissLoader();
            Utils.parseErrorResponse(error, mContext);
        }
    };

    Response.Listener resListner = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            // The cast assumes the request delivers a JSONObject.
            JSONObject jobj = (JSONObject) response;
            try {
                Utils.dismissLoader();
                if (jobj != null && jobj.has("status")) {
                    // Only status "1" closes the screen. The result carries the code and the
                    // "totals" array serialised as a string, which the caller must parse back into
                    // JSON. Any other status leaves the list open.
                    if (jobj.getString("status").equals("1")) {
                        JSONObject dataJson = jobj.getJSONObject("data");

                        Intent i = new Intent();
                        i.putExtra("appliedCoupon", coupon);
                        i.putExtra("total", dataJson.getJSONArray("totals").toString());
                        ((CouponListing) mContext).setResult(Activity.RESULT_OK, i);
                        ((CouponListing) mContext).finish();
                    }

                    // The message is shown for any status, so the server's reason for a rejected
                    // coupon reaches the user; on success it appears after finish has been
                    // requested.
                    if (jobj.has("message")) {
                        Toast.makeText(mContext, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }


            } catch (Exception e) {

            }
        }
    };


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.length();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextViewBold offerName;
        CustomTextView offerDescription;
        CustomTextView offerTerms;
        CustomTextView offervalidity;
        CardView applyBtn;

        ViewHolder(View itemView) {
            super(itemView);
            offerName = (CustomTextViewBold) itemView.findViewById(R.id.coupon_name_tv);
            offerDescription = (CustomTextView) itemView.findViewById(R.id.offfer_desc_tv);
            offerTerms = (CustomTextView) itemView.findViewById(R.id.coupon_tnc);
            offervalidity = (CustomTextView) itemView.findViewById(R.id.coupon_validity_tv);
            applyBtn = (CardView) itemView.findViewById(R.id.apply_coupon_btn);
        }

        @Override
        public void onClick(View view) {

        }
    }


    // the position is used as the item id
    @Override
    public long getItemId(int id) {
        return id;
    }

}
