// Stand-in for the Freshchat SDK (not served by any registry): which conversations to show.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.List;

public final class ConversationOptions {
    List<String> tags = new ArrayList<>();
    String title;

    public ConversationOptions filterByTags(List<String> tags, String title) {
        this.tags = new ArrayList<>(tags);
        this.title = title;
        return this;
    }
}
