/*
 * Obtains a credential provider asynchronously and serves three requests from a bound client: a
 * challenge, a credential fetch and app registration. Each request builds JSON error, response and
 * body strings with Gson and reports them through one ResultCallback. Credential outcomes pass
 * through onPaymentResult. It stores each outcome in pendingResult with state FETCHED and clears
 * it once a callback receives it, so a client that binds later can take an undelivered result with
 * popPendingResult. gson and deviceInfo come from onCreate and are needed by every request path.
 */
package com.valdano.android.sdk.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.callback.BridgeResultCallback;
import com.valdano.android.sdk.credential.ChallengeListener;
import com.valdano.android.sdk.credential.ChallengeRequester;
import com.valdano.android.sdk.credential.ErrorResponse;
import com.valdano.android.sdk.credential.UpiCredentialReceiver;
import com.valdano.android.sdk.credential.UpiUtil;
import com.valdano.android.sdk.npci.credential.CredAllowed;
import com.valdano.android.sdk.credential.model.NpciPayInfo;
import com.valdano.android.sdk.npci.credential.NpciSalt;
import com.valdano.android.sdk.npci.credential.NpciXmlRequest;
import com.valdano.android.sdk.data.model2.ChallengeRequest;
import com.valdano.android.sdk.data.model2.CredentialsRequest;
import com.valdano.android.sdk.data.model2.DataWrapper;
import com.valdano.android.sdk.data.model2.ErrorEvent;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.RegistrationStatus;
import com.valdano.android.sdk.data.model2.StatusResponse;
import com.valdano.android.sdk.data.model2.TypeInfo;
import com.valdano.android.sdk.data.crypto.BaseRequest;
import com.valdano.android.sdk.data.crypto.RequestFactory;
import com.valdano.android.sdk.factory.DataObjectFactory;
import com.valdano.android.sdk.ui.debit.views.TransactionActivity;
import com.valdano.android.sdk.util.CellDetails;
import com.valdano.android.sdk.util.CryptoUtils;
import com.yesbank.npcilibrary.NpciCredProvider;
import com.yesbank.npcilibrary.NpciProviderListener;

import java.util.ArrayList;

public class TransactionService extends Service implements BridgeResultCallback {

    /**
     * Holds one undelivered credential result, as the five strings that ResultCallback.onResult
     * takes besides the redirection flag.
     */
    public class CredBlockStore {
        public String error;
        public String response;
        public String context;
        public String body;
        public String callback;

        public CredBlockStore(String error, String response, String context, String body, String callback) {
            this.error = error;
            this.response = response;
            this.context = context;
            this.body = body;
            this.callback = callback;
        }

        @Override
        public String toString() {
            return "CredBlockStore{" +
                    "error='" + error + '\'' +
                    ", response='" + response + '\'' +
                    ", context='" + context + '\'' +
                    ", body='" + body + '\'' +
                    ", callback='" + callback + '\'' +
                    '}';
        }
    }

    /**
     * state moves from REQUESTED (set in fetchCredential) to FETCHED (set in onPaymentResult) to
     * RETURNED (set once the result reaches a callback). Only FETCHED makes popPendingResult
     * return anything.
     */
    private static String STATE_REQUESTED = "REQUESTED";
    private static String STATE_FETCHED = "FETCHED";
    private static String STATE_RETURNED = "RETURNED";

    private String state;

    /**
     * Set in onPaymentResult and cleared in fetchCredential, after delivery, and by
     * popPendingResult.
     */
    private CredBlockStore pendingResult;

    // Returns a fetched result that was not delivered yet and clears it
    public CredBlockStore popPendingResult() {
        CredBlockStore credBlockStore = null;
        if (state != null && state.equals(STATE_FETCHED)) {
            credBlockStore = pendingResult;
        }
        // Cleared whatever the state, while state stays unchanged. A second call after a
        // successful pop therefore returns null.
        pendingResult = null;

        return credBlockStore;
    }

    /**
     * Replaced on every getChallenge call. Its listener is set for one request and removed once
     * the challenge arrives.
     */
    private ChallengeRequester challengeHelper;
    /**
     * Supplies the app id and device id used in both the salt and the hmac.
     */
    CellDetails deviceInfo;

    private Gson gson;

    private IBinder binder = new TransactionBinder();

    /**
     * The single listener, or null when no activity is attached. Challenge and registration
     * results produced while it is null are dropped. Credential results are kept in pendingResult
     * instead.
     */
    private ResultCallback resultCallback;

    /**
     * Hands the client this service instance directly through the binder.
     */
    public class TransactionBinder extends Binder {
        public TransactionService getService() {
            return TransactionService.this;
        }
    }

    /**
     * The listener removes itself on its first answer. An empty challenge yields an error with
     * code GET_CHALLENGE_ERROR and a null response. Otherwise the response is SUCCESS and the
     * error null. In both cases the body wraps the challenge as received.
     */
    private void requestChallenge(final NpciCredProvider provider,
                                  final String challtype,
                                  final String context,
                                  final String callback) {
        challengeHelper.setListener(new ChallengeListener() {
            @Override
            public void onChallenge(String challenge) {
                challengeHelper.setListener(null);
                String errorStr = null;
                String responseStr = null;
                if (TextUtils.isEmpty(challenge)) {
                    if (PhonePe.isDebuggable()) {
                        Log.d("TransactionService", "Challenge generation failed");
                    }

                    ErrorEvent errorEvent = new ErrorEvent();
                    errorEvent.code = "GET_CHALLENGE_ERROR";

                    errorStr = gson.toJson(errorEvent, ErrorEvent.class);
                } else {
                    if (PhonePe.isDebuggable()) {
                        Log.d("TransactionService", "Challenge generation successful");
                    }

                    responseStr = gson.toJson(StatusResponse.SUCCESS, StatusResponse.class);
                }

                DataWrapper<ChallengeRequest> dataWrapper = new DataWrapper<>();
                dataWrapper.setData(new ChallengeRequest(challenge));
                String body = gson.toJson(dataWrapper, DataWrapper.class);

                if (PhonePe.isDebuggable()) {
                    Log.d("TransactionService", "onChallengeReceived: " + errorStr);
                    Log.d("TransactionService", "onChallengeReceived: " + responseStr);
                    Log.d("TransactionService", "onChallengeReceived: " + context);
                    Log.d("TransactionService", "onChallengeReceived: " + body);
                }

                if (resultCallback != null) {
                    resultCallback.onResult(errorStr,
                            responseStr, body, context, callback, false);
                }
            }
        });
        // The listener is registered before the request is sent, so an answer that arrives during
        // this call is still caught.
        challengeHelper.requestChallenge(provider, challtype);
    }

    private void getProvider(NpciProviderListener npciProviderListener) {
        // The provider is delivered later through the listener, so each entry point does its work
        // inside onNpciCredProviderAvailable.
        NpciCredProvider.getNpciCredProvider(getApplicationContext(), npciProviderListener);
    }

    private boolean registerWithUpi(NpciCredProvider npciCredManager, String key, String mobileNumber,
                                    CellDetails deviceInfo) {
        // For registration the hmac leaves amount, transaction id, payer and payee null. It covers
        // only the app id, mobile number, key and device id.
        boolean registerResult = npciCredManager.registerApp(
                deviceInfo.getAppId(this),
                mobileNumber,
                deviceInfo.getDeviceId(),
                UpiUtil.computeHmac(null, null, null, null, deviceInfo.getAppId(this), mobileNumber, key, deviceInfo.getDeviceId())
        );
        if (registerResult) {
            if (PhonePe.isDebuggable()) {
                Log.d("TransactionService", "Successfully registered with UPI");
            }
        } else {
            if (PhonePe.isDebuggable()) {
                Log.d("TransactionService", "Registration failed with UPI");
            }
        }
        return registerResult;
    }


    public void fetchCredential(final PaymentRequest paymentRequest, final String context, final String callback) {
        // Resetting here keeps a result from an earlier fetch from being popped once a new fetch
        // has begun.
        state = STATE_REQUESTED;
        pendingResult = null;
        getProvider(new NpciProviderListener() {
            @Override
            public void onNpciCredProviderAvailable(NpciCredProvider provider) {
                // A missing salt, an empty normalized mobile number and a failed input check all
                // report a type-3 result through onPaymentResult, so the outcome is stored or
                // delivered like any credential result.
                if (paymentRequest.salt == null) {
                    ErrorResponse errorResponse = new ErrorResponse("GET_CREDENTIAL_ERROR", "Upi not registered");
                    TransactionService.this.onPaymentResult(3,
                            "GET_CREDENTIAL_ERROR",
                            gson.toJson(errorResponse, ErrorResponse.class),
                            paymentRequest.type, context, callback);
                    return;
                }
                String mobile = CryptoUtils.toIndianPhoneNumber(paymentRequest.salt.getMobileNumber());

                if (TextUtils.isEmpty(mobile)) {
                    ErrorResponse errorResponse = new ErrorResponse("GET_CREDENTIAL_ERROR", "Upi phone format invalid");
                    TransactionService.this.onPaymentResult(3,
                            "GET_CREDENTIAL_ERROR",
                            gson.toJson(errorResponse, ErrorResponse.class),
                            paymentRequest.type, context, callback);
                } else {
                    String mCode = paymentRequest.keyCode;
                    String xmlPayload = paymentRequest.xmlPayloadString;

                    // A null amount stays null. Any other value must parse as a long, otherwise
                    // Long.parseLong throws NumberFormatException.
                    String amount = paymentRequest.salt.getAmount();
                    if (amount != null) {
                        amount = CryptoUtils.formatAmount(Long.parseLong(amount));
                    }

                    // The salt is changed in place before it is serialized, so the provider sees
                    // the same app id, device id, mobile number and amount that go into the hmac.
                    paymentRequest.salt.setAppId(deviceInfo.getAppId(TransactionService.this));
                    paymentRequest.salt.setDeviceId(deviceInfo.getDeviceId());
                    paymentRequest.salt.setMobileNumber(mobile);
                    paymentRequest.salt.setAmount(amount);

                    // payeeName, note and account are added only when non-null. refId and refUrl
                    // are always added, and refUrl uses a fixed default when the request has none.
                    final ArrayList<NpciPayInfo> npciPayInfoList = new ArrayList<>();

                    if (paymentRequest.payInfo.payeeName != null) {
                        npciPayInfoList.add(new NpciPayInfo("payeeName", paymentRequest.payInfo.payeeName));
                    }

                    if (paymentRequest.payInfo.note != null) {
                        npciPayInfoList.add(new NpciPayInfo("note", paymentRequest.payInfo.note));
                    }

                    if (paymentRequest.payInfo.account != null) {
                        npciPayInfoList.add(new NpciPayInfo("account", paymentRequest.payInfo.account));
                    }
                    npciPayInfoList.add(new NpciPayInfo("refId", paymentRequest.salt.getTxnId()));

                    String refUrl = paymentRequest.payInfo.refUrl;
                    if (refUrl == null) {
                        refUrl = "https://www.payments.example/";
                    }

                    npciPayInfoList.add(new NpciPayInfo("refUrl", refUrl));


                    String key = paymentRequest.token;
                    // The amount and mobile number used here are the formatted and normalized
                    // values, matching what was just written into the salt.
                    final String hmac = UpiUtil.computeHmac(amount,
                            paymentRequest.salt.getTxnId(),
                            paymentRequest.salt.getPayerAddress(),
                            paymentRequest.salt.getPayeeAddress(),
                            deviceInfo.getAppId(TransactionService.this),
                            mobile,
                            key,
                            deviceInfo.getDeviceId());

                    if (validateCredentialInputs(xmlPayload, paymentRequest.credAllowed, paymentRequest.configuration, paymentRequest.salt, npciPayInfoList)) {
                        // The provider call is posted to the main looper. Its receiver is built
                        // with this service as BridgeResultCallback and with the request type, and
                        // carries context and callback.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (PhonePe.isDebuggable()) {
                                    Log.d("TransactionService", "Xml:" + xmlPayload);
                                    Log.d("TransactionService", "credAllowed:" + gson.toJson(paymentRequest.credAllowed));
                                    Log.d("TransactionService", "NPCI Configuration:" + gson.toJson(paymentRequest.configuration));
                                    Log.d("TransactionService", "NPCI Salt:" + gson.toJson(paymentRequest.salt));
                                    Log.d("TransactionService", "NPCI Pay Info:" + gson.toJson(npciPayInfoList));
                                }

                                provider.getCredential(
                                        mCode,
                                        xmlPayload,
                                        gson.toJson(paymentRequest.credAllowed),
                                        gson.toJson(paymentRequest.configuration),
                                        gson.toJson(paymentRequest.salt),
                                        gson.toJson(npciPayInfoList),
                                        hmac,
                                        paymentRequest.languagePref,
                                        new UpiCredentialReceiver(gson, TransactionService.this, paymentRequest.type).createResultReceiver(context, callback)
                                );
                            }
                        });
                    } else {
                        ErrorResponse errorResponse = new ErrorResponse("GET_CREDENTIAL_ERROR", "Upi not registered");
                        TransactionService.this.onPaymentResult(3,
                                "GET_CREDENTIAL_ERROR",
                                gson.toJson(errorResponse, ErrorResponse.class),
                                paymentRequest.type, context, callback);
                    }
                }
            }
        });
    }

    private boolean validateCredentialInputs(final String xml,
                                             final CredAllowed credAllowed,
                                             final NpciXmlRequest npciConfiguration,
                                             final NpciSalt npciSalt,
                                             final ArrayList<NpciPayInfo> npciPayInfoList) {
        return xml != null
                && credAllowed != null
                && npciConfiguration != null
                && npciSalt != null
                && npciPayInfoList != null;
    }

    /**
     * Any credentialType sets state to FETCHED. A type other than 2 or 3 stores and delivers
     * nothing, so popPendingResult then returns null.
     */
    @Override
    public void onPaymentResult(int credentialType,
                                String errorCode,
                                String errorMessage,
                                String type,
                                String context,
                                String callback) {
        Log.v(TransactionActivity.TAG, "Credentials fetched with status:" + credentialType);
        DataWrapper<CredentialsRequest> dataWrapper = new DataWrapper<>();
        state = STATE_FETCHED;
        String responseStr = null;
        String error = null;
        // 2: credentials received, 3: credential error; the result is kept until delivered
        switch (credentialType) {
            case 2:
                responseStr = gson.toJson(StatusResponse.SUCCESS, StatusResponse.class);
                // For a successful fetch, errorMessage holds the payload, which RequestFactory
                // turns into a request of the given type.
                BaseRequest request = RequestFactory.createRequest(gson, errorMessage, type);

                dataWrapper.setData(new CredentialsRequest(request));
                String body = gson.toJson(dataWrapper, DataWrapper.class);
                // The result is stored before delivery is tried. Example: the activity is
                // destroyed while credentials are being entered, so resultCallback is null, the
                // state stays FETCHED and the next onPageFinished pops this result.
                pendingResult = new CredBlockStore(null,
                        responseStr,
                        context,
                        body,
                        callback
                );

                if (resultCallback != null) {
                    resultCallback.onResult(error,
                            responseStr,
                            body,
                            context,
                            callback,
                            true);

                    state = STATE_RETURNED;

                    pendingResult = null;
                }
                break;

            case 3:
                ErrorEvent errorEvent = new ErrorEvent();
                errorEvent.code = errorCode;
                errorEvent.message = errorMessage;
                error = gson.toJson(errorEvent, ErrorEvent.class);

                // For an error the body is an empty DataWrapper and the response stays null.
                body = gson.toJson(dataWrapper, DataWrapper.class);
                pendingResult = new CredBlockStore(error,
                        responseStr,
                        context,
                        body,
                        callback
                );

                if (resultCallback != null) {
                    resultCallback.onResult(error, responseStr, body, context, callback, true);
                    state = STATE_RETURNED;
                    pendingResult = null;
                }

                break;
        }
    }

    public void getChallenge(final TypeInfo typeInfo,
                              final String context,
                              final String callback) {
        // A new requester is created on each call, and typeInfo.type is passed on as the challenge
        // type.
        challengeHelper = new ChallengeRequester(deviceInfo);
        if (PhonePe.isDebuggable()) {
            Log.d("TransactionService", "getChallenge() called with: challengeData = [" + typeInfo + "]");
        }
        getProvider(new NpciProviderListener() {
            @Override
            public void onNpciCredProviderAvailable(NpciCredProvider provider) {
                requestChallenge(provider, typeInfo.type, context, callback);
            }
        });
    }

    public void registerApp(final MobileToken mobileToken,
                            final String context,
                            final String callback) {
        // The token and mobile number arrive as params[0] and params[1]. The provider lookup
        // starts from the AsyncTask's background thread.
        new AsyncTask<String, Object, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                getProvider(new NpciProviderListener() {
                    @Override
                    public void onNpciCredProviderAvailable(NpciCredProvider npciCredProvider) {
                        String error = null;
                        String response = null;
                        final String key = params[0];
                        final String mobileNumber = CryptoUtils.toIndianPhoneNumber(params[1]);

                        boolean isResultFine = !TextUtils.isEmpty(key);
                        if (isResultFine) {
                            if (PhonePe.isDebuggable()) {
                                Log.d("TransactionService", "Successfully completed fetching token from server");
                            }

                            final boolean registerResult = registerWithUpi(npciCredProvider, key, mobileNumber, deviceInfo);
                            if (registerResult) {
                                response = gson.toJson(StatusResponse.SUCCESS, StatusResponse.class);
                            } else {
                                ErrorEvent errorEvent = new ErrorEvent();
                                errorEvent.code = "REGISTER_APP_ERROR";
                                error = gson.toJson(errorEvent, ErrorEvent.class);
                            }

                            // The body carries the registered flag in both outcomes. The response
                            // or the REGISTER_APP_ERROR error says which one happened.
                            DataWrapper<RegistrationStatus> statusDataWrapper = new DataWrapper<>();
                            RegistrationStatus registrationStatus = new RegistrationStatus();
                            registrationStatus.setRegistered(registerResult);
                            statusDataWrapper.setData(registrationStatus);
                            String body = gson.toJson(statusDataWrapper, DataWrapper.class);

                            if (resultCallback != null) {
                                resultCallback.onResult(error, response, body, context, callback, false);
                            }
                        }
                    }
                });
                return null;
            }
        }.execute(mobileToken.token, mobileToken.mobile);
    }

    /**
     * The activity sets this on connect and clears it on disconnect and in onDestroy.
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DataObjectFactory dataObjectFactory = DataObjectFactory.getInstance();
        gson = dataObjectFactory.getGson();
        deviceInfo = dataObjectFactory.getPaymentManager();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called when clients bind again.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the service is not recreated until it is started again, and
        // any pendingResult is lost with it.
        return START_NOT_STICKY;
    }

    /**
     * The single path by which all three request kinds report back. The flag is true only for
     * credential results.
     */
    public interface ResultCallback {
        void onResult(String error, String response, String body, String context,
                      String callback, boolean requiresRedirection);
    }
}
