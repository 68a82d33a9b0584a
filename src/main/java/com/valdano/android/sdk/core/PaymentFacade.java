/*
 * Entry point that apps build with a merchant id and a UI flag. It sets up the SDK's factories
 * once. It then either builds an Intent for TransactionActivity carrying the merchant id, request
 * and flag, or forwards user-detail and transaction-status lookups to an ApiService, whose results
 * arrive on a DataListener.
 */
package com.valdano.android.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.debit.domain.ApiService;
import com.valdano.android.sdk.factory.DataObjectFactory;
import com.valdano.android.sdk.factory.DebitUiFactory;
import com.valdano.android.sdk.ui.debit.views.TransactionActivity;

public class PaymentFacade {
    private Context context;

    private String merchantId;
    private boolean useUi;
    private ApiService apiClient;

    public PaymentFacade(Context context, String merchantId, boolean useUi) {
        // Only the application context is kept, and it is the one passed to DataObjectFactory, to
        // the repository factory and to clearPreferences.
        this.context = context.getApplicationContext();
        this.merchantId = merchantId;
        this.useUi = useUi;
        DataObjectFactory.initialize(this.context);
        this.apiClient = DebitUiFactory.getInstance().createDebitRepository(this.context);
    }

    /**
     * Builds the Intent with the caller's context, not the stored application context.
     */
    public Intent createTransactionIntent(Context context, @NonNull TransactionRequest request) {
        return TransactionActivity.createIntent(context, merchantId, request, useUi);
    }

    public void clearPreferences() {
        // Wipes the app's default SharedPreferences file. That file is separate from the
        // "networkPreferences" file used by NetworkPreferences.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .clear()
                .apply();
    }

    public void fetchUserDetails(@NonNull String accessToken, @NonNull String refreshToken, @NonNull DataListener<UserDetails> listener) {
        this.apiClient.fetchUserDetails(accessToken, refreshToken, listener);
    }

    public void fetchTransactionStatus(@NonNull String transactionId, @NonNull String refreshToken, @NonNull DataListener<TransactionStatus> listener) {
        this.apiClient.fetchTransactionStatus(transactionId, refreshToken, listener);

    }

}
