/*
 * Presenter contract for requesting profile data from the server.
 */
package com.dravivo.profile.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

public interface ProfilePresnter extends IViewControllerListener {
    void getProfileData();
}
