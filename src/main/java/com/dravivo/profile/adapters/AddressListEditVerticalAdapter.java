/*
 * Binds saved addresses into editable vertical cards, each showing the name, phone, a HOME or
 * OFFICE label, a street line and a city line. The edit icon on each card opens
 * EditAddressActivity with that card's AddressModel. update swaps in a new list and redraws all
 * rows.
 */
package com.dravivo.profile.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.base.AppController;
import com.dravivo.profile.activities.EditAddressActivity;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserInfo;
import com.preference.PowerPreference;

import java.util.ArrayList;

public class AddressListEditVerticalAdapter extends RecyclerView.Adapter<AddressListEditVerticalAdapter.MyViewHolder> {
    private AddressView mListener;
    private ArrayList<AddressModel> aList;
    private Context mContext;

    public AddressListEditVerticalAdapter(ArrayList<AddressModel> list, AddressView listener, Context context) {
        mListener = listener;
        aList = list;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before the addresses arrive
        // and filled later through update.
        return (aList == null)? 0 : aList.size();
    }

    public void update(ArrayList<AddressModel> addressModels) {
        aList = addressModels;
        // No per-row diff is computed; every visible row is rebound.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AddressModel model = aList.get(position);
        try {
            holder.addNameTv.setText(model.getFirstName() + " " + model.getLastName());
            holder.mobileTV.setText(model.getTelephone());

            // The email is set from the stored userInfo when present and then hidden right after,
            // so it never shows on this card.
            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            if (userInfo != null) {
                holder.add_email_id.setText(userInfo.getEmail());
            }
            holder.add_email_id.setVisibility(View.GONE);

            // Address type "1" is labelled HOME. Any other type is OFFICE, with the company
            // appended when it is non-null, non-empty and not the text "null", so company X gives
            // "OFFICE - X".
            if (model.getAddressType().equalsIgnoreCase("1")) {
                holder.add_type.setText("HOME");
            }else if(model.getAddressCompany() != null && !model.getAddressCompany().equalsIgnoreCase("null") && !model.getAddressCompany().isEmpty()){
                holder.add_type.setText("OFFICE - "+model.getAddressCompany());
            }else{
                holder.add_type.setText("OFFICE");
            }
            // An empty flat number drops the leading "flat, " part. Flat "12B" with street "Main
            // St" shows "12B, Main St", while an empty flat shows just "Main St".
            if(model.getAddressFlatno().isEmpty()){
                holder.addressTV1.setText(model.getStreet());
            }else{
                holder.addressTV1.setText(model.getAddressFlatno() + ", " + model.getStreet());
            }
            // The second line is area, city, region, country and postcode joined by ", ", with no
            // check for empty parts.
            holder.address_city.setText(model.getArea() + ", " + model.getCity() + ", " + model.getRegion() + ", " + model.getCountryName() + ", " + model.getPostcode());

            holder.imageview_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built on the application context but started from mContext.
                    // The model goes in as the KEY_ADDRESS extra, which requires AddressModel to
                    // be Parcelable or Serializable.
                    Intent intent = new Intent(AppController.getInstance(), EditAddressActivity.class);
                    intent.putExtra("KEY_ADDRESS", model);

                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Any exception while binding, such as a null address type or flat number, is logged,
            // and views not yet set keep their layout or recycled values.
            ExceptionUtils.logException(e);
        }
    }

        @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item_edit_vertical, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the card's views, found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_main;

        private CustomTextViewHeadingBold addNameTv;
        private CustomTextViewHeading mobileTV, add_type, address_city, add_email_id;

        private CustomTextViewBold addressTV1;

        private ImageView imageview_address_edit;

        public MyViewHolder(View itemView) {
            super(itemView);

            layout_main = (LinearLayout) itemView.findViewById(R.id.layout_main);
            addNameTv = (CustomTextViewHeadingBold) itemView.findViewById(R.id.name_add);
            add_type = (CustomTextViewHeading) itemView.findViewById(R.id.add_type);
            mobileTV = (CustomTextViewHeading) itemView.findViewById(R.id.add_mobile);
            add_email_id = (CustomTextViewHeading) itemView.findViewById(R.id.add_email_id);
            addressTV1 = (CustomTextViewBold) itemView.findViewById(R.id.address);
            address_city = (CustomTextViewHeading) itemView.findViewById(R.id.address_city);

            imageview_address_edit = (ImageView) itemView.findViewById(R.id.imageview_address_edit);
        }
    }
}
