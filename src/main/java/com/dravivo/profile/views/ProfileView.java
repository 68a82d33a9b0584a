/*
 * Receives one loaded profile object from a presenter for display.
 */
package com.dravivo.profile.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.profile.models.profile.ProfileVO;

public interface ProfileView extends BaseView {
    void onDataLoaded(ProfileVO profileList);
}
