/*
 * Holds a subcategory id and name as plain strings, set at construction and changeable later
 * through setters.
 */
package com.dravivo.eatnow.models;

public class Subcat {
    private String subcat_id;
    private String subcat_name;

    /**
     * There is no no-argument constructor, so callers must supply both values, which may still be
     * null.
     */
    public Subcat(String subcat_id, String subcat_name) {
        this.subcat_id = subcat_id;
        this.subcat_name = subcat_name;
    }

    public String getSubcatId() {
        return subcat_id;
    }

    public void setSubcatId(String subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getSubcatName() {
        return subcat_name;
    }

    public void setSubcatName(String subcat_name) {
        this.subcat_name = subcat_name;
    }
}
