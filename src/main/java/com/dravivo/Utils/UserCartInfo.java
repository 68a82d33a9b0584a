/*
 * Keeps the current cart and checkout state in one lazily created instance: the product map keyed
 * by product id, charges and totals, wallet, coupon, discount, prime product and payment
 * identifiers. The cart methods work on cartProductsMap, whose values are product JSON objects
 * with string "qty" and "price" fields; quantities are parsed with Integer.parseInt and written
 * back as strings. Several reach the map through getInstance and others through this object's
 * field; on the instance from getInstance these are the same map. Most remaining members are plain
 * getters and setters. clearData drops the static instance so the next getInstance starts from
 * defaults.
 */
package com.dravivo.Utils;

import android.util.ArrayMap;

import com.dravivo.eatnow.models.Products;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCartInfo {
    /**
     * Null at start and after clearData; getInstance refills it with a fresh object on the next
     * call.
     */
    static UserCartInfo g_Instance;
    JSONArray cartItems;

    int walletPoints;

    String txnid;
    String orderTime;

    String razorPaySuccessId;

    /**
     * Starts as an empty string rather than null.
     */
    String addressId = "";

    String orderNo;

    String bankcode;

    String taxTitle;

    JSONObject cartRequestObj;

    String paymentDoneThrough;

    JSONArray primeProducts;

    /**
     * Totals and charges are only stored here; nothing in this class derives them from the cart
     * contents.
     */
    float totalAmount;
    boolean isDiscountApplied = false;

    public int getFilterCount() {
        return filterCount;
    }

    public void setFilterCount(int filterCount) {
        this.filterCount = filterCount;
    }

    float vat = 0;
    float shippingCharges = 0;

    float packagingCharge = 0;
    float discountAmount = 0;
    float amountIncTax = 0;
    int eCashval = 0;
    JSONObject referalData;


    public String getOrderNo() {
        return orderNo;
    }

    public void setShowVegOnly(boolean showVegOnly) {
        this.showVegOnly = showVegOnly;
    }

    public boolean getVegOnly() {
        return showVegOnly;
    }

    boolean showVegOnly = false;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    int filterCount = 0;


    public void setEarnedEcash(int earnedEcash) {
        this.earnedEcash = earnedEcash;
    }

    public int getEarnedEcash() {
        return earnedEcash;
    }

    int earnedEcash = 0;


    String couponCode = "";
    /**
     * setWalletAmount takes a boxed Float that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    float walletAmount = (float)0;
    boolean iswalletApplied = false;

    int orderType = 0;

    String selectedPrimeId = "";

    /**
     * Only the static reference is cleared; this object's fields stay as they were, so any caller
     * still holding it sees the old cart.
     */
    public void clearData() {
        g_Instance = null;

    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    /**
     * Replaces the map reference; the cart methods below pass back the same map they changed in
     * place, so for them this is a no-op.
     */
    public void setCartProductsMap(ArrayMap<String, JSONObject> cartProductsMap) {
        this.cartProductsMap = cartProductsMap;
    }

    public ArrayMap<String, JSONObject> getCartProductsMap() {
        return cartProductsMap;
    }

    /**
     * ArrayMap positions from indexOfKey are used right away, because they shift whenever an entry
     * is added or removed.
     */
    ArrayMap<String, JSONObject> cartProductsMap = new ArrayMap<>();

    public String getPaymentDoneThrough() {
        return paymentDoneThrough;
    }

    public void setPaymentDoneThrough(String paymentDoneThrough) {
        this.paymentDoneThrough = paymentDoneThrough;
    }

    public void setPrimeProducts(JSONArray primeProducts) {
        this.primeProducts = primeProducts;
    }

    public JSONArray getPrimeProducts() {
        return primeProducts;
    }

    public void setCartRequestObj(JSONObject cartRequestObj) {
        this.cartRequestObj = cartRequestObj;
    }

    public JSONObject getCartRequestObj() {
        return cartRequestObj;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getSelectedPrimeId() {
        return selectedPrimeId;
    }

    public void setSelectedPrimeId(String selectedPrimeId) {
        this.selectedPrimeId = selectedPrimeId;
    }

    public String getRazorPaySuccessId() {
        return razorPaySuccessId;
    }

    public void setRazorPaySuccessId(String razorPaySuccessId) {
        this.razorPaySuccessId = razorPaySuccessId;

    }

    public void setCartItems(JSONArray cartItems) {
        this.cartItems = cartItems;
    }

    public JSONArray getCartItems() {
        return cartItems;
    }


    public float getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(Float walletAmount) {
        this.walletAmount = walletAmount;
    }


    public boolean isIswalletApplied() {
        return iswalletApplied;
    }


    public void setIswalletApplied(boolean iswalletApplied) {
        this.iswalletApplied = iswalletApplied;
    }


    public String getCouponCode() {
        return couponCode;
    }


    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setTxnid(String txnid) {
        this.txnid = txnid;
    }


    public static UserCartInfo getInstance() {
        if (null == g_Instance) {
            g_Instance = new UserCartInfo();
        }
        return g_Instance;

    }


    /**
     * A separate counter set by callers; nothing here keeps it in step with cartProductsMap or
     * getCartTotalItems.
     */
    int itemInCart = 0;

    /**
     * Package-private, so code outside this package obtains the cart through getInstance.
     */
    UserCartInfo() {


    }


    public int getItemInCart() {
        return this.itemInCart;
    }

    public void setItemInCart(int itemInCart) {
        this.itemInCart = itemInCart;

    }

    public JSONObject getReferalData() {
        return referalData;
    }

    public void setReferalData(JSONObject referalData) {
        this.referalData = referalData;

    }


    public boolean isDiscountApplied() {
        return isDiscountApplied;
    }

    public void setDiscountApplied(boolean discountApplied) {
        this.isDiscountApplied = discountApplied;
    }

    // get tax only
    public float getVat() {
        return vat;
    }

    // set tax only
    public void setVat(float vat) {
        this.vat = vat;
    }

    public void setTaxTitle(String taxTitle) {
        this.taxTitle = taxTitle;
    }

    public String getTaxTitle() {
        return taxTitle;
    }


    public float getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(float shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public void setPackagingCharges(float packagingCharges) {
        this.packagingCharge = packagingCharges;
    }


    public float getPackagingCharges() {
        return packagingCharge;
    }


    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public float getAmountIncTax() {
        return amountIncTax;
    }

    public void setAmountIncTax(float amountIncTax) {
        this.amountIncTax = amountIncTax;
    }

    public int getWalletPoints() {
        return walletPoints;
    }

    public void setWalletPoints(int walletPoints) {
        this.walletPoints = walletPoints;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }


    /**
     * Replaces the stored object only when its product_id is already a key; an unknown id is
     * ignored, and a missing product_id throws a JSONException that is swallowed.
     */
    public void updateCartInfoProducts(JSONObject obj) {
        try {
            if (UserCartInfo.getInstance().getCartProductsMap().containsKey(obj.getString("product_id"))) {
                int indexOfPro = UserCartInfo.getInstance().getCartProductsMap().indexOfKey(obj.getString("product_id"));
                ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();
                cartProductsMap.setValueAt(indexOfPro, obj);
                UserCartInfo.getInstance().setCartProductsMap(cartProductsMap);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Returns the new quantity, or 0 when the product is absent or qty is not numeric. E.g. qty
     * "2" becomes 3 and is stored back as "3".
     */
    public int  increaseQty(Products product) {
        int productQty = 0;

        try {
            if (UserCartInfo.getInstance().getCartProductsMap().containsKey(product.getProductId())) {
                int indexOfPro = UserCartInfo.getInstance().getCartProductsMap().indexOfKey(product.getProductId());
                ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();
                JSONObject obj = cartProductsMap.get(product.getProductId());
                productQty = Integer.parseInt(obj.getString("qty"));
                productQty = productQty + 1;
                // The object is changed in place, so setValueAt re-stores the same reference.
                obj.put("qty", productQty + "");
                cartProductsMap.setValueAt(indexOfPro, obj);
                UserCartInfo.getInstance().setCartProductsMap(cartProductsMap);
            }

        } catch (Exception e) {
        }
        return productQty;
    }

    /**
     * E.g. qty "3" becomes "2" and 2 is returned; qty "1" reaches 0 and the entry is removed. A
     * return of 0 therefore also covers an absent product or a bad qty.
     */
    public int  decreaseQty(Products product) {
        int productQty = 0;

        try {
            if (UserCartInfo.getInstance().getCartProductsMap().containsKey(product.getProductId())) {
                int indexOfPro = UserCartInfo.getInstance().getCartProductsMap().indexOfKey(product.getProductId());
                ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();
                JSONObject obj = cartProductsMap.get(product.getProductId());
                productQty = Integer.parseInt(obj.getString("qty"));
                productQty = productQty - 1;
                // Only an exact 0 removes the entry; a stored qty of "0" would become "-1" and
                // stay in the map.
                if (productQty == 0) {

                    cartProductsMap.removeAt(indexOfPro);
                    UserCartInfo.getInstance().setCartProductsMap(cartProductsMap);
                    return productQty;
                }
                obj.put("qty", productQty + "");
                cartProductsMap.setValueAt(indexOfPro, obj);
                UserCartInfo.getInstance().setCartProductsMap(cartProductsMap);
            }
        } catch (Exception e) {

        }
        return productQty;

    }

    /**
     * put replaces any entry with the same product_id, so adding a product twice keeps one entry
     * holding the newer object.
     */
    public void addCartInfoProducts(JSONObject obj) {
        try {
            if (UserCartInfo.getInstance().getCartProductsMap() != null) {
                cartProductsMap.put(obj.getString("product_id"), obj);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Keeps one prime product tracked by selectedPrimeId. When an id longer than one character is
     * already selected and the new product differs, the old entry is removed and the new one
     * added; the same id changes nothing, not even the stored object. Otherwise the product is
     * added and its id recorded. E.g. selected "p7" and new "p9" leave "p9" in the map and in
     * selectedPrimeId.
     */
    public void addPrimeProductToCart(JSONObject obj) {
        try {
            if (selectedPrimeId != null && selectedPrimeId.length()>1) {
                if (!selectedPrimeId.equals(obj.getString("product_id"))) {
                    if (UserCartInfo.getInstance().getCartProductsMap() != null) {
                        // If selectedPrimeId is no longer a key in the map, indexOfKey is
                        // negative and there is nothing to remove before adding the new product.
                        int index = cartProductsMap.indexOfKey(selectedPrimeId);
                        if (index >= 0) {
                            cartProductsMap.removeAt(index);
                        }
                        cartProductsMap.put(obj.getString("product_id"), obj);
                        selectedPrimeId = obj.getString("product_id");
                    }
                }
            } else {
                if (UserCartInfo.getInstance().getCartProductsMap() != null) {
                    cartProductsMap.put(obj.getString("product_id"), obj);

                    selectedPrimeId = obj.getString("product_id");
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Removes the whole entry whatever its quantity.
     */
    public void removeCartInfoproducts(JSONObject obj) {
        try {
            if (UserCartInfo.getInstance().getCartProductsMap().containsKey(obj.getString("product_id"))) {
                int indexOfPro = UserCartInfo.getInstance().getCartProductsMap().indexOfKey(obj.getString("product_id"));
                ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();
                cartProductsMap.removeAt(indexOfPro);
                UserCartInfo.getInstance().setCartProductsMap(cartProductsMap);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sums qty across entries, e.g. "2" and "3" give 5; an entry with a missing or non-numeric qty
     * stops the loop and the sum so far is returned.
     */
    public int getCartTotalItems() {
        int total = 0;

        try {
            for (int i = 0; i < cartProductsMap.size(); i++) {
                total = total + Integer.parseInt(cartProductsMap.valueAt(i).getString("qty"));
            }

        } catch (Exception e) {

        }

        return total;
    }


    /**
     * Sums qty times price as whole numbers: qty "2" price "50" and qty "1" price "30" give 130. A
     * price such as "49.50" fails Integer.parseInt, so the total of earlier entries is returned.
     */
    public int getCartProductsTotal() {
        int total = 0;

        try {
            for (int i = 0; i < cartProductsMap.size(); i++) {
                total = total + (Integer.parseInt(cartProductsMap.valueAt(i).getString("qty")) * Integer.parseInt(cartProductsMap.valueAt(i).getString("price")));
            }

        } catch (Exception e) {
        }

        return total;
    }
}
