package com.dravivo.eatnow.models;

import java.util.List;

/**
 * The products of one subcategory of a category.
 */
public class ProductsWithCategory {

    private String id;
    private String name;
    private List<Products> data;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Products> getData() {
        return data;
    }
}
