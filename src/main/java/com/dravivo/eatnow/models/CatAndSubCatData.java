/*
 * Holds one category record that can be serialized: text id, name and description, plus JSON
 * arrays of its products and filters, all set and read through plain setters and getters.
 */
package com.dravivo.eatnow.models;

import java.io.Serializable;

import org.json.JSONArray;

public class CatAndSubCatData implements Serializable {
    String catid;
    String catName;
    String catDesc;
    /**
     * These fields are transient, so Java serialization skips both arrays. An instance read back
     * from a stream has products and filterArr null, while the three strings survive.
     */
    transient JSONArray products;
    transient JSONArray filterArr;

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatId() {
        return catid;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatDesc(String catDesc) {
        this.catDesc = catDesc;
    }

    public String getCatDesc() {
        return catDesc;
    }

    public void setProducts(JSONArray products) {
        this.products = products;
    }

    public JSONArray getProducts() {
        return products;
    }

    public void setFilterArr(JSONArray filterArr) {
        this.filterArr = filterArr;
    }

    public JSONArray getFilterArr() {
        return filterArr;
    }
}
