/*
 * Shows a list of refund records in a RecyclerView, one JSON object per row. onCreateViewHolder
 * inflates a refund_item row, and MyOrderViewHolder looks up its views once. onBindViewHolder then
 * fills those views from the object at the row's position. Whether status equals "refunded"
 * decides the status colours, whether the refund-initiated section shows, and which id is
 * displayed. The Context passed in supplies the currency string and the colours.
 */
package com.dravivo.subscription.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundAdapter extends RecyclerView.Adapter<RefundAdapter.MyOrderViewHolder> {

    /**
     * Row data: index i binds row i, and its length is the item count. The constructor stores the
     * reference without copying it.
     */
    JSONArray orderArr;
    /**
     * Used only while binding, to read the rupee_symbol string and to resolve the theme and grey
     * colours.
     */
    Context con;
    String oid;
    public RefundAdapter(JSONArray orderArr, Context con) {
        this.orderArr = orderArr;
        this.con=con;
    }

    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.refund_item, parent, false);

        return new MyOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
        // The position passed in is always valid for the current data while binding.

        JSONObject obj = null;
        try {

                // Every getString below throws JSONException when its key is missing, which ends
                // binding at that field; the catch at the bottom discards it.
                obj = orderArr.getJSONObject(position);

                holder.planNameTv.setText(obj.getString("plan_name"));
                holder.productNameTv.setText(obj.getString("product_name"));
                holder.cancelDateTv.setText(obj.getString("cancel_date"));
                // The rupee_symbol string and the raw refund_amount text are joined directly, so
                // an amount of "250" shows as that symbol followed by 250.
                holder.amountTv.setText(con.getString(R.string.rupee_symbol) + obj.getString("refund_amount"));
                // The requested date reuses cancel_date, so it always matches the cancellation
                // date shown above.
                holder.refundrequesteddateTv.setText(obj.getString("cancel_date"));
                // The has() check sends rows without a status to the grey branch, and
                // equalsIgnoreCase also matches "Refunded" or "REFUNDED".
                if(obj.has("status") && obj.getString("status").equalsIgnoreCase("refunded")){
                    holder.rightCircle.setBackgroundResource(R.drawable.circle_app_theme);
                    holder.statusBar.setBackgroundColor(ContextCompat.getColor(con,R.color.app_theme_color));
                    holder.refundIntiatedWrapper.setVisibility(View.VISIBLE);
                    holder.refundIntiatedateTv.setText(obj.getString("refund_date"));
                    // isNull is also true for a missing key. The length test needs at least two
                    // characters, so a refund_id of "7" falls back to showing subscription_id
                    // under the subscription heading.
                    if(!obj.isNull("refund_id") && obj.getString("refund_id").length()>1){
                        holder.subIdTv.setText(obj.getString("refund_id"));
                        holder.subHeadingTv.setText(R.string.refund_id_st);

                    }else {
                        holder.subIdTv.setText(obj.getString("subscription_id"));
                        holder.subHeadingTv.setText(R.string.sub_id_st);
                    }
                }else{
                    // This branch resets every view the refunded branch changes, because a
                    // recycled holder may still carry the refunded look from an earlier row.
                    holder.rightCircle.setBackgroundResource(R.drawable.circle_grey);
                    holder.statusBar.setBackgroundColor(ContextCompat.getColor(con,R.color.black_overlay));
                    holder.refundIntiatedWrapper.setVisibility(View.GONE);
                    holder.refundIntiatedateTv.setText("");
                    holder.subIdTv.setText(obj.getString("subscription_id"));
                    holder.subHeadingTv.setText(R.string.sub_id_st);
                }

            } catch (Exception e) {
        }

    }

    @Override
    public int getItemCount() {
        // Called by RecyclerView to size the list, so it must match the indices used in
        // onBindViewHolder.
        return orderArr.length();
    }

    /**
     * Caches the row's views once per inflated row so binding avoids repeated findViewById calls.
     */
    class MyOrderViewHolder extends RecyclerView.ViewHolder{
        CustomTextViewBold planNameTv;
        CustomTextView productNameTv,subIdTv,cancelDateTv,amountTv,refundrequesteddateTv,refundIntiatedateTv,subHeadingTv;
        LinearLayout rightCircle,statusBar,refundIntiatedWrapper;


        MyOrderViewHolder(View itemView){
            super(itemView);
            this.productNameTv=itemView.findViewById(R.id.product_name);
            this.subIdTv=itemView.findViewById(R.id.sub_id_tv);
            this.cancelDateTv=itemView.findViewById(R.id.cancellation_date_tv);
            this.amountTv=itemView.findViewById(R.id.order_amount_tv);
            this.refundrequesteddateTv=itemView.findViewById(R.id.refund_requested_date);
            this.refundIntiatedateTv=itemView.findViewById(R.id.refund_initated_date);
            this.planNameTv=itemView.findViewById(R.id.plan_name);
            this.subHeadingTv=itemView.findViewById(R.id.sub_id_heading_tv);
            this.statusBar=itemView.findViewById(R.id.horizontal_status_bar);
            this.rightCircle=itemView.findViewById(R.id.right_circle);
            this.refundIntiatedWrapper=itemView.findViewById(R.id.refund_initated_wrapper);


        }
    }

}
