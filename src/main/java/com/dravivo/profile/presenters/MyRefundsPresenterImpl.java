/*
 * Fetches the current customer's refunds and tells a refund view whether any exist.
 * getMyRefundsList shows a loading dialog, builds the request with the customer id from the cached
 * user record when one is present, and registers this presenter as the REST callback. onDestroy
 * nulls the view, after which callbacks do nothing.
 */
package com.dravivo.profile.presenters;

import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.profile.models.profile.MyRefundModel;
import com.dravivo.profile.models.profile.MyRefundsPO;
import com.dravivo.profile.models.profile.MyRefundsVO;
import com.dravivo.profile.views.MyRefundView;
import com.dravivo.register.models.UserInfo;
import com.preference.PowerPreference;

import java.util.List;

/**
 * Presenter class for my refunds
 */
public class MyRefundsPresenterImpl implements MyRefundsPresenter {
    private MyRefundView mView;

    public MyRefundsPresenterImpl(MyRefundView mView) {
        this.mView = mView;
    }

    @Override
    public void getMyRefundsList() {
        if (mView != null)
            mView.showLoadingDialogView();
        MyRefundsPO myRefundsPO = new MyRefundsPO();
        myRefundsPO.setType("pass_list_refunds");
        UserInfo userInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
        if (userInfo != null)
            myRefundsPO.setCustomerId(userInfo.getCustomerId());

        /**fetching refunds list**/
        RestApiServices.getInstance().getMyRefundsList(this, myRefundsPO);
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null)
            mView.hideLoadingDialogView(baseVO.getMessage());
    }

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {
            List<MyRefundModel> list = ((MyRefundsVO) baseVO).getmList();
            // Only a non-null empty list counts as no refunds and shows the server message; a null
            // list falls to the other branch, so onRefundLoaded can receive null.
            if (list != null && list.size() == 0) {
                /**sending no refund callback**/
                mView.hideLoadingDialogView(baseVO.getMessage());
                mView.onNoRefund();
            } else {
                /**sending refund list callback**/
                mView.hideLoadingDialogView("");
                mView.onRefundLoaded(list);
            }
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
