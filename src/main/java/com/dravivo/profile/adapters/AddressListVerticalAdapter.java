/*
 * Shows saved addresses as selectable vertical cards and reports each tap to an AddressView
 * listener. Binding mirrors the edit list for the name, phone, type label and address lines, then
 * draws the radio button and background from each model's selected flag. A tap on the radio button
 * or on the card toggles that address, clears all others and rebinds the list. It then hands the
 * listener a UserStoreModel built from the address, together with its coordinates.
 */
package com.dravivo.profile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextViewBold;
import com.dravivo.Custom.CustomTextViewHeading;
import com.dravivo.Custom.CustomTextViewHeadingBold;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.models.UserStoreModel;
import com.preference.PowerPreference;

import java.util.ArrayList;

public class AddressListVerticalAdapter extends RecyclerView.Adapter<AddressListVerticalAdapter.MyViewHolder> {
    private AddressView mListener;
    private ArrayList<AddressModel> aList;

    public AddressListVerticalAdapter(ArrayList<AddressModel> list, AddressView listener) {
        mListener = listener;
        aList = list;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (aList == null)? 0 : aList.size();
    }

    public void update(ArrayList<AddressModel> addressModels) {
        aList = addressModels;
        // Replaces the list, selection flags included, and rebinds every row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final AddressModel model = aList.get(position);
        try {
            holder.addNameTv.setText(model.getFirstName() + " " + model.getLastName());
            holder.mobileTV.setText(model.getTelephone());

            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            if (userInfo != null) {
                holder.add_email_id.setText(userInfo.getEmail());
            }
            holder.add_email_id.setVisibility(View.GONE);

            // Same label rule as the edit list: type "1" is HOME; otherwise OFFICE, with the
            // company appended when it is set and not the text "null".
            if (model.getAddressType().equalsIgnoreCase("1")) {
                holder.add_type.setText("HOME");
            }else if(model.getAddressCompany() != null && !model.getAddressCompany().equalsIgnoreCase("null") && !model.getAddressCompany().isEmpty()){
                holder.add_type.setText("OFFICE - "+model.getAddressCompany());
            }else{
                holder.add_type.setText("OFFICE");
            }
            if(model.getAddressFlatno().isEmpty()){
                holder.addressTV1.setText(model.getStreet());
            }else{
                holder.addressTV1.setText(model.getAddressFlatno() + ", " + model.getStreet());
            }
            holder.address_city.setText(model.getArea() + ", " + model.getCity() + ", " + model.getRegion() + ", " + model.getCountryName() + ", " + model.getPostcode());

            // The selected flag drives both the radio button and the card background, so a
            // recycled row always gets both reset.
            if (model.isSelected()) {
                holder.rb_address.setChecked(true);
                holder.layout_main.setBackgroundResource(R.drawable.address_selected_background);
            } else {
                holder.rb_address.setChecked(false);
                holder.layout_main.setBackgroundResource(R.drawable.address_unselected_background);
            }

            // Both listeners capture the position from this bind. Since each tap ends in
            // notifyDataSetChanged, every row is rebound and its captured position refreshed.
            holder.rb_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionToClick(position);
                }
            });

            holder.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionToClick(position);
                }
            });

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Toggles the tapped address and clears every other one, so at most one address stays
     * selected, then reports the result. Tapping an already selected address unselects it, leaving
     * none selected.
     */
    private void actionToClick(int position) {
        boolean isSelected = false;
        try {
            if (aList.get(position).isSelected()) {
                aList.get(position).setSelected(false);
            } else {
                aList.get(position).setSelected(true);
            }
            try {
                for (int i = 0; i < aList.size(); i++) {
                    if (i != position) {
                        try {
                            aList.get(i).setSelected(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Redraws all rows so the radio buttons and backgrounds match the new flags.
            notifyDataSetChanged();

            // The loop checks the tapped row on each pass, so isSelected ends up equal to that
            // row's new flag: true after selecting, false after unselecting.
            for (int i = 0; i < aList.size(); i++) {
                if (aList.get(position).isSelected()) {
                    isSelected = true;
                    break;
                }
            }
            // The store model is built and sent even when the tap unselected the address;
            // isSelected tells the listener which case it is.
            UserStoreModel model = new UserStoreModel();
            model.setStore(aList.get(position).getStore_id());
            model.setStore_code("");
            // Full address for checkout. An empty flat number leaves a leading comma, which is cut
            // and trimmed below, so ", Main St, Area, ..." becomes "Main St, Area, ...".
            String areaForCheckout = aList.get(position).getAddressFlatno() + ", " + aList.get(position).getStreet() + ", " + aList.get(position).getArea() + ", " + aList.get(position).getCity() + ", " + aList.get(position).getRegion() + ", " + aList.get(position).getCountryName() + ", " + aList.get(position).getPostcode();
            if(areaForCheckout != null && !areaForCheckout.isEmpty() && areaForCheckout.startsWith(","))
                model.setDisplayArea(areaForCheckout.substring(1).trim());
            else
                model.setDisplayArea(areaForCheckout);
            model.setCity(aList.get(position).getCity());
            // Store code and area are set to empty strings rather than taken from the address.
            model.setArea("");
            model.setRegionId(aList.get(position).getRegion_id());
            model.setRegion_name(aList.get(position).getRegion());
            model.setAddress_type(aList.get(position).getAddressType());
            model.setAddress_id(aList.get(position).getCustomerAddressId());

            // Unparsable coordinates fall back to 0.0, both of them if only the longitude fails
            double latitude = 0.0;
            double longitude;
            try {
                latitude = Double.parseDouble(aList.get(position).getLatitude());
                longitude = Double.parseDouble(aList.get(position).getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
                latitude = 0.0;
                longitude = 0.0;
            }

            // Called once per tap with the selection state, the store model and the parsed or
            // fallback coordinates.
            mListener.onAddressClicked(isSelected, model, latitude, longitude);

        } catch (Exception e) {
            // A failure anywhere above, such as a null flat number or a position no longer in the
            // list, is only printed, and the listener is not called.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item_vertical, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Card views looked up once per inflated row; rb_address is the radio button tied to the
     * selected flag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout_main;

        private CustomTextViewHeadingBold addNameTv;
        private CustomTextViewHeading mobileTV, add_type, address_city, add_email_id;

        private CustomTextViewBold addressTV1;
        private RadioButton rb_address;

        public MyViewHolder(View itemView) {
            super(itemView);

            layout_main = (LinearLayout) itemView.findViewById(R.id.layout_main);
            addNameTv = (CustomTextViewHeadingBold) itemView.findViewById(R.id.name_add);
            add_type = (CustomTextViewHeading) itemView.findViewById(R.id.add_type);
            mobileTV = (CustomTextViewHeading) itemView.findViewById(R.id.add_mobile);
            add_email_id = (CustomTextViewHeading) itemView.findViewById(R.id.add_email_id);
            addressTV1 = (CustomTextViewBold) itemView.findViewById(R.id.address);
            address_city = (CustomTextViewHeading) itemView.findViewById(R.id.address_city);

            rb_address = (RadioButton) itemView.findViewById(R.id.rb_address);
        }
    }
}
