// Stand-in for the Freshchat SDK (not served by any registry): keeps the config and user; with no
// chat service, showing conversations opens a plain screen that names the conversation and its user.
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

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
        Intent intent = new Intent(context, ConversationsActivity.class)
                .putExtra("conversation", options.title + " " + options.tags + "\n" + getInstance(context).user);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The conversations screen: with no chat service, it only names the conversation and its user. */
    public static class ConversationsActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TextView text = new TextView(this);
            text.setText(getIntent().getStringExtra("conversation"));
            setContentView(text);
        }
    }
}
