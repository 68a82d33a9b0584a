/*
 * Screen contract for showing a product list or a failure message.
 */
package com.dravivo.eatnow.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.eatnow.models.ProductsVO;

public interface ProductsView extends BaseView {
    void showProductList(ProductsVO vo);
    void notifyViewOnFailure(String msg);
}
