/*
 * Lists transactions from a JSON array, one row each with amount, message, date and icon.
 * onBindViewHolder reads the entry at the row position and colours the amount by transaction type
 * using the adapter's context. It then loads the icon URL through GlideUtility. The holder finds
 * its four views once.
 */
package com.dravivo.eCash.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.downloads.GlideUtility;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranscationAdapter extends RecyclerView.Adapter<TranscationAdapter.TransViewHolder> {
    Context context;
    String faqStr;
    JSONArray transArr;

    public TranscationAdapter(JSONArray transArr, Context context) {
        this.transArr = transArr;
        this.context = context;
    }

    @Override
    public TransViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TransViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.transaction_history_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TransViewHolder transViewHolder, int i) {
        try {
            JSONObject jsonObject = this.transArr.getJSONObject(i);
            // The refPoints value is shown as the amount with no currency symbol or sign added.
            transViewHolder.transAmountTv.setText(jsonObject.getString("refPoints"));
            String string = jsonObject.getString("type");
            // "Debit" matches in any letter case and turns the amount red. "Credit" must match
            // exactly to turn it green. Any other type sets no colour, so the view keeps whatever
            // colour it had before.
            if (string.equalsIgnoreCase("Debit")) {
                transViewHolder.transAmountTv.setTextColor(ContextCompat.getColor(this.context, R.color.red));
            } else if (string.equals("Credit")) {
                transViewHolder.transAmountTv.setTextColor(ContextCompat.getColor(this.context, R.color.app_green_dravivo));
            }
            transViewHolder.transTv.setText(jsonObject.getString("trans_msg"));
            transViewHolder.transDateTv.setText(jsonObject.getString("dateTime"));
            // Every getString above throws on a missing key, so the icon is requested only when
            // the amount, type, message and date are all present.
            GlideUtility.loadImage(transViewHolder.trans_icon, jsonObject.getString("icon"));
        } catch (Exception e) {


        }
    }

    @Override
    public int getItemCount() {
        return this.transArr.length();
    }

    class TransViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView transAmountTv;
        public CustomTextView transDateTv;
        public CustomTextView transTv;
        ImageView trans_icon;

        TransViewHolder(View view) {
            super(view);
            this.transTv = (CustomTextView) view.findViewById(R.id.trans_tv);
            this.transDateTv = (CustomTextView) view.findViewById(R.id.trans_date_tv);
            this.trans_icon = (ImageView) view.findViewById(R.id.trans_icon);
            this.transAmountTv = (CustomTextView) view.findViewById(R.id.trans_amount_tv);
        }
    }
}
