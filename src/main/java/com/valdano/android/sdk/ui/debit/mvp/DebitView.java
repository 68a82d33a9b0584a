/*
 * Debit screen view: a bridge callback target able to load URLs, which also shows typed bridge
 * responses and the final failure or cancellation.
 */
package com.valdano.android.sdk.ui.debit.mvp;

import com.valdano.android.sdk.callback.BridgeCallback;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.TypeInfo;
import com.valdano.android.sdk.ui.base.mvp.RedirectView;

public interface DebitView extends BridgeCallback, RedirectView {

    void showResponse(TypeInfo responseStatus, String functionName, String callbackHandle);

    void showResponse(PaymentRequest paymentRequest, String functionName, String callbackHandle);

    void showResponse(MobileToken mobileToken, String functionName, String callbackHandle);

    /**
     * Despite the parameter name, DebitPresenter passes the full status JSON here, as it also does
     * for showCancellation.
     */
    void showFailure(String functionName);

    void showCancellation(String functionName);
}
