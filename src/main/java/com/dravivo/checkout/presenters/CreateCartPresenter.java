/*
 * Presenter contract for creating a cart, adding one request method that takes the JSON body on
 * top of the IViewControllerListener callbacks.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

import org.json.JSONObject;

public interface CreateCartPresenter extends IViewControllerListener {
    void getCreateCartData(JSONObject postJson);
}
