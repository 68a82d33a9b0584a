/*
 * Presenter contract for loading the current customer's refund list.
 */
package com.dravivo.profile.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

public interface MyRefundsPresenter extends IViewControllerListener {
    void getMyRefundsList();
}
