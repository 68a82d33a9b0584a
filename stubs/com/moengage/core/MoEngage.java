// Stand-in for the MoEngage SDK (not served by any registry): the SDK's start-up settings, logged.
package com.moengage.core;

import android.app.Application;
import android.util.Log;

public final class MoEngage {
    private final String appId, senderId;

    private MoEngage(Builder builder) {
        appId = builder.appId;
        senderId = builder.senderId;
    }

    public static void initialise(MoEngage moEngage) {
        Log.i("MoEngage", "initialise app " + moEngage.appId + " sender " + moEngage.senderId);
    }

    public static final class Builder {
        private final String appId;
        private String senderId;

        public Builder(Application application, String appId) {
            this.appId = appId;
        }

        public Builder setSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        /**
         * The icon is dropped here and in setNotificationLargeIcon, unlike the SDK, which uses
         * both icons for push notifications; only the app id and sender id are kept.
         */
        public Builder setNotificationSmallIcon(int icon) {
            return this;
        }

        public Builder setNotificationLargeIcon(int icon) {
            return this;
        }

        public MoEngage build() {
            return new MoEngage(this);
        }
    }
}
