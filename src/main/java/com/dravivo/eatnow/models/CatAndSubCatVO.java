/*
 * Wraps a list of category records under BaseVO; data stays null until setData is called.
 */
package com.dravivo.eatnow.models;

import com.dravivo.models.BaseVO;

import java.util.List;

public class CatAndSubCatVO extends BaseVO {

    private List<CatAndSubCatData> data = null;

    public void setData(List<CatAndSubCatData> data) {
        this.data = data;
    }

    public List<CatAndSubCatData> getData() {
        return data;
    }
}
