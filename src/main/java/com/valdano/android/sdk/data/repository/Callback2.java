/*
 * Callback for DataService calls with four outcomes: a typed success response, a response with an
 * ApiError, a failure with its Throwable, and a rejection with an AuthErrorCode.
 */
package com.valdano.android.sdk.data.repository;

import com.valdano.android.sdk.enums.AuthErrorCode;
import com.valdano.android.sdk.data.model.ApiError;

import retrofit2.Response;

public interface Callback2<T> {

    void onResponse(ApiError data, Response<?> response);

    void onFailure(ApiError data, Throwable throwable);

    void onSuccess(Response<T> response);

    void onRejected(ApiError data, AuthErrorCode errorCode, Response<?> response);

}
