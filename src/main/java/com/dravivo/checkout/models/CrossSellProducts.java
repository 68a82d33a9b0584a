package com.dravivo.checkout.models;

import com.google.gson.annotations.SerializedName;

/**
 * A suggested product. finalPrice is what goes into the cart; price is shown struck through.
 */
public class CrossSellProducts {

    @SerializedName("product_id")
    private String productId;
    private String name;
    private String price;
    private String finalPrice;
    private String image;
    private String dishtype;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getImage() {
        return image;
    }

    public String getDishtype() {
        return dishtype;
    }
}
