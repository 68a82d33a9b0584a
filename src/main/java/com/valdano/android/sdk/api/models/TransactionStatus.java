/*
 * Gson-mapped reply to a transaction status query, delivered through DataListener by
 * PhonePe.fetchTransactionStatus. Fields are filled by JSON key, not by Java name: the success
 * flag comes from the key onSuccess and the payment details come from data. Only the flag and the
 * message have getters, so the nested PaymentInfo is visible only through toString.
 */
package com.valdano.android.sdk.api.models;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.data.model.payment.response.BaseResponse;

public class TransactionStatus extends BaseResponse {

    @SerializedName("onSuccess")
    private boolean success;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private PaymentInfo paymentInfo;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "PaymentStatusCheckResponse{" +
                "onSuccess=" + success +
                ", message='" + message + '\'' +
                ", paymentInfo=" + paymentInfo +
                '}';
    }

    public static class PaymentInfo {

        @SerializedName("transactionId")
        private String transactionId;

        @SerializedName("merchantId")
        private String merchantId;

        @SerializedName("providerReferenceId")
        private String providerReferenceId;

        /**
         * A boxed Long, so an amount missing from the JSON stays null rather than zero and prints
         * as null.
         */
        @SerializedName("amount")
        private Long amount;

        @SerializedName("paymentState")
        private String paymentState;

        @SerializedName("payResponseCode")
        private String payResponseCode;

        @Override
        public String toString() {
            return "PaymentInfo{" +
                    "transactionId='" + transactionId + '\'' +
                    ", merchantId='" + merchantId + '\'' +
                    ", providerReferenceId='" + providerReferenceId + '\'' +
                    ", amount=" + amount +
                    ", paymentState='" + paymentState + '\'' +
                    ", payResponseCode='" + payResponseCode + '\'' +
                    '}';
        }
    }
}
