// Stand-in for the Freshchat SDK (not served by any registry): keeps the config and user; with no
// chat service, showing conversations only logs.
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.util.Log;

public final class Freshchat {
    private static Freshchat instance;
    private FreshchatConfig config;
    private FreshchatUser user = new FreshchatUser();

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        this.config = config;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public Freshchat setUser(FreshchatUser user) {
        this.user = user;
        return this;
    }

    public static void showConversations(Context context, ConversationOptions options) {
        Freshchat chat = getInstance(context);
        Log.i("Freshchat", "conversations " + options.title + " " + options.tags + " for " + chat.user
                + (chat.config == null ? " (not initialised)" : " app " + chat.config.appId));
    }
}
