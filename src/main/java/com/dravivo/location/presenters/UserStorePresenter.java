/*
 * Requests the store for a location; replies arrive through the inherited view-controller
 * callbacks.
 */
package com.dravivo.location.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

public interface UserStorePresenter extends IViewControllerListener {
    void getUserStore(double lattitude, double longitude, String tag, String postcode);
}
