/*
 * View contract for cross-sell suggestions: shows a CrossSellVO or an error message, plus
 * BaseView's loading calls.
 */
package com.dravivo.checkout.views;

import com.dravivo.checkout.models.CrossSellVO;
import com.dravivo.common.views.BaseView;

public interface CrossSellView extends BaseView {
    void showCrossSellProducts(CrossSellVO pCrossSellVO);

    void notifyViewOnFailure(String errorMessage);
}
