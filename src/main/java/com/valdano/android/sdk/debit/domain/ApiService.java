/*
 * Declares asynchronous calls for user details, transaction status and transaction creation. Each
 * returns nothing and reports its outcome through the given listener.
 */
package com.valdano.android.sdk.debit.domain;

import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.payload.CampaignInfo;
import com.valdano.android.sdk.payload.SdkContext;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;

public interface ApiService {
    void fetchUserDetails(final String auth, final String wireToken, final DataListener<UserDetails> dataListener);

    void fetchTransactionStatus(final String transactionId, final String wireToken, final DataListener<TransactionStatus> dataListener);

    /**
     * The listener receives the redirect response from creating the transaction, or an error.
     */
    void createTransaction(String subscriptionId, TransactionRequest mTransactionRequest, SdkContext sdkContext, CampaignInfo campaignInfo, final DataListener<RedirectResponse> mDataListener);
}
