/*
 * Sends a cart-creation request and relays failures to the view. getCreateCartData serializes the
 * given JSON into a request body and passes it, with the view, to RestApiServices. The view
 * reference is state shared by every method, and onDestroy clears it so that later callbacks do
 * nothing.
 */
package com.dravivo.checkout.presenters;

import com.dravivo.checkout.views.CreateCartView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class CreateCartPresenterImpl implements CreateCartPresenter {

    private CreateCartView mView;

    public CreateCartPresenterImpl(CreateCartView view) {
        mView = view;
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        // The null check stops a failure arriving after onDestroy from reaching a released view.
        // The server message is handed over when the dialog is hidden.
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
    public void getCreateCartData(JSONObject postJson) {

        // Labels the body as UTF-8 JSON, and a null postJson would throw NullPointerException at
        // toString().
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), postJson.toString());
        RestApiServices.getInstance().getCreateCartResponse(mView, body);
    }
}
