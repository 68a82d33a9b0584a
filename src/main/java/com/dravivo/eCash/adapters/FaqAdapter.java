/*
 * Shows FAQ question-and-answer pairs as an accordion in which at most one answer is open. The
 * open state is stored in the JSON objects themselves as an "isSelected" flag. The constructor
 * clears the flag on every entry, and onBindViewHolder shows or hides the answer from it. A tap
 * flips the tapped entry, clears all the others and redraws every row.
 */
package com.dravivo.eCash.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
    JSONArray faqArr;
    String faqStr;

    /**
     * The flag is written into the caller's own JSON objects, so each of them gains an
     * "isSelected" key.
     */
    public FaqAdapter(JSONArray faqArr) {
        this.faqArr = faqArr;
        try {
            for (int i = 0; i < this.faqArr.length(); i++) {
                try {
                    // Without this initial false, getBoolean in onBindViewHolder would throw for
                    // entries that lack the key, and the answer visibility and the click listener
                    // would never be set.
                    this.faqArr.getJSONObject(i).put("isSelected", Boolean.valueOf(false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FaqViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.faq_row_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(FaqViewHolder faqViewHolder, final int i) {
        try {

            final JSONObject jsonObject = this.faqArr.getJSONObject(i);
            faqViewHolder.faqTv.setText(jsonObject.getString("question"));
            faqViewHolder.faqAns.setText(jsonObject.getString("answer"));
            // Both branches set the visibility and the icon because holders are reused for other
            // entries.
            if (jsonObject.getBoolean("isSelected")) {

                faqViewHolder.faqAns.setVisibility(View.VISIBLE);
                faqViewHolder.plusFaq.setImageResource(R.drawable.ic_remove_black_24dp);

            } else {
                faqViewHolder.faqAns.setVisibility(View.GONE);
                faqViewHolder.plusFaq.setImageResource(R.drawable.ic_add_black_24dp);
            }

            faqViewHolder.faqwrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        // Example with three entries where entry 1 is open: tapping entry 0 sets
                        // it true and the loop clears 1 and 2, so only 0 is open. Tapping entry 1
                        // while it is open sets it false and the loop clears the rest, so every
                        // answer is closed.
                        if (faqArr.getJSONObject(i).getBoolean("isSelected")) {

                            faqArr.getJSONObject(i).put("isSelected", false);
                        } else {

                            faqArr.getJSONObject(i).put("isSelected", true);
                        }
                        // collapse every other entry
                        try {
                            for (int j = 0; j < faqArr.length(); j++) {

                                if (j != i) {

                                    try {
                                        faqArr.getJSONObject(j).put("isSelected", false);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A full refresh is needed because a tap can also close a different row,
                        // the one that was open before.
                        notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getItemCount() {
        return this.faqArr.length();
    }

    class FaqViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView faqAns;
        public CustomTextView faqTv;
        ImageView plusFaq;
        public RelativeLayout faqwrapper;

        FaqViewHolder(View view) {
            super(view);
            this.faqTv = (CustomTextView) view.findViewById(R.id.faq_tv);
            this.faqwrapper = (RelativeLayout) view.findViewById(R.id.faq_wrapper);
            this.faqAns = (CustomTextView) view.findViewById(R.id.faq_ans);
            this.plusFaq = (ImageView) view.findViewById(R.id.plus_faq);
        }
    }
}
