/*
 * Declares the request for a category's product list, inheriting the shared view-callback
 * contract.
 */
package com.dravivo.eatnow.presenters;

import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.eatnow.models.ProductsPO;

public interface ProductsByCategoryIdPresenter extends IViewControllerListener {
    void getProductsByCategoryIdDetails(ProductsPO cao);
}
