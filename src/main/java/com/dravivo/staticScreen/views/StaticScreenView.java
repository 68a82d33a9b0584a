package com.dravivo.staticScreen.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.staticScreen.models.location.LocationResponse;

/**
 * View for the static store screen. It adds a failure message and location results to the BaseView
 * loading states.
 */
public interface StaticScreenView extends BaseView {

    /**
     * Called when loading fails, with the corresponding error message
     */
    void notifyViewOnFailure(String message);

    /**
     * This will give the result of locations and their details
     * @param locationResponse The response of the Locations and their details
     */
    void showLocations(LocationResponse locationResponse);

}
