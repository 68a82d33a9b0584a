/*
 * Entry point for the SDK's REST calls. Each method gets the API service from RetrofitFactory
 * using the versioned base URL, builds the call and enqueues it, so results arrive asynchronously
 * in the given Callback2. None of the methods returns a value or blocks.
 */
package com.valdano.android.sdk.data.rest;

import android.content.Context;

import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.data.repository.Callback2;
import com.valdano.android.sdk.data.model.payment.request.TransactionRequest2;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;
import com.valdano.android.sdk.data.rest.api.PhonePeApi;

import okhttp3.HttpUrl;

public class ServiceGateway {

    private Context context;
    private RetrofitFactory retrofitFactory;

    public ServiceGateway(RetrofitFactory retrofitFactory, Context context) {
        this.retrofitFactory = retrofitFactory;
        // Keeps the application context, so the gateway does not hold on to an Activity passed in.
        this.context = context.getApplicationContext();
    }

    public void fetchUserDetails(String mobileNumber, String deviceId, final Callback2<UserDetails> successCallback){
        PhonePeApi phonePeService = retrofitFactory.getService(NetworkConstants.getApiBaseUrlWithVersion(context), PhonePeApi.class);
        phonePeService.fetchUserDetails(mobileNumber, deviceId).enqueue(successCallback);
    }

    public void fetchTransactionStatus(String transactionId, String token, final Callback2<TransactionStatus> callback) {
        PhonePeApi phonePeService = retrofitFactory.getService(NetworkConstants.getApiBaseUrlWithVersion(context), PhonePeApi.class);
        // The transaction id becomes a relative "status/<id>" path, passed to the service as its
        // first argument together with the token.
        phonePeService.fetchTransactionStatus("status/" + transactionId, token).enqueue(callback);
    }

    public void debit(String hostName, String token, TransactionRequest2 request, final Callback2<RedirectResponse> callback) {
        // With no hostName, the URL is the versioned base plus "debit". Otherwise hostName is
        // resolved against the unversioned base using OkHttp's URL rules. A path such as
        // "/x/debit" keeps the base's scheme and host and replaces its path, while an absolute URL
        // replaces the base entirely.
        String debitUrl = hostName == null ? NetworkConstants.getApiBaseUrlWithVersion(context) + "debit" :
                HttpUrl.parse(NetworkConstants.getApiBaseUrl(context)).resolve(hostName).toString();
        // The service is still fetched with the versioned base URL. The computed debitUrl is
        // handed to submitPayment as its first argument, together with the token and request body.
        PhonePeApi phonePeService = retrofitFactory.getService(NetworkConstants.getApiBaseUrlWithVersion(context), PhonePeApi.class);
        phonePeService.submitPayment(debitUrl, token, request).enqueue(callback);
    }
}
