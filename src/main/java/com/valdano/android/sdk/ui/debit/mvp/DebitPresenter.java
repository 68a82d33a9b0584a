/*
 * Runs the debit payment page. It reads the merchant id, transaction request and debug flag from
 * the launch arguments, then decides on each resume what to load. onResume prefers a remembered
 * lastUrl; with no stored response and no request in flight it starts a payment; otherwise it
 * rebuilds the redirect URL from the stored RedirectResponse. startPayment adds device details and
 * a referral campaign id, calls createTransaction, and on success stores the response and loads
 * its URL. Bridge callbacks pass through to the view, and onSaveState and attachView carry the
 * request, merchant id, response and lastUrl across recreation.
 */
package com.valdano.android.sdk.ui.debit.mvp;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.ErrorInfo;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.valdano.android.sdk.data.NetworkPreferences;
import com.valdano.android.sdk.data.model.ConfigResponse;
import com.valdano.android.sdk.data.model.bridge.BridgeResponse;
import com.valdano.android.sdk.data.model2.ErrorEvent;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.StatusResponse;
import com.valdano.android.sdk.data.model2.TypeInfo;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;
import com.valdano.android.sdk.data.rest.NetworkConstants;
import com.valdano.android.sdk.debit.domain.ApiService;
import com.valdano.android.sdk.debit.domain.Repository;
import com.valdano.android.sdk.payload.CampaignInfo;
import com.valdano.android.sdk.payload.SdkContext;
import com.valdano.android.sdk.ui.base.mvp.BaseIntentPresenter;
import com.valdano.android.sdk.ui.core.mvp.ViewContract;
import com.valdano.android.sdk.util.CellDetails;
import com.valdano.android.sdk.util.CryptoUtils;

public class DebitPresenter extends BaseIntentPresenter implements DebitPresenterContract {

    private static final String TAG = "a";
    private RedirectResponse debitResponse;
    private DebitView view;
    private Gson gson;
    private boolean debuggable;
    private String transactionId;
    /**
     * True while a createTransaction call is outstanding; onResume checks it so that a resume
     * during the call does not start a second transaction.
     */
    private boolean redirectPending = false;
    private ApiService sdkConfig;
    private CellDetails sdkInfo;
    private NetworkPreferences sessionInfo;
    private String merchantId;
    private TransactionRequest transactionRequest;
    /**
     * URL that onResume reloads in place of a new transaction. It is set by setIntentInfo,
     * setRedirectUrl or restored state; null or empty means none.
     */
    private String lastUrl;

    public DebitPresenter(ApiService apiService, Repository config, Gson gson, CellDetails sdkInfo, NetworkPreferences sessionInfo) {
        super(config);
        this.sdkConfig = apiService;
        this.gson = gson;
        this.sdkInfo = sdkInfo;
        this.sessionInfo = sessionInfo;
    }

    /**
     * Called from attachView with the launch extras; args must not be null, since getString is
     * called on it directly.
     */
    private void readArguments(Bundle bundle) {
        merchantId = bundle.getString("key_payment_merchant_id");
        transactionRequest = (TransactionRequest) bundle.getSerializable("key_debit_info");
        debuggable = bundle.getBoolean("key_debuggable");
    }


    /**
     * Sends a USER_CANCEL StatusResponse, as JSON, to the view's cancellation handler. Nothing
     * happens if the view is detached.
     */
    private void sendUserCancel() {
        if (view != null) {
            StatusResponse statusResponse = new StatusResponse("USER_CANCEL");
            view.showCancellation(gson.toJson(statusResponse));
        }
    }

    @Override
    public void onSaveState(Bundle outState) {

        // Uses the same keys that readArguments and attachView read. debitResponse is stored as a
        // Parcelable, so RedirectResponse has to be Parcelable.
        outState.putSerializable("key_debit_info", transactionRequest);
        outState.putString("key_payment_merchant_id", merchantId);
        outState.putParcelable("key_debit_response", debitResponse);
        Log.v("*****", "Saving  " + lastUrl);
        outState.putString("key_last_url", lastUrl);
        super.onSaveState(outState);
    }

    @Override
    public void onResponse(final TypeInfo responseStatus, String functionName, String callbackHandle) {
        if (this.view != null) {
            this.view.showResponse(responseStatus, functionName, callbackHandle);
        }
    }

    @Override
    public void onResponse(final PaymentRequest paymentRequest, String functionName, String callbackHandle) {
        if (this.view != null) {
            this.view.showResponse(paymentRequest, functionName, callbackHandle);
        }
    }

    @Override
    public void onResponse(final MobileToken mobileToken, String functionName, String callbackHandle) {
        if (this.view != null) {
            this.view.showResponse(mobileToken, functionName, callbackHandle);
        }
    }

    @Override
    public void setIntentInfo(ConfigResponse.UrlConfig intentInfo) {
        if (null != intentInfo && view != null) {
            lastUrl = intentInfo.buildUrl(NetworkConstants.getApiBaseUrl(view.getContext()));
        }

    }

    @Override
    public void attachView(@NonNull ViewContract view, Bundle args, Bundle savedState, boolean isRestored) {
        super.attachView(view, args, savedState, isRestored);
        this.view = (DebitView) view;

        readArguments(args);

        lastUrl = null;
        if (savedState != null && savedState.get("key_debit_response") != null) {
            this.debitResponse = (RedirectResponse) savedState.get("key_debit_response");

            transactionRequest = (TransactionRequest) savedState.get("key_debit_info");
            merchantId = (String) savedState.get("key_payment_merchant_id");
            lastUrl = (String) savedState.get("key_last_url");
        }

    }

    @Override
    public void setRedirectUrl(String redirectUrl) {
        if (redirectUrl.startsWith("https://") && redirectUrl.contains("paygate.example")) {
            lastUrl = redirectUrl;
        }
    }


    @Override
    public void onServiceNotReady(String context,
                                  String functionName
                                  ) {
        ErrorEvent errorEvent = new ErrorEvent();
        errorEvent.errorCode = "SERVICE_NOT_READY";
        String error = gson.toJson(errorEvent, ErrorEvent.class);
        String response = gson.toJson(new BridgeResponse(), BridgeResponse.class);
        if (view != null) {
            view.dispatchEvent(functionName, error, null, context, response, false);
        }
    }

    @Override
    public void onTransactionCallback(String error, String response, String body, String context, String functionName,
                                      boolean postToDomain) {
        if (view != null) {
            if (PhonePe.isDebuggable())
                Log.d(TAG, "transactionCallback() called with: error = [" + error + "], response = [" + response + "], context = [" +
                        context + "], body = [" + body + "]" );
            view.dispatchEvent(functionName, error, response, context, body, postToDomain);
        }
    }

    @Override
    public void onPaymentResult(String message) {
        if (view != null) {
            StatusResponse statusResponse = gson.fromJson(message, StatusResponse.class);
            if (statusResponse.statusCode.equals("USER_CANCEL")) {
                view.showCancellation(message);
            } else {
                view.showFailure(message);
            }
        }
    }

    @Override
    public void onResume() {
        if (lastUrl != null && lastUrl.length() > 0) {
            if (PhonePe.isDebuggable()) {
                Log.d(TAG, "urlSaved: " + lastUrl);
            }
            view.loadUrl(lastUrl);
        } else if (debitResponse == null) {
            if (!redirectPending) {
                startPayment();
            }
        } else {
            view.loadUrl(debitResponse.prefixRedirectUrl(NetworkConstants.getApiBaseUrl(view.getContext())) + debitResponse
                    .buildQueryString());
        }
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    @Override
    public void startPayment() {
        if (transactionRequest == null || view == null) {
            if (view != null) {
                view.hideLoader();
                view.showError();
            }
        } else {
            SdkContext sdkContext = CryptoUtils.newRequestBuilder();
            sdkContext.imeiNumber = sdkInfo.getImeiNumber();
            sdkContext.iccid = sdkInfo.getIccid();
            sdkContext.networkType = sdkInfo.getNetworkType();
            sdkContext.cellInfo = sdkInfo.getCellInfo();
            sdkContext.location = sdkInfo.getLocation();
            CampaignInfo campaignInfo = new CampaignInfo();
            campaignInfo.campaignId = sessionInfo.getReferralValue();
            view.showLoader();
            // Set before the async call and cleared in both onSuccess and onFailure.
            redirectPending = true;
            sdkConfig.createTransaction(merchantId, transactionRequest, sdkContext, campaignInfo, new DataListener() {
                // If the view detached before the result arrived, the response is discarded and
                // debitResponse is not stored.
                public void handleResponse(RedirectResponse response) {
                    if (view != null) {
                        debitResponse = response;
                        String baseUrl = NetworkConstants.getApiBaseUrl(view.getContext());
                        String postCardFormAction = response.prefixRedirectUrl(baseUrl);
                        view.hideLoader();
                        if (debuggable) {
                            Log.d(TAG, "Redirecting to " + postCardFormAction + response.buildQueryString());
                        }
                        // Keeps the response's end URL in transactionId.
                        transactionId = response.getEndUrl();
                        // Loads the redirect URL, prefixed with the API base URL, followed by the
                        // response's query string.
                        view.loadUrl(postCardFormAction + response.buildQueryString());
                    }
                }

                @Override
                public void onSuccess(Object redirectResponse) {
                    redirectPending = false;
                    handleResponse((RedirectResponse) redirectResponse);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    redirectPending = false;
                    if (view != null) {
                        view.hideLoader();
                        view.showError();
                    }
                }
            });
        }

    }

    @Override
    public void cancelPayment() {
        sendUserCancel();
    }

    @Override
    public void reloadUrl() {
        if (debitResponse == null || view == null) {
            return;
        }
        if( !CryptoUtils.isNullOrEmpty(debitResponse.getGatewayUrl())){
            view.loadUrl(debitResponse.prefixGatewayUrl(NetworkConstants.getApiBaseUrl(view.getContext())) + debitResponse
                    .buildQueryString());
        }

    }


}
