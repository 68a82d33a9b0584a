/*
 * Write-only query holder: callers set the four fields and nothing here reads them back. The field
 * names are the keys sent, so renaming one changes the request.
 */
package com.dravivo.profile.models.profile;

/**
 * Request for the customer's saved addresses.
 */
public class ViewAddressPO {

    private String type;
    private String opcode;
    private String storeId;
    private String customerId;

    public void setType(String type) {
        this.type = type;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
