/*
 * Retrofit endpoints for submitting a payment, fetching user details and fetching transaction
 * status. Each takes a full URL via @Url and an X-VERIFY header value per call. Each returns
 * GranularCall, so the Retrofit instance must register GranularCallAdapterFactory, or Retrofit
 * cannot adapt these methods.
 */
package com.valdano.android.sdk.data.rest.api;

import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.data.model.payment.request.TransactionRequest2;
import com.valdano.android.sdk.data.model.payment.response.RedirectResponse;
import com.valdano.android.sdk.data.rest.adapter.GranularCall;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PhonePeApi {

    @POST
    GranularCall<RedirectResponse> submitPayment(@Url String url, @Header("X-VERIFY") String xVerifyHeader, @Body TransactionRequest2 request);

    @GET
    GranularCall<UserDetails> fetchUserDetails(@Url String url, @Header("X-VERIFY") String xVerifyHeader);

    @GET
    GranularCall<TransactionStatus> fetchTransactionStatus(@Url String url, @Header("X-VERIFY") String xVerifyHeader);

}
