/*
 * Holds a data service client and implements the empty Repository contract, adding no operations
 * of its own.
 */
package com.valdano.android.sdk.debit.data;

import com.valdano.android.sdk.data.repository.DataService;
import com.valdano.android.sdk.debit.domain.Repository;

public class RepositoryImpl implements Repository {

    private DataService apiClient;

    public RepositoryImpl(DataService apiClient) {
        this.apiClient = apiClient;
    }
}
