package com.valdano.android.sdk.api.models;

import java.io.Serializable;

/**
 * Transaction details from the merchant's server; travels to TransactionActivity as an intent
 * extra, so it must stay Serializable.
 */
public class TransactionRequest implements Serializable {

    private String data;
    private String checksum;
    private String apiUrl;

    public TransactionRequest(String data, String checksum, String apiUrl) {
        this.data = data;
        this.checksum = checksum;
        this.apiUrl = apiUrl;
    }

    public String getData() {
        return data;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getAPIUrl() {
        return apiUrl;
    }
}
