// Stand-in for the MoEngage push SDK (not served by any registry): with no push service there is
// no token, so the observer is only kept.
package com.moengage.push;

public final class PushManager {
    public interface OnTokenReceivedListener {
        void onTokenReceived(String token);
    }

    private static final PushManager instance = new PushManager();
    private OnTokenReceivedListener observer;

    public static PushManager getInstance() {
        return instance;
    }

    public void setTokenObserver(OnTokenReceivedListener observer) {
        this.observer = observer;
    }
}
