/*
 * Callback pair for asynchronous results: a typed value on success, an ErrorInfo on failure.
 */
package com.valdano.android.sdk.api.listeners;

import com.valdano.android.sdk.api.models.ErrorInfo;

public interface DataListener<T> {

    void onSuccess(T success);

    void onFailure(ErrorInfo error);
}
