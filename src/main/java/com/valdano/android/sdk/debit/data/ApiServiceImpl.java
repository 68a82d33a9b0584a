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

        apiClient.fetchUserDetails(subscriptionId, wireToken, new Callback2<UserDetails>() {

            @Override
            public void onSuccess(Response<UserDetails> userDetailsResponse) {
                postSuccess(userDetailsResponse.body(), mDataListener);
            }

            @Override
            public void onRejected(ApiError error, AuthErrorCode code, Response<?> raw) {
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
        });
    }

    @Override
    public void fetchTransactionStatus(final String transactionId, final String wireToken, final DataListener<TransactionStatus> mDataListener) {

        apiClient.fetchTransactionStatus(transactionId, wireToken, new Callback2<TransactionStatus>() {

            @Override
            public void onSuccess(Response<TransactionStatus> transactionStatusResponse) {
                postSuccess(transactionStatusResponse.body(), mDataListener);
            }

            @Override
            public void onRejected(ApiError error, AuthErrorCode code, Response<?> raw) {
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
        });
    }

    private TransactionRequest2 buildTransactionRequest(TransactionRequest mTransactionRequest, SdkContext sdkContext, CampaignInfo campaignInfo) {
        TransactionRequest2 request = new TransactionRequest2();
        request.setRequest(mTransactionRequest.getData());
        request.setSdkContext(sdkContext);
        request.setPhonePeContext(campaignInfo);
        return request;
    }

    @Override
    public void createTransaction(String subscriptionId, TransactionRequest request, SdkContext sdkContext, CampaignInfo campaignInfo, final DataListener<RedirectResponse> mDataListener) {
        apiClient.debit(request.getAPIUrl(), request.getChecksum(), buildTransactionRequest(request, sdkContext, campaignInfo),
                new Callback2<RedirectResponse>() {
                    @Override
                    public void onSuccess(Response<RedirectResponse> redirectResponseResponse) {
                        postSuccess(redirectResponseResponse.body(), mDataListener);
                    }

                    @Override
                    public void onRejected(ApiError error, AuthErrorCode code, Response<?> raw) {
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
                });
    }
}
