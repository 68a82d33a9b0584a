package com.dravivo.staticScreen.presenters;

import com.dravivo.common.listeners.IViewControllerListener;

/**
 * Presenter for the static store screen. It also receives the view-controller callbacks.
 */
public interface StaticScreenPresenter extends IViewControllerListener {
    /**
     * Used for getting the store locations shown on the static screen
     */
    void getStaticScreen();
}
