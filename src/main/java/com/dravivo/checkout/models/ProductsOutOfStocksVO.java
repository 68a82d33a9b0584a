package com.dravivo.checkout.models;

import com.dravivo.models.BaseVO;

import java.util.List;

/**
 * Reply of the stock check: the quantity left of each product asked about.
 */
public class ProductsOutOfStocksVO extends BaseVO {

    private List<ProductInventory> product_inventory;

    public List<ProductInventory> getProduct_inventory() {
        return product_inventory;
    }

    public static class ProductInventory {

        private String product_id;
        /**
         * 0 or less means sold out.
         */
        private int qty;

        public String getProduct_id() {
            return product_id;
        }

        public int getQty() {
            return qty;
        }
    }
}
