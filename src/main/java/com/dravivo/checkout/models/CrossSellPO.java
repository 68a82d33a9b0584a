package com.dravivo.checkout.models;

import java.util.List;

/**
 * Request for products to suggest beside the ones in the cart.
 */
public class CrossSellPO {

    private String type;
    private String storeId;
    /**
     * product_ids in the cart.
     */
    private List<String> product;

    public void setType(String type) {
        this.type = type;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setProduct(List<String> product) {
        this.product = product;
    }
}
