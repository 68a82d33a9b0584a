/*
 * Presenter contract for fetching cross-sell products from a CrossSellPO, alongside the
 * IViewControllerListener callbacks.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.models.CrossSellPO;
import com.dravivo.common.listeners.IViewControllerListener;

public interface CrossSellPresenter extends IViewControllerListener {
    void getCrossSellProducts(CrossSellPO crossSellPO);
}
