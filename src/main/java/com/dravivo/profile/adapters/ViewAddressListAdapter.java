/*
 * Lists saved addresses, each row showing the full name, the telephone and the street followed by
 * the city. Every edit icon shares one click listener supplied by the caller, and each icon
 * carries its row position as an Integer tag so that listener can tell which address was tapped.
 * update replaces the list and rebinds every row.
 */
package com.dravivo.profile.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivo.Activities.R;
import com.dravivo.Custom.CustomTextView;
import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.profile.models.profile.AddressModel;

import java.util.List;

public class ViewAddressListAdapter extends RecyclerView.Adapter<ViewAddressListAdapter.MyViewHolder> {

    /**
     * One listener for all rows; the row is told apart only by the view's tag.
     */
    private View.OnClickListener mListener;
    private List<AddressModel> aList;

    public ViewAddressListAdapter(List<AddressModel> aList, View.OnClickListener listener) {
        this.mListener = listener;
        this.aList = aList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (aList == null)
            return 0;

        return aList.size();
    }


    public void update(List<AddressModel> aList) {
        this.aList = aList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AddressModel model = aList.get(position);
        String street[] = model.getStreet().split("\n");

        try {
            holder.addNameTv.setText(model.getFirstName() + " " + model.getLastName());
            holder.mobileTV.setText(model.getTelephone());
            holder.addressTV1.setText(street[0]);

                   if (street.length>1) {
                       String line2 = street[1] +", ";
                   }
                       // The shown text is the whole street value plus ", " and the city, so a
                       // street "A\nB" in city "C" shows "A\nB, C" across two lines.
                       holder.addressTV1.setText(model.getStreet()  +", "+model.getCity());

                       holder.editAddressBtn.setOnClickListener(mListener);
                       // Tag is the adapter position at bind time; because update calls
                       // notifyDataSetChanged, every tag is refreshed after the list changes.
                       holder.editAddressBtn.setTag(Integer.valueOf(position));

        }
        catch (Exception e) {
                // Binding errors are only logged through ExceptionUtils, leaving the row partly
                // filled.
                ExceptionUtils.logException(e);
            }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_address_list_item, parent, false);
        return new MyViewHolder(itemView);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView addressTV1;
        private View editAddressBtn;
        private CustomTextView addNameTv;
        private CustomTextView mobileTV;


        public MyViewHolder(View view) {
            super(view);

            addressTV1 = view.findViewById(R.id.address);
            editAddressBtn = view.findViewById(R.id.edit_address_icon);
            addNameTv = view.findViewById(R.id.name_add);
            mobileTV = view.findViewById(R.id.add_mobile);


        }
    }
}
