/*
 * Presenter callbacks: success or failure carries a BaseVO, and BaseFragment.onDestroy calls
 * onDestroy.
 */
package com.dravivo.common.listeners;

import com.dravivo.models.BaseVO;

public interface IViewControllerListener {

    void notifyViewOnSuccess(BaseVO responseModel);

    void notifyViewOnFailure(BaseVO responseModel);

    void onDestroy();
}
