/*
 * Carries slot and ordering-window values for checkout as plain fields, with a getter and setter
 * for each. Slot lists, times, dates and windows are all held as raw Strings, and nothing here
 * parses, orders or cross-checks them. Field declarations are interleaved with accessors, which
 * has no effect in Java. The mix of boxed, primitive and String types decides what an unset value
 * looks like: null for objects, 0 for ints and false for the boolean.
 */
package com.dravivo.checkout.models;

import java.util.List;

public class Time_slots {

    /**
     * The slot lists start null, and their setters keep the caller's list reference rather than a
     * copy.
     */
    private List<String> meal_slots = null;
    private List<String> cake_slots = null;

    private List<String> pureplus_slots = null;
    /**
     * Boxed Integer, so it is null when unset, and assigning getBiryani_combo_delay() to an int
     * throws NullPointerException in that case.
     */
    private Integer biryani_combo_delay;

    /**
     * Primitive int defaults to 0, so a value of 0 cannot be told apart from one that was never
     * set.
     */
    private int meal_slots_index_key;

    public void setBiryani_combo_delay(Integer biryani_combo_delay) {
        this.biryani_combo_delay = biryani_combo_delay;
    }

    public String getBiryani_combo_message() {
        return biryani_combo_message;
    }

    public void setBiryani_combo_message(String biryani_combo_message) {
        this.biryani_combo_message = biryani_combo_message;
    }

    /**
     * Declaring this after its accessors changes nothing, because Java fields are visible
     * throughout the class.
     */
    private String biryani_combo_message;

    private String pureplus_closing_time;

    public Integer getBiryani_combo_delay() {
        return biryani_combo_delay;
    }

    private int cake_slots_index_key;

    public int getMeal_slots_index_key() {
        return meal_slots_index_key;
    }

    public void setMeal_slots_index_key(int meal_slots_index_key) {
        this.meal_slots_index_key = meal_slots_index_key;
    }

    public int getCake_slots_index_key() {
        return cake_slots_index_key;
    }

    public void setCake_slots_index_key(int cake_slots_index_key) {
        this.cake_slots_index_key = cake_slots_index_key;
    }

    /**
     * Defaults to false when never set.
     */
    private boolean deliver_now;

    public boolean isDeliver_now() {
        return deliver_now;
    }

    public void setDeliver_now(boolean deliver_now) {
        this.deliver_now = deliver_now;
    }

    /**
     * Kept as an unparsed String, like time, so any format rule lies with whoever sets it.
     */
    private String date;

    private String time;

    private String meal_slots_grace;

    /**
     * An Integer while meal_slots_margin is a String, so the two margins must be converted before
     * they can be compared or combined.
     */
    private Integer cake_slots_margin;

    private String meal_slots_margin;

    /**
     * The time-only and datetime forms of the start and closing values are set independently, and
     * nothing here keeps them consistent.
     */
    private String order_start_time;

    public String getOrder_closing_time() {
        return order_closing_time;
    }

    public void setOrder_closing_time(String order_closing_time) {
        this.order_closing_time = order_closing_time;
    }

    private String order_closing_time;


    private String order_start_datetime;

    private String order_closing_datetime;




    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMeal_slots_grace() {
        return meal_slots_grace;
    }

    public void setMeal_slots_grace(String meal_slots_grace) {
        this.meal_slots_grace = meal_slots_grace;
    }

    public Integer getCake_slots_margin() {
        return cake_slots_margin;
    }

    public void setCake_slots_margin(Integer cake_slots_margin) {
        this.cake_slots_margin = cake_slots_margin;
    }

    public String getMeal_slots_margin() {
        return meal_slots_margin;
    }

    public void setMeal_slots_margin(String meal_slots_margin) {
        this.meal_slots_margin = meal_slots_margin;
    }

    public String getOrder_start_time() {
        return order_start_time;
    }

    public void setOrder_start_time(String order_start_time) {
        this.order_start_time = order_start_time;
    }


    public String getOrder_start_datetime() {
        return order_start_datetime;
    }

    public void setOrder_start_datetime(String order_start_datetime) {
        this.order_start_datetime = order_start_datetime;
    }

    public String getOrder_closing_datetime() {
        return order_closing_datetime;
    }

    public void setOrder_closing_datetime(String order_closing_datetime) {
        this.order_closing_datetime = order_closing_datetime;
    }


    public List<String> getMeal_slots() {
        return meal_slots;
    }

    public void setMeal_slots(List<String> meal_slots) {
        this.meal_slots = meal_slots;
    }

    public List<String> getCake_slots() {
        return cake_slots;
    }

    public void setCake_slots(List<String> cake_slots) {
        this.cake_slots = cake_slots;
    }

    public List<String> getPureplus_slots() {
        return pureplus_slots;
    }

    public void setPureplus_slots(List<String> pureplus_slots) {
        this.pureplus_slots = pureplus_slots;
    }
    public String getPureplus_closing_time() {
        return pureplus_closing_time;
    }

    public void setPureplus_closing_time(String pureplus_closing_time) {
        this.pureplus_closing_time = pureplus_closing_time;
    }


}
