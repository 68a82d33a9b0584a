/*
 * Carries one menu product between Android components as a Parcelable. writeToParcel writes its
 * string, Boolean and Integer fields in one fixed order, the Parcel constructor reads them back in
 * that order, and CREATOR uses that constructor to rebuild instances. Each nullable Boolean
 * travels as one byte, and each nullable Integer travels as a presence byte followed by an int.
 * The public constructor fills only viewType and the two category fields; the rest come through
 * setters. The image list and the two Object ids are never written to the parcel.
 */
package com.dravivo.eatnow.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Products implements Parcelable {

    /**
     * This is a primitive int, so it defaults to 0 and is parcelled with a bare writeInt, unlike
     * the nullable Integer fields that need a presence byte.
     */
    int viewType;
    private String categoryId;
    private String categoryName;
    private String product_id;
    private String name;
    private String short_description;
    private String description;
    private String preparationTime;
    private String tag;
    private String spice_level;
    private String dishtype;
    private String serves;
    private String iscake;
    /**
     * Boxed Boolean, so it can be null as well as true or false; writeToParcel keeps all three
     * states in a single byte.
     */
    private Boolean ispureplus;
    private String calories;
    private String availableFrom;
    private Boolean dessertstype;
    private String price;
    /**
     * Nullable Integer kept apart from the String price; nothing here converts between the two, so
     * each must be set on its own.
     */
    private Integer finalPrice;
    private String image;
    private String updateDate;
    private String qty;
    private String minqty;
    private String maxqty;
    private String vendorName;
    private String companyLogo;
    private Boolean isUpsellProduct;
    private Boolean biryaniCombo;
    private Integer buffer_time;
    /**
     * Left out of writeToParcel, as are catid and subcatid below, so a Products rebuilt from a
     * Parcel has these three null.
     */
    private List<Object> productImages = null;
    private Object catid;
    private Object subcatid;
    private Boolean isNew;
    private Boolean isChefSpecial;

    /**
     * Builds a row holding only its view type and category. Every other field stays null until a
     * setter runs, so unboxing a Boolean or Integer getter's result before then would throw
     * NullPointerException.
     */
    public Products(int viewType, String categoryId, String categoryName){
        this.viewType = viewType;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which is not declaration order
     * (spice_level comes before name). Adding or moving a read here without the matching write
     * shifts every later field and misreads the rest of the parcel.
     */
    protected Products(Parcel in) {
        viewType = in.readInt();
        categoryId = in.readString();
        categoryName = in.readString();
        product_id = in.readString();
        spice_level = in.readString();
        name = in.readString();
        tag = in.readString();
        description = in.readString();
        short_description = in.readString();
        dishtype = in.readString();
        iscake = in.readString();
        // Decodes the tri-state byte: 0 gives null, 1 gives true, and any other value, such as the
        // 2 written for false, gives false.
        byte tmpIspureplus = in.readByte();
        ispureplus = tmpIspureplus == 0 ? null : tmpIspureplus == 1;
        serves = in.readString();
        calories = in.readString();
        availableFrom = in.readString();
        byte tmpDessertstype = in.readByte();
        dessertstype = tmpDessertstype == 0 ? null : tmpDessertstype == 1;
        price = in.readString();
        // Mirrors the presence byte written for finalPrice: 0 means null and no int follows;
        // anything else means the next int is the value.
        if (in.readByte() == 0) {
            finalPrice = null;
        } else {
            finalPrice = in.readInt();
        }
        image = in.readString();
        updateDate = in.readString();
        qty = in.readString();
        minqty = in.readString();
        maxqty = in.readString();
        vendorName = in.readString();
        companyLogo = in.readString();
        byte tmpBiryaniCombo = in.readByte();
        biryaniCombo = tmpBiryaniCombo == 0 ? null : tmpBiryaniCombo == 1;
        // Uses the same presence-byte scheme as finalPrice, so a null buffer_time takes only the
        // flag and no int is read.
        if (in.readByte() == 0) {
            buffer_time = null;
        } else {
            buffer_time = in.readInt();
        }
        preparationTime = in.readString();
        byte tmpIsUpsellProduct = in.readByte();
        isUpsellProduct = tmpIsUpsellProduct == 0 ? null : tmpIsUpsellProduct == 1;
        byte tmpIsNew = in.readByte();
        isNew = tmpIsNew == 0 ? null : tmpIsNew == 1;
        byte tmpIsChefSpecial = in.readByte();
        isChefSpecial = tmpIsChefSpecial == 0 ? null : tmpIsChefSpecial == 1;
    }

    /**
     * Android looks up this public static CREATOR when unparcelling a Products, so its name and
     * static modifier must stay as they are.
     */
    public static final Creator<Products> CREATOR = new Creator<Products>() {
        @Override
        public Products createFromParcel(Parcel in) {
            return new Products(in);
        }

        @Override
        public Products[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null.
            return new Products[size];
        }
    };

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSpice_level() {
        return spice_level;
    }

    public void setSpice_level(String spice_level) {
        this.spice_level = spice_level;
    }

    public String getProductId() {
        return product_id;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDishtype() {
        return dishtype;
    }

    public void setDishtype(String dishtype) {
        this.dishtype = dishtype;
    }

    public String getIscake() {
        return iscake;
    }

    public void setIscake(String iscake) {
        this.iscake = iscake;
    }

    public Boolean getIspureplus() {
        return ispureplus;
    }

    public void setIspureplus(Boolean ispureplus) {
        this.ispureplus = ispureplus;
    }

    public String getServes() {
        return serves;
    }

    public void setServes(String serves) {
        this.serves = serves;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public String getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(String availableFrom) {
        this.availableFrom = availableFrom;
    }

    public Boolean getDessertstype() {
        return dessertstype;
    }

    public void setDessertstype(Boolean dessertstype) {
        this.dessertstype = dessertstype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(Integer finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public Object getCatid() {
        return catid;
    }

    public void setCatid(Object catid) {
        this.catid = catid;
    }

    public Object getSubcatid() {
        return subcatid;
    }

    public void setSubcatid(Object subcatid) {
        this.subcatid = subcatid;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getMinqty() {
        return minqty;
    }

    public void setMinqty(String minqty) {
        this.minqty = minqty;
    }

    public String getMaxqty() {
        return maxqty;
    }

    public void setMaxqty(String maxqty) {
        this.maxqty = maxqty;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public Boolean getBiryaniCombo() {
        return biryaniCombo;
    }

    public void setBiryaniCombo(Boolean biryaniCombo) {
        this.biryaniCombo = biryaniCombo;
    }

    /**
     * Hands back the stored list itself, so changes made through it alter this product.
     */
    public List<Object> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<Object> productImages) {
        this.productImages = productImages;
    }

    /**
     * May return null, as when the value came from a parcel with a 0 flag; unboxing it to int
     * would then throw NullPointerException.
     */
    public Integer getBufferTime() {
        return buffer_time;
    }

    public void setBufferTime(Integer buffer_time) {
        this.buffer_time = buffer_time;
    }

    public String getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(String preparationTime) {
        this.preparationTime = preparationTime;
    }

    public Boolean getIsUpsellProduct() {
        return isUpsellProduct;
    }

    public void setIsUpsellProduct(Boolean isUpsellProduct) {
        this.isUpsellProduct = isUpsellProduct;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsChefSpecial() {
        return isChefSpecial;
    }

    public void setIsChefSpecial(Boolean isChefSpecial) {
        this.isChefSpecial = isChefSpecial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(product_id);
        dest.writeString(spice_level);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(description);
        dest.writeString(short_description);
        dest.writeString(dishtype);
        dest.writeString(iscake);
        // Encodes null as 0, true as 1 and false as 2, so one byte keeps all three states the
        // Boolean field can hold.
        dest.writeByte((byte) (ispureplus == null ? 0 : ispureplus ? 1 : 2));
        dest.writeString(serves);
        dest.writeString(calories);
        dest.writeString(availableFrom);
        dest.writeByte((byte) (dessertstype == null ? 0 : dessertstype ? 1 : 2));
        dest.writeString(price);
        // Writes a presence byte first: null becomes just 0, while a finalPrice of 250 becomes 1
        // followed by the int 250.
        if (finalPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(finalPrice);
        }
        dest.writeString(image);
        dest.writeString(updateDate);
        dest.writeString(qty);
        dest.writeString(minqty);
        dest.writeString(maxqty);
        dest.writeString(vendorName);
        dest.writeString(companyLogo);
        dest.writeByte((byte) (biryaniCombo == null ? 0 : biryaniCombo ? 1 : 2));
        if (buffer_time == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(buffer_time);
        }
        dest.writeString(preparationTime);
        // These last three Booleans are written in the same order the Parcel constructor reads
        // them at its end. Reordering them would swap the flags among isUpsellProduct, isNew and
        // isChefSpecial.
        dest.writeByte((byte) (isUpsellProduct == null ? 0 : isUpsellProduct ? 1 : 2));
        dest.writeByte((byte) (isNew == null ? 0 : isNew ? 1 : 2));
        dest.writeByte((byte) (isChefSpecial == null ? 0 : isChefSpecial ? 1 : 2));
    }
}
