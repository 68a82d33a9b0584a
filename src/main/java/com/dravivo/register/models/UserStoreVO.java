/*
 * Holds a store-list reply: whether the user has a pass subscription, the pass-popup flag and the
 * list of stores. Gson fills each field from the JSON key in its annotation.
 */
package com.dravivo.register.models;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

import java.util.List;

public class UserStoreVO extends BaseVO {

    @SerializedName("is_pass_subscriber")
    private boolean passSubscriber;

    /**
     * Unlike the subscriber flag, this arrives as a string, so callers compare its text rather
     * than testing a boolean.
     */
    @SerializedName("show_pass_popup")
    private String show_pass_popup;

    /**
     * Gson leaves this list null when the "data" key is absent, so callers must check for null
     * before iterating.
     */
    @SerializedName("data")
    private List<UserStoreModel> userStore;


    public boolean isPassSubscriber() {
        return passSubscriber;
    }

    public void setPassSubscriber(boolean passSubscriber) {
        this.passSubscriber = passSubscriber;
    }

    public String getShow_pass_popup() {
        return show_pass_popup;
    }

    public void setShow_pass_popup(String show_pass_popup) {
        this.show_pass_popup = show_pass_popup;
    }

    public List<UserStoreModel> getUserStore() {
        return userStore;
    }

    public void setUserStore(List<UserStoreModel> userStore) {
        this.userStore = userStore;
    }
}
