package com.dravivo.checkout.models;

import java.util.List;

/**
 * Stock check for the products in the cart.
 */
public class ProductsOutOfStocksPO {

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

    public void setProdct(List<String> product) {
        this.product = product;
    }
}
