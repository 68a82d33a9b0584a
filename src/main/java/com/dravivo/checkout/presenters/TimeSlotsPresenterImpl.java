/*
 * Loads time slots by showing the view's loading dialog and then passing the view and TimeSlotsPO
 * to RestApiServices. Failures hide the dialog with the response message. onDestroy nulls the
 * view, so the callbacks become no-ops.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.models.TimeSlotsPO;
import com.dravivo.checkout.views.TimeSlotsView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

public class TimeSlotsPresenterImpl implements TimeSlotsPresenter {

    private TimeSlotsView mView;

    public TimeSlotsPresenterImpl(TimeSlotsView view) {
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
    public void getTimeSLots(TimeSlotsPO timeSlotsPO) {
        // mView is dereferenced without a null check, so this call must come before onDestroy.
        mView.showLoadingDialogView();
        RestApiServices.getInstance().getTimeSlots(mView, timeSlotsPO);
    }
}
