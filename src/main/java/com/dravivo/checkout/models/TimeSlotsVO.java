/*
 * Holds a single Time_slots object under time_slots, and unlike the other response types here it
 * does not extend BaseVO.
 */
package com.dravivo.checkout.models;

public class TimeSlotsVO {

    private Time_slots time_slots;

    public Time_slots getTime_slots() {
        return time_slots;
    }

    public void setTime_slots(Time_slots time_slots) {
        this.time_slots = time_slots;
    }

}
