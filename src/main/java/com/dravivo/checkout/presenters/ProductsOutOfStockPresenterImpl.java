/*
 * Requests out-of-stock product data by passing the view and ProductsOutOfStocksPO to
 * RestApiServices. Failure callbacks hide the view's loading dialog with the response message, and
 * onDestroy clears the view reference.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.models.ProductsOutOfStocksPO;
import com.dravivo.checkout.views.ProductsOutOfStocksView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

public class ProductsOutOfStockPresenterImpl implements ProductsOutOfStockPresenter {

    private ProductsOutOfStocksView mView;

    public ProductsOutOfStockPresenterImpl(ProductsOutOfStocksView view) {
        mView = view;
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null) mView.hideLoadingDialogView(baseVO.getMessage());
    }

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {

        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void getProductsOutOfStock(ProductsOutOfStocksPO productsOutOfStocksPO) {
        // Unlike the cross-sell and time-slot presenters, this shows no loading dialog before the
        // request.
        RestApiServices.getInstance().getProductsOutOfStock(mView, productsOutOfStocksPO);
    }
}
