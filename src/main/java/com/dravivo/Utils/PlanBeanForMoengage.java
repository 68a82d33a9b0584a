/*
 * A plain holder of plan details, all kept as strings. Every field starts as an empty string
 * rather than null, so any getter returns "" for a value that was never set. The setters store
 * whatever they are given, null included, with no checking or formatting.
 */
package com.dravivo.Utils;

/**
 * Details of the plan being bought, sent with the "Subscribe" analytics event.
 */
public class PlanBeanForMoengage {
    /**
     * The amount is text too, so any number formatting is left to whoever fills or reads it.
     */
    private String amount = "";
    private String currency = "";
    private String plan_name = "";
    private String no_days = "";
    /**
     * Start and end dates are stored exactly as given; this class enforces no date format.
     */
    private String start_date = "";
    private String end_date = "";
    private String weekend = "";
    private String time_slot = "";
    private String plan_type = "";

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public String getNo_days() {
        return no_days;
    }

    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getWeekend() {
        return weekend;
    }

    public void setWeekend(String weekend) {
        this.weekend = weekend;
    }

    public String getTime_slot() {
        return time_slot;
    }

    public void setTime_slot(String time_slot) {
        this.time_slot = time_slot;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }
}
