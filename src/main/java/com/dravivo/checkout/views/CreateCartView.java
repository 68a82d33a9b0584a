/*
 * View contract for cart creation: shows a CreateCartVO result or a failure message, plus
 * BaseView's loading calls.
 */
package com.dravivo.checkout.views;

import com.dravivo.checkout.models.CreateCartVO;
import com.dravivo.common.views.BaseView;

public interface CreateCartView extends BaseView {
    void showCreateCartResponse(CreateCartVO pCreateCartVO);

    void notifyViewOnFailure(String message);
}
