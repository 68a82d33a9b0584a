/*
 * A presenter reports loaded refunds through onRefundLoaded, and reports that there are none
 * through onNoRefund.
 */
package com.dravivo.profile.views;

import com.dravivo.common.views.BaseView;
import com.dravivo.profile.models.profile.MyRefundModel;

import java.util.List;

public interface MyRefundView extends BaseView {
    void onRefundLoaded(List<MyRefundModel> refundModelList);

    void onNoRefund();
}
