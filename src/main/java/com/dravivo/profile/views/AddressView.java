/*
 * Address screen callbacks used by a presenter: one for a saved address, one for the loaded list,
 * one for a tapped entry.
 */
package com.dravivo.profile.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.register.models.UserStoreModel;

import java.util.List;

public interface AddressView extends BaseView {

    void onAddressSave(SaveAddressModel mSaveAddressModel);

    /**
     * isEditClick separates an edit tap from a plain selection; the coordinates come along with
     * the store model.
     */
    void onAddressClicked(boolean isEditClick, UserStoreModel model, double lat, double lng);

    void onAddressLoaded(List<AddressModel> mAddressList);
}
