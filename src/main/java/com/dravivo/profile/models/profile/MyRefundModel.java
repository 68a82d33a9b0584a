/*
 * One refund row filled from a reply. Each SerializedName maps a snake-case key onto a camel-case
 * field. The getters return what was parsed with no conversion or default, so a key missing from
 * the reply reads as null.
 */
package com.dravivo.profile.models.profile;

import com.google.gson.annotations.SerializedName;

/**
 * One refund row. Every value is text because it goes straight to a TextView.
 */
public class MyRefundModel {

    @SerializedName("plan_name")
    private String planName;
    @SerializedName("product_name")
    private String productName;
    @SerializedName("cancel_date")
    private String cancelDate;
    @SerializedName("refund_amount")
    private String refundAmount;
    /**
     * "refunded" once the money has gone back.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("refund_date")
    private String refundDate;
    @SerializedName("refund_id")
    private String refundId;
    @SerializedName("subscription_id")
    private String subscriptionId;

    public String getPlanName() {
        return planName;
    }

    public String getProductName() {
        return productName;
    }

    public String getCancelDate() {
        return cancelDate;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    /**
     * A plain string with no enum check, so callers must compare it with the exact text the reply
     * carries.
     */
    public String getStatus() {
        return status;
    }

    public String getRefundDate() {
        return refundDate;
    }

    public String getRefundId() {
        return refundId;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }
}
