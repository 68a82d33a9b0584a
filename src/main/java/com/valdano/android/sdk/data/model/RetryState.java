/*
 * Pairs a DataService with a retry count, and retry passes that count to the service's setVersion.
 */
package com.valdano.android.sdk.data.model;

import com.valdano.android.sdk.data.repository.DataService;

public class RetryState {

    private int retryCount;

    private DataService service;

    public RetryState(DataService service, int retryCount) {
        this.service = service;
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void retry() {
        this.service.setVersion(this.retryCount);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(o == null || getClass() != o.getClass()) return false;

        RetryState that = (RetryState) o;

        // Equality depends only on retryCount, so two states with different services but the same
        // count are equal. hashCode follows the same rule.
        return this.getRetryCount() != that.getRetryCount() ? false: true;
    }

    @Override
    public int hashCode() {
        return this.retryCount * 0x22;
    }
}
