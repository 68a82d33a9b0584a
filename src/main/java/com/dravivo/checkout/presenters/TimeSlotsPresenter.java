/*
 * Presenter contract for requesting delivery time slots from a TimeSlotsPO, alongside the
 * IViewControllerListener callbacks.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.models.TimeSlotsPO;
import com.dravivo.common.listeners.IViewControllerListener;

public interface TimeSlotsPresenter extends IViewControllerListener {
    void getTimeSLots(TimeSlotsPO timeSlotsPO);
}
