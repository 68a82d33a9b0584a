/*
 * Presenter contract for checking out-of-stock products from a ProductsOutOfStocksPO, alongside
 * the IViewControllerListener callbacks.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.models.ProductsOutOfStocksPO;
import com.dravivo.common.listeners.IViewControllerListener;

public interface ProductsOutOfStockPresenter extends IViewControllerListener {
    void getProductsOutOfStock(ProductsOutOfStocksPO productsOutOfStocksPO);
}
