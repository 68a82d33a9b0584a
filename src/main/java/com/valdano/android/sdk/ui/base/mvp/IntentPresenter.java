/*
 * Presenter contract for web payment screens: the intent request record, starting and cancelling a
 * payment, and setting a redirect URL.
 */
package com.valdano.android.sdk.ui.base.mvp;

import com.valdano.android.sdk.callback.IntentBridge;
import com.valdano.android.sdk.ui.core.mvp.Presenter;

public interface IntentPresenter extends Presenter {
    void setIntentInfo(IntentBridge.IntentRequest intentRequest);

    void startPayment();

    void setRedirectUrl(String redirectUrl);

    void cancelPayment();

    IntentBridge.IntentRequest getIntentInfo();

}
