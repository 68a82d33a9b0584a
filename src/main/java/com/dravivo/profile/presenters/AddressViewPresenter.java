package com.dravivo.profile.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

/**
 * presenter class for viewing address
 */
public interface AddressViewPresenter extends IViewControllerListener {
    /**
     * Loads the saved addresses of the customer kept in preferences for the current store.
     */
    void getAddress();
}
