/*
 * Implements DataService by handing user-detail, transaction-status and debit calls to a
 * ServiceGateway, with their arguments and Callback2 unchanged. All results and errors therefore
 * reach the caller through the gateway's use of that callback.
 */
package com.valdano.android.sdk.data;

import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.data.model.payment.request.TransactionRequest2;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;
import com.valdano.android.sdk.data.repository.Callback2;
import com.valdano.android.sdk.data.repository.DataService;
import com.valdano.android.sdk.data.rest.ServiceGateway;

public class RestDataSource implements DataService {

    /**
     * Set once in the constructor and used by every forwarding method.
     */
    private ServiceGateway serviceGateway;

    public RestDataSource(ServiceGateway serviceGateway) {
        this.serviceGateway = serviceGateway;
    }

    @Override
    public void setVersion(int version) {

    }

    @Override
    public void fetchUserDetails(String accessToken, String refreshToken, Callback2<UserDetails> cb) {
        this.serviceGateway.fetchUserDetails(accessToken, refreshToken, cb);
    }

    @Override
    public void fetchTransactionStatus(String transactionId, String refreshToken, Callback2<TransactionStatus> cb) {
        this.serviceGateway.fetchTransactionStatus(transactionId, refreshToken, cb);
    }

    @Override
    public void debit(String accessToken, String refreshToken, TransactionRequest2 request, Callback2<RedirectResponse> cb) {
        // The debit result comes back to cb typed as a RedirectResponse.
        this.serviceGateway.debit(accessToken, refreshToken, request, cb);
    }
}
