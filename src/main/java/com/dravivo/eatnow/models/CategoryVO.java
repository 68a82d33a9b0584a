package com.dravivo.eatnow.models;

import com.dravivo.models.BaseVO;

import java.util.List;

/**
 * Reply of the category list call: the home banners and the category types.
 */
public class CategoryVO extends BaseVO {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Banner> banners;
        private List<Category> category;

        public List<Banner> getBanners() {
            return banners;
        }

        public List<Category> getCategory() {
            return category;
        }
    }
}
