/*
 * View contract for the out-of-stock check: shows a ProductsOutOfStocksVO or a failure message,
 * plus BaseView's loading calls.
 */
package com.dravivo.checkout.views;

import com.dravivo.checkout.models.ProductsOutOfStocksVO;
import com.dravivo.common.views.BaseView;

public interface ProductsOutOfStocksView extends BaseView {
    void showProductsOutOfStocks(ProductsOutOfStocksVO pProductsOutOfStocks);

    void notifyViewOnFailure(String message);
}
