/*
 * Shows saved addresses as selectable cards in a RecyclerView and reports a tapped address to an
 * AddressView as a store lookup. The adapter keeps a reference to the caller's list, and the
 * selected flag on those AddressModel objects is the only selection state. Binding reads that flag
 * to set the radio button and background; a tap flips it, clears it on every other item and
 * rebinds the whole list. After each tap the tapped model is turned into a UserStoreModel with
 * parsed coordinates and handed to onAddressClicked.
 */
package com.dravivo.location.adapters;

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

import java.util.List;

public class AddressListHorizontalAdapter extends RecyclerView.Adapter<AddressListHorizontalAdapter.MyViewHolder> {

    /**
     * Null is allowed and shows an empty list; the models in it are changed in place when the user
     * taps.
     */
    private List<AddressModel> aList;
    private AddressView mListener;


    public AddressListHorizontalAdapter(List<AddressModel> addressIds, AddressView addressView) {
        mListener = addressView;
        aList = addressIds;

    }


    @Override
    public int getItemCount() {

        if (aList == null) {
            return 0;
        } else {
            return aList.size();
        }
    }

    /**
     * Replaces the list reference without copying and redraws every row, so any selection flags
     * already set on the new models show at once.
     */
    public void update(List<AddressModel> addressModels) {
        aList = addressModels;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomTextViewBold addressTV1;
        private CustomTextViewHeadingBold addNameTv;
        private CustomTextViewHeading mobileTV;
        private CustomTextViewHeading add_email_id;
        private CustomTextViewHeading add_type;
        private CustomTextViewHeading address_city;
        private RadioButton rb_address;
        private LinearLayout layout_main;

        public MyViewHolder(View view) {
            super(view);
            layout_main = view.findViewById(R.id.layout_main);
            addNameTv = view.findViewById(R.id.name_add);
            add_type = view.findViewById(R.id.add_type);
            mobileTV = view.findViewById(R.id.add_mobile);
            add_email_id = view.findViewById(R.id.add_email_id);
            addressTV1 = view.findViewById(R.id.address);
            address_city = view.findViewById(R.id.address_city);
            rb_address = view.findViewById(R.id.rb_address);
        }
    }

    /**
     * Any exception while filling a row, such as a null address type or flat number, is only
     * logged, and the views not yet set keep what the recycled holder showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        AddressModel orderModel = aList.get(position);
        try {
            holder.addNameTv.setText(orderModel.getFirstName() + " " + orderModel.getLastName());
            holder.mobileTV.setText(orderModel.getTelephone());
            UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            if (userInfo != null) {
                holder.add_email_id.setText(userInfo.getEmail());
            }
            holder.add_email_id.setVisibility(View.GONE);
            // Address type "1" reads HOME; any other value reads OFFICE with the company, e.g.
            // type "2" and company "Plant" give "OFFICE - Plant".
            if (orderModel.getAddressType().equalsIgnoreCase("1")) {
                holder.add_type.setText("HOME");
            } else {
                holder.add_type.setText("OFFICE - " + orderModel.getAddressCompany());
            }
            // An empty flat number shows the street alone instead of a line starting with a comma.
            if (orderModel.getAddressFlatno().isEmpty()) {
                holder.addressTV1.setText(orderModel.getStreet());
            } else {
                holder.addressTV1.setText(orderModel.getAddressFlatno() + ", " + orderModel.getStreet());
            }
            holder.address_city.setText(orderModel.getArea() + ", " + orderModel.getCity() + ", " +
                    orderModel.getRegion() + ", " + orderModel.getCountryName() + ", " + orderModel.getPostcode());

            // Both branches set the radio button and the background, because a recycled holder may
            // still show another row's state.
            if (orderModel.isSelected()){
                holder.rb_address.setChecked(true);
                holder.layout_main.setBackgroundResource(R.drawable.address_selected_background);
            }else {
                holder.rb_address.setChecked(false);
                holder.layout_main.setBackgroundResource(R.drawable.address_unselected_background);
            }

            // The radio button and the whole card run the same toggle with the position captured
            // at bind time, which stays current because every tap calls notifyDataSetChanged and
            // rebinds all rows.
            holder.rb_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  actionToClick(position);

                }
            });

            holder.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionToClick(position);
                }
            });
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Toggles the tapped address so that at most one stays selected: with A selected, tapping B
     * selects B and clears A, and tapping B again leaves nothing selected. An out-of-range
     * position or any failure while building the lookup is only printed, and the listener is then
     * not called.
     */
    private void actionToClick(int position){
        try {
            if (aList.get(position).isSelected()){
                aList.get(position).setSelected(false);
            }else {
                aList.get(position).setSelected(true);
            }
            try {
                // Clearing every other item after the toggle keeps the single-selection rule
                // whatever the list held before.
                for (int i =0; i<aList.size();i++){
                    if (i != position) {
                        try {
                            aList.get(i).setSelected(false);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            notifyDataSetChanged();
            // Each pass checks the tapped item, so the flag ends true exactly when the tapped
            // address is selected after the toggle.
            boolean isAddressSelected = false;

            for (int i = 0; i < aList.size(); i++) {
                if (aList.get(position).isSelected()) {
                    isAddressSelected = true;
                    break;
                }
            }

            // Store code and area are left empty; the store id, city, region, type and address id
            // come from the tapped model.
            UserStoreModel storeTime = new UserStoreModel();
            storeTime.setStore(aList.get(position).getStore_id());
            storeTime.setStore_code("");
            // Joins flat number, street, area, city, region, country and postcode with ", " for
            // the display line.
            String address =aList.get(position).getAddressFlatno()+", "+aList.get(position).getStreet()+", "+
                    aList.get(position).getArea()+", "+aList.get(position).getCity()+", "+aList.get(position).getRegion()+", "+
                    aList.get(position).getCountryName()+", "+aList.get(position).getPostcode();
            // A leading comma comes from an empty flat number. Only that comma and the space after
            // it are dropped, e.g. ", Main St, Town" becomes "Main St, Town".
            if (address != null && !address.isEmpty() && address.startsWith(",")) {
                storeTime.setDisplayArea(address.substring(1).trim());
            }else {
                storeTime.setDisplayArea(address);
            }
            storeTime.setCity(aList.get(position).getCity());
            storeTime.setArea("");
            storeTime.setRegionId(aList.get(position).getRegion_id());
            storeTime.setRegion_name(aList.get(position).getRegion());
            storeTime.setAddress_type(aList.get(position).getAddressType());
            storeTime.setAddress_id(aList.get(position).getCustomerAddressId());
            // Both stay 0.0 when either is missing or not numeric.
            double lat = 0.0;
            double longi = 0.0;

            try {
                lat = Double.parseDouble(aList.get(position).getLatitude());
                longi = Double.parseDouble(aList.get(position).getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
                lat = 0.0;
            }

            // Called even when the tap deselected the address, with false telling the listener
            // nothing is chosen.
            mListener.onAddressClicked(isAddressSelected, storeTime, lat, longi);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_list_item_horizontal, parent, false);
        return new MyViewHolder(itemView);
    }
}
