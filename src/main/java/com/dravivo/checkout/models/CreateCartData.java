/*
 * Holds the data part of a cart-creation response as plain mutable fields, each with its own
 * getter and setter. Nothing is computed or validated, so every getter returns exactly what was
 * last set. Every field is an object type, so each one reads as null until it is set.
 */
package com.dravivo.checkout.models;

import java.util.List;

public class CreateCartData {

    private String status;
    private String message;
    private String shoppingCartId;
    /**
     * Stored as text rather than a Boolean, so callers compare its string value instead of testing
     * it as a flag.
     */
    private String isPaidShipping;
    private String shippingMsg;
    /**
     * Typed as Object, like coupon and resultPaymentMethod, so callers must check the runtime type
     * before casting it.
     */
    private Object orderNo;
    /**
     * A boxed Boolean is null until set, so unboxing getCustomerSet() directly in a condition
     * throws NullPointerException when the response never supplied it.
     */
    private Boolean customerSet;
    private Object coupon;
    private Boolean customerAddressStatus;
    private Object resultPaymentMethod;
    private String taxTitle;
    private String addressId;

    /**
     * Starts as null rather than an empty list, so getTotals needs a null check before it is
     * iterated.
     */
    private List<Total> totals = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public void setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public String getIsPaidShipping() {
        return isPaidShipping;
    }

    public void setIsPaidShipping(String isPaidShipping) {
        this.isPaidShipping = isPaidShipping;
    }

    public String getShippingMsg() {
        return shippingMsg;
    }

    public void setShippingMsg(String shippingMsg) {
        this.shippingMsg = shippingMsg;
    }

    public Object getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Object orderNo) {
        this.orderNo = orderNo;
    }

    public Boolean getCustomerSet() {
        return customerSet;
    }

    public void setCustomerSet(Boolean customerSet) {
        this.customerSet = customerSet;
    }

    public Object getCoupon() {
        return coupon;
    }

    public void setCoupon(Object coupon) {
        this.coupon = coupon;
    }

    public Boolean getCustomerAddressStatus() {
        return customerAddressStatus;
    }

    public void setCustomerAddressStatus(Boolean customerAddressStatus) {
        this.customerAddressStatus = customerAddressStatus;
    }

    public Object getResultPaymentMethod() {
        return resultPaymentMethod;
    }

    public void setResultPaymentMethod(Object resultPaymentMethod) {
        this.resultPaymentMethod = resultPaymentMethod;
    }

    public String getTaxTitle() {
        return taxTitle;
    }

    public void setTaxTitle(String taxTitle) {
        this.taxTitle = taxTitle;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public List<Total> getTotals() {
        return totals;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up through getTotals.
     */
    public void setTotals(List<Total> totals) {
        this.totals = totals;
    }
}
