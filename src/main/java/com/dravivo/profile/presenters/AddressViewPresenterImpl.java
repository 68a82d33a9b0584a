/*
 * Loads the current customer's saved addresses and hands them to an address view. getAddress shows
 * a loading dialog, builds a list request from the stored store id and the cached user record, and
 * registers this presenter with the REST service as its callback. The service's success or failure
 * callback then closes the dialog. onDestroy clears the view, so callbacks that arrive afterwards
 * are ignored.
 */
package com.dravivo.profile.presenters;

import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.profile.models.profile.AddressModel;
import com.dravivo.profile.models.profile.ViewAddressPO;
import com.dravivo.profile.models.profile.ViewAddressVO;
import com.dravivo.profile.views.AddressView;
import com.dravivo.register.models.UserInfo;
import com.preference.PowerPreference;

import java.util.List;

/**
 * Presenter class for view address
 */
public class AddressViewPresenterImpl implements AddressViewPresenter {
    private AddressView mView;

    public AddressViewPresenterImpl(AddressView mView) {
        this.mView = mView;
    }

    @Override
    public void getAddress() {
        if (mView != null)
            mView.showLoadingDialogView();
        ViewAddressPO viewAddressPO = new ViewAddressPO();
        viewAddressPO.setType("dotin_customerAddress");
        viewAddressPO.setOpcode("listAddress");
        viewAddressPO.setStoreId(Utils.getStringFromPref(AppController.getAppContext(), Utils.storeIdKey));
        // With no cached user record the customer id stays unset, but the request is still sent.
        UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
        if (userInfo != null)
            viewAddressPO.setCustomerId(userInfo.getCustomerId());
        RestApiServices.getInstance().getAddressList(this, viewAddressPO);
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null)
            mView.hideLoadingDialogView(baseVO.getMessage());
    }

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {
            // The list is forwarded as returned, with no check for null or empty.
            List<AddressModel> addressList = ((ViewAddressVO) baseVO).getAddressList();
            mView.hideLoadingDialogView("");
            mView.onAddressLoaded(addressList);
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
