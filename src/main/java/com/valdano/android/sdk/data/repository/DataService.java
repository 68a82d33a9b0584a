/*
 * Contract for the SDK's remote data calls, which RestDataSource forwards to a ServiceGateway.
 * Each call returns void and reports its outcome through a Callback2 typed to its result.
 */
package com.valdano.android.sdk.data.repository;

import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.data.model.payment.request.TransactionRequest2;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;

public interface DataService {

    /**
     * RetryState.retry calls this with its retry count.
     */
    void setVersion(int version);

    void fetchUserDetails(String accessToken, String refreshToken, Callback2<UserDetails> callback);

    void fetchTransactionStatus(String transactionId, String refreshToken, Callback2<TransactionStatus> callback);

    void debit(String accessToken, String refreshToken, TransactionRequest2 request, Callback2<RedirectResponse> cb);

}
