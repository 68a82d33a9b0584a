/*
 * Write-only holder: callers set type and customerId, and nothing here reads them back.
 */
package com.dravivo.profile.models.profile;

/**
 * Request for the customer's refunds.
 */
public class MyRefundsPO {

    private String type;
    private String customerId;

    public void setType(String type) {
        this.type = type;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
