/*
 * Screen changes a store lookup triggers: main, static message or location screen.
 */
package com.dravivo.location.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.models.BaseVO;

public interface LocationView extends BaseView {
    void startMainActivity(BaseVO baseTO);

    void goToStaticActivity(String message);

    void goToLocationActivity();
}
