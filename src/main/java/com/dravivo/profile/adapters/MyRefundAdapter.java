/*
 * Shows MyRefundModel entries as refund rows with plan, product, cancel date, rupee amount and an
 * ID line. A status of "refunded", in any letter case, turns the circle green and the bar
 * theme-coloured, shows the refund-initiated section with its date, and labels the ID as the
 * refund id when one exists. Any other status greys the row, hides that section and shows the
 * subscription id. update swaps the list and redraws everything.
 */
package com.dravivo.profile.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.profile.models.profile.MyRefundModel;

import java.util.List;

public class MyRefundAdapter extends RecyclerView.Adapter<MyRefundAdapter.MyOrderViewHolder> {

    private List<MyRefundModel> mList;
    private Context mContext;
    /**
     * Read once in the constructor and put in front of each refund amount.
     */
    private String currencyName;

    public MyRefundAdapter(List<MyRefundModel> mList,Context context){
        this.mList = mList;
        mContext = context;
        currencyName = mContext.getString(R.string.rupee_symbol);
    }


    @Override
    public MyOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.refund_list_item, parent, false);

        return new MyOrderViewHolder(view);
    }


    /**
     * Replaces the list and refreshes the view.
     */
    public void update(List<MyRefundModel> mList){
        // A null list is accepted here; getItemCount then reports zero rows.
        this.mList = mList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(MyOrderViewHolder holder, int position) {
      MyRefundModel model =  mList.get(position);
      holder.planNameTv.setText(model.getPlanName());
      holder.productNameTv.setText(model.getProductName());
      holder.cancelDateTv.setText(model.getCancelDate());
      holder.amountTv.setText(currencyName+model.getRefundAmount());
      holder.refundrequesteddateTv.setText(model.getCancelDate());
      // Calling equalsIgnoreCase on the literal means a null status takes the non-refunded branch
      // instead of throwing.
      if("refunded".equalsIgnoreCase(model.getStatus())){
          holder.rightCircle.setBackgroundResource(R.drawable.circle_green);
          holder.statusBar.setBackgroundColor(ContextCompat.getColor(mContext,R.color.app_theme_color));
          holder.refundIntiatedWrapper.setVisibility(View.VISIBLE);
          holder.refundIntiatedateTv.setText(model.getRefundDate());
          // TextUtils.isEmpty treats both null and "" as no refund id, falling back to the
          // subscription id.
          if(!TextUtils.isEmpty(model.getRefundId())){
              holder.subIdTv.setText(model.getRefundId());
              holder.subHeadingTv.setText(R.string.refund_id_st);
          } else {
              holder.subIdTv.setText(model.getSubscriptionId());
              holder.subHeadingTv.setText(R.string.sub_id_st);
          }
      } else {
          holder.rightCircle.setBackgroundResource(R.drawable.circle_grey);
          holder.statusBar.setBackgroundColor(ContextCompat.getColor(mContext,R.color.black_overlay));
          holder.refundIntiatedWrapper.setVisibility(View.GONE);
          // Cleared, and the ID heading reset below, so a recycled row does not keep a refunded
          // row's values.
          holder.refundIntiatedateTv.setText("");
          holder.subIdTv.setText(model.getSubscriptionId());
          holder.subHeadingTv.setText(R.string.sub_id_st);
      }

    }

    @Override
    public int getItemCount() {
        // Returns zero for a null list, so no row is bound.
        if(mList!=null)
        return mList.size();
        return 0;
    }


    class MyOrderViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView productNameTv;
        private CustomTextView subIdTv;
        private CustomTextView cancelDateTv;
        private CustomTextView amountTv;
        private CustomTextView refundrequesteddateTv;
        private CustomTextView refundIntiatedateTv;
        private CustomTextViewBold planNameTv;
        private CustomTextView subHeadingTv;
        LinearLayout statusBar;
        LinearLayout rightCircle;
        LinearLayout refundIntiatedWrapper;

        MyOrderViewHolder(View view) {
            super(view);
            productNameTv = (CustomTextView) view.findViewById(R.id.product_name);
            subIdTv = (CustomTextView) view.findViewById(R.id.sub_id_tv);
            cancelDateTv = (CustomTextView) view.findViewById(R.id.cancellation_date_tv);
            amountTv = (CustomTextView) view.findViewById(R.id.order_amount_tv);
            refundrequesteddateTv = (CustomTextView) view.findViewById(R.id.refund_requested_date);
            refundIntiatedateTv = (CustomTextView) view.findViewById(R.id.refund_initated_date);
            planNameTv = view.findViewById(R.id.plan_name);
            subHeadingTv = view.findViewById(R.id.sub_id_heading_tv);
            statusBar = view.findViewById(R.id.horizontal_status_bar);
            rightCircle = view.findViewById(R.id.right_circle);
            refundIntiatedWrapper = view.findViewById(R.id.refund_initated_wrapper);
        }
    }
}
