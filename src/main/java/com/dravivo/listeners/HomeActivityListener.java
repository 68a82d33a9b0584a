package com.dravivo.listeners;

/**
 * Calls from the home tab fragments to the activity that hosts them.
 */
public interface HomeActivityListener {
    void onLogout();

    void hideHomeTab();

    void goToHomeTab();
}
