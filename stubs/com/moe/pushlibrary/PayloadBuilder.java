// Stand-in for the MoEngage SDK (not served by any registry): builds an event's attributes.
package com.moe.pushlibrary;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadBuilder {
    private final JSONObject attributes = new JSONObject();

    public PayloadBuilder putAttrString(String name, String value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject build() {
        return attributes;
    }
}
