package com.dravivo.eatnow.models;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a category type's page. Serializable because the list travels in fragment arguments.
 */
public class Value implements Serializable {

    private List<CategoryItem> categories;

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public static class CategoryItem implements Serializable {

        private String image;
        /**
         * The category id opened on tap, the catid of the categories reply.
         */
        private String cateID;

        public String getImage() {
            return image;
        }

        public String getCateID() {
            return cateID;
        }
    }
}
