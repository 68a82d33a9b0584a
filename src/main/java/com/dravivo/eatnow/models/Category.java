package com.dravivo.eatnow.models;

import java.util.List;

/**
 * A category type, shown as a tab. Its values fill the tab's page.
 */
public class Category {

    private String name;
    private List<Value> values;

    public String getName() {
        return name;
    }

    public List<Value> getValues() {
        return values;
    }
}
