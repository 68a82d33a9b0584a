/*
 * Delivers results and errors to a listener on the main thread, whatever thread the call finishes
 * on.
 */
package com.valdano.android.sdk.debit.data;

import android.os.Handler;
import android.os.Looper;

import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.ErrorInfo;

public class BaseRepository {

    /**
     * Bound to the main looper at construction, so each posted runnable runs there, in the order
     * it was posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected BaseRepository() {
    }

    protected <T> void postSuccess(final T response, final DataListener<T> mDataListener) {

        // A null listener turns the call into a no-op and the result is dropped.
        if (mDataListener == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {

                mDataListener.onSuccess(response);
            }
        });

    }

    protected <T> void postFailure(final ErrorInfo errorInfo, final DataListener<T> mDataListener) {

        if (mDataListener == null)
            return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                mDataListener.onFailure(errorInfo);
            }
        });
    }
}
