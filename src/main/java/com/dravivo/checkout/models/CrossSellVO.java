/*
 * A BaseVO response whose data is a list of CrossSellProducts. The list starts null, so getData
 * returns null until setData is called.
 */
package com.dravivo.checkout.models;

import com.dravivo.models.BaseVO;

import java.util.List;

public class CrossSellVO extends BaseVO {

    private List<CrossSellProducts> data = null;

    public void setData(List<CrossSellProducts> data) {
        this.data = data;
    }

    public List<CrossSellProducts> getData() {
        return data;
    }
}
