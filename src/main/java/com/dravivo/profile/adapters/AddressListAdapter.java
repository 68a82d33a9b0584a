/*
 * Lists AddressModel entries in address_list_item rows, binding only each address's city into the
 * address text view.
 */
package com.dravivo.profile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.profile.models.profile.AddressModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyViewHolder> {

    /**
     * Held by reference rather than copied, so changes the caller makes to its list show after a
     * notify call. It must not be null, since getItemCount reads its size directly.
     */
    List<AddressModel> addressList;
    itemClicked itemClickListner;
    boolean isAddressListScreen = false;
    /**
     * Starts at -1, which is not a valid row position.
     */
    int positionHeading = -1;
    Context con;
    boolean isPass = false;

    public AddressListAdapter(ArrayList<AddressModel> addressList, itemClicked itemClickListner, boolean isAddressListScreen, Context con, boolean isPass) {
        this.addressList = addressList;
        this.itemClickListner = itemClickListner;
        this.isAddressListScreen = isAddressListScreen;
        this.con = con;
        this.isPass = isPass;
    }



    @Override
    public int getItemCount() {
        return addressList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            // Any failure while reading the city is swallowed, leaving the row's text as the
            // layout or a recycled row left it.
            holder.addressTV.setText(addressList.get(position).getCity());
        } catch (Exception e) {

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
        return new MyViewHolder(view);
    }
    /**
     * Looks up every row view once at creation so binding does not repeat the findViewById
     * searches; only addressTV is filled by onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RadioButton addRadioBtn;

        CustomTextView addNameTv, addressTV, addPhoneTV;
        CardView layout_heading, layout_main;
        LinearLayout addWrapper;
        ImageView editAddressIcon;
        View mView;

        public MyViewHolder(View itemView) {
            super(itemView);

            addRadioBtn = itemView.findViewById(R.id.add_radio_btn);
            addNameTv = itemView.findViewById(R.id.name_add);
            addPhoneTV = itemView.findViewById(R.id.add_mobile);
            addressTV = itemView.findViewById(R.id.address_id);
            layout_heading = itemView.findViewById(R.id.layout_heading);
            layout_main = itemView.findViewById(R.id.layout_main);
            addWrapper = itemView.findViewById(R.id.add_wrapper);
            editAddressIcon = itemView.findViewById(R.id.edit_address_icon);

            mView = itemView;
        }



    }

    /**
     * Callback for a row selection, handing over the chosen item as a JSONObject.
     */
    public interface itemClicked {
        void onItemClicked(JSONObject obj);
    }
}
