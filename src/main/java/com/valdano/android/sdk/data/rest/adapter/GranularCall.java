/*
 * Retrofit return type whose enqueue routes each outcome to a specific Callback2 method.
 */
package com.valdano.android.sdk.data.rest.adapter;

import com.valdano.android.sdk.data.repository.Callback2;

public interface GranularCall<T> {
    void enqueue(Callback2<T> callback);
}
