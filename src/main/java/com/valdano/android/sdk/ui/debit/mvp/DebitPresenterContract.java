/*
 * Adds to IntentPresenter the calls that bridge code makes into the debit presenter: typed
 * responses, service-not-ready and transaction callbacks, payment results, and reloading the
 * gateway URL.
 */
package com.valdano.android.sdk.ui.debit.mvp;

import com.valdano.android.sdk.data.model.ConfigResponse;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.TypeInfo;
import com.valdano.android.sdk.ui.base.mvp.IntentPresenter;

public interface DebitPresenterContract extends IntentPresenter{

    void onResponse(TypeInfo responseStatus, String functionName, String callbackHandle);

    void onResponse(PaymentRequest paymentRequest, String functionName, String callbackHandle);

    void onResponse(MobileToken mobileToken, String functionName, String callbackHandle);

    /**
     * An overload that takes a URL config rather than an IntentBridge request; DebitPresenter
     * turns it into the URL to reload on resume.
     */
    void setIntentInfo(ConfigResponse.UrlConfig intentInfo);

    void onServiceNotReady(String context,
                           String functionName
                             );

    /**
     * Takes body before context, the reverse of BridgeCallback.dispatchEvent, so implementations
     * have to reorder when they forward.
     */
    void onTransactionCallback(String error, String response, String body, String context, String functionName, boolean postToDomain);

    void reloadUrl();

    void onPaymentResult(String message);


}
