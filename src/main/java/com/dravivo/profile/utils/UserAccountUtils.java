package com.dravivo.profile.utils;

import android.content.Context;

import com.dravivo.events.LogouModelEvent;
import com.dravivo.register.models.UserInfo;
import com.preference.PowerPreference;

import org.greenrobot.eventbus.EventBus;

public class UserAccountUtils {

    /**
     * Replaces the stored user with an empty one, so Utils.isUserLogin() is false, and tells the
     * open fragments.
     */
    public static void logout(Context context) {
        PowerPreference.getDefaultFile().set("userInfo", new UserInfo());
        EventBus.getDefault().post(new LogouModelEvent());
    }
}
