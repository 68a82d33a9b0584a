/*
 * Wraps a list of ProductsWithCategory entries under BaseVO; data stays null until setData is
 * called.
 */
package com.dravivo.eatnow.models;

import com.dravivo.models.BaseVO;

import java.util.List;

public class ProductsVO extends BaseVO {

    private List<ProductsWithCategory> data = null;

    public void setData(List<ProductsWithCategory> data) {
        this.data = data;
    }

    public List<ProductsWithCategory> getData() {
        return data;
    }
}
