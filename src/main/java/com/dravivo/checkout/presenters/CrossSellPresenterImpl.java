/*
 * Fetches cross-sell products by showing the view's loading dialog and then handing the view and
 * CrossSellPO to RestApiServices. Failures hide the dialog with the response message. onDestroy
 * nulls the view, so the callbacks stop reaching it.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.models.CrossSellPO;
import com.dravivo.checkout.views.CrossSellView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

public class CrossSellPresenterImpl implements CrossSellPresenter {

    private CrossSellView mView;

    public CrossSellPresenterImpl(CrossSellView view) {
        mView = view;
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null) mView.hideLoadingDialogView(baseVO.getMessage());
    }

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {

        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void getCrossSellProducts(CrossSellPO crossSellPO) {
        // mView is used here without a null check, so this must be called before onDestroy. The
        // dialog is shown before the request so it is up while the call is in flight.
        mView.showLoadingDialogView();
        RestApiServices.getInstance().getCrossSellProducts(mView, crossSellPO);
    }
}
