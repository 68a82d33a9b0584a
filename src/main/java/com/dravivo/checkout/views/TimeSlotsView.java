/*
 * View contract for delivery time slots: shows a TimeSlotsVO or an error message, plus BaseView's
 * loading calls.
 */
package com.dravivo.checkout.views;

import com.dravivo.checkout.models.TimeSlotsVO;
import com.dravivo.common.views.BaseView;

public interface TimeSlotsView extends BaseView {
    void showTimeSlots(TimeSlotsVO pTimeSlotsVO);

    void notifyViewOnFailure(String errorMessage);
}
