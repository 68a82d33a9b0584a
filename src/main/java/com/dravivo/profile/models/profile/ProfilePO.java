package com.dravivo.profile.models.profile;

/**
 * post object for profile api
 */
public class ProfilePO {
    /**
     * Holds no fields, so it adds no parameters to the profile call.
     */
    public ProfilePO() {

    }
}
