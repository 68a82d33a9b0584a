/*
 * Sends a save-address request and passes the server's answer to an address view. saveAddress
 * registers this presenter as the callback with the REST service, which later calls
 * notifyViewOnSuccess or notifyViewOnFailure. onDestroy drops the view, so callbacks that arrive
 * after it do nothing.
 */
package com.dravivo.profile.presenters;

import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.profile.models.profile.SaveAddressModel;
import com.dravivo.profile.models.profile.SaveAddressPO;
import com.dravivo.profile.models.profile.SaveAddressVO;
import com.dravivo.profile.views.AddressView;

public class AddressSavePresenterImpl implements AddressSavePresenter {
    private AddressView mView;

    public AddressSavePresenterImpl(AddressView mView) {
        this.mView = mView;
    }

    @Override
    public void saveAddress(SaveAddressPO saveAddressPO) {
        RestApiServices.getInstance().saveAddressList(this, saveAddressPO);
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null)
            mView.hideLoadingDialogView(baseVO.getMessage());
    }

    /**
     * Only a non-null address model shows the server message and reports the saved address;
     * otherwise the dialog closes with an empty message and nothing is reported.
     */
    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {
            SaveAddressModel saveAddressModel = ((SaveAddressVO) baseVO).getSaveAddressData().getAddress_data();
            if(saveAddressModel!=null) {
                mView.hideLoadingDialogView(baseVO.getMessage());
                mView.onAddressSave(saveAddressModel);
            }else{
                mView.hideLoadingDialogView("");
            }
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
