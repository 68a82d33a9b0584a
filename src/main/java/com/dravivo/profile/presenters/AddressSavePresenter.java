/*
 * Presenter contract for submitting an address to save; the outcome arrives through the listener
 * callbacks.
 */
package com.dravivo.profile.presenters;

import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.profile.models.profile.SaveAddressPO;

/**
 * presenter class for saving address
 */
public interface AddressSavePresenter extends IViewControllerListener {
    void saveAddress(SaveAddressPO saveAddressPO);
}
