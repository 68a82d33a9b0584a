/*
 * Carries out the debit API calls by delegating each one to the data service and adapting its
 * callback into the caller's listener. relay turns a success into the reply body, and turns each
 * rejection, error reply or failure into an ErrorInfo that holds only the error code. The
 * inherited post methods deliver both on the main thread. createTransaction first wraps the
 * caller's request data with the SDK context and campaign info.
 */
package com.valdano.android.sdk.debit.data;

import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.ErrorInfo;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.enums.AuthErrorCode;
import com.valdano.android.sdk.payload.CampaignInfo;
import com.valdano.android.sdk.payload.SdkContext;
import com.valdano.android.sdk.data.model.ApiError;
import com.valdano.android.sdk.data.model.payment.request.TransactionRequest2;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;
import com.valdano.android.sdk.data.repository.Callback2;
import com.valdano.android.sdk.data.repository.DataService;
import com.valdano.android.sdk.debit.domain.ApiService;

import retrofit2.Response;

public class ApiServiceImpl extends BaseRepository implements ApiService {


    private DataService apiClient;

    public ApiServiceImpl(DataService apiClient) {
        this.apiClient = apiClient;
    }


    @Override
    public void fetchUserDetails(final String subscriptionId, final String wireToken, final DataListener<UserDetails> mDataListener) {

        apiClient.fetchUserDetails(subscriptionId, wireToken, relay(mDataListener));
    }

    @Override
    public void fetchTransactionStatus(final String transactionId, final String wireToken, final DataListener<TransactionStatus> mDataListener) {

        apiClient.fetchTransactionStatus(transactionId, wireToken, relay(mDataListener));
    }

    /** Hands a reply's body to the listener, and any rejection, error reply or failure as its error code. */
    private <T> Callback2<T> relay(final DataListener<T> mDataListener) {
        return new Callback2<T>() {

            @Override
            public void onSuccess(Response<T> response) {
                // The body is handed on unchecked, so a null body reaches the listener's success
                // method.
                postSuccess(response.body(), mDataListener);
            }

            @Override
            public void onRejected(ApiError error, AuthErrorCode code, Response<?> raw) {
                // The auth error code and raw response are dropped; the listener sees only the
                // ApiError's code, just as for error replies and network failures.
                postFailure(new ErrorInfo(error.getCode()), mDataListener);
            }

            @Override
            public void onResponse(ApiError error, Response<?> raw) {
                postFailure(new ErrorInfo(error.getCode()), mDataListener);
            }

            @Override
            public void onFailure(ApiError error, Throwable t) {
                postFailure(new ErrorInfo(error.getCode()), mDataListener);
            }
        };
    }

    /**
     * Only the request's data goes into the new body; the API URL and checksum travel separately
     * as arguments to the debit call.
     */
    private TransactionRequest2 buildTransactionRequest(TransactionRequest mTransactionRequest, SdkContext sdkContext, CampaignInfo campaignInfo) {
        TransactionRequest2 request = new TransactionRequest2();
        request.setRequest(mTransactionRequest.getData());
        request.setSdkContext(sdkContext);
        request.setPhonePeContext(campaignInfo);
        return request;
    }

    @Override
    public void createTransaction(String subscriptionId, TransactionRequest request, SdkContext sdkContext, CampaignInfo campaignInfo, final DataListener<RedirectResponse> mDataListener) {
        // The listener later gets the redirect response, or an error code through relay.
        apiClient.debit(request.getAPIUrl(), request.getChecksum(), buildTransactionRequest(request, sdkContext, campaignInfo),
                relay(mDataListener));
    }
}
