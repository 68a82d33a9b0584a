/*
 * Looks up the user's store for a point by sending a UserStorePO through RestApiServices and
 * routing the reply back into this presenter through an anonymous listener. A success with status
 * "1" stores the pass flags on AppController, saves the request's coordinates and opens the main
 * screen; any other status opens the static screen with the server's message. Once onDestroy
 * clears mView, later replies are ignored.
 */
package com.dravivo.location.presenters;

import com.dravivo.Utils.ConnectivityUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.location.views.LocationView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.register.models.UserStorePO;
import com.dravivo.register.models.UserStoreVO;

public class UserStorePresenterImpl implements UserStorePresenter {
    private LocationView mView;
    /**
     * Coordinates of the request whose success reply is being handled, set just before
     * notifyViewOnSuccess runs.
     */
    private double latitude;
    private double longitude;

    public UserStorePresenterImpl(LocationView view) {
        mView = view;
    }

    @Override
    public void notifyViewOnFailure(BaseVO baseVO) {
        if (mView != null)
            mView.hideProgressView(baseVO.getMessage());
    }

    @Override
    public void notifyViewOnSuccess(BaseVO baseVO) {
        if (mView != null) {
            mView.hideProgressView(null);

            final UserStoreVO userStoreVO = (UserStoreVO) baseVO;
            if (userStoreVO.getStatus().equalsIgnoreCase("1")) {
                // A failure reading the pass fields is only printed, so the store is still
                // accepted.
                try {
                    AppController.isPassPopupShown =  userStoreVO.isPassSubscriber();
                    AppController.show_pass_popup = userStoreVO.getShow_pass_popup();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // These are the coordinates sent with the request this reply answers.
                Utils.saveUserLatitudeAndLongitude(latitude, longitude);
                mView.startMainActivity(userStoreVO);

            } else {
                final String closedMessage = userStoreVO.getMessage();
                mView.goToStaticActivity(closedMessage);
            }
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void getUserStore(double latitude, double longitude, String areaTag, String postCode) {
        // With no network nothing is sent and the view is not told, so no loading dialog appears.
        if (ConnectivityUtils.isNetworkEnabled(true)) {
            if (mView != null)
                mView.showLoadingDialogView();
            UserStorePO userStorePO = new UserStorePO();
            userStorePO.setUserType("location");
            // Coordinates go as decimal strings, e.g. 12.5 becomes "12.5".
            userStorePO.setLattitude(latitude + "");
            userStorePO.setLongitude(longitude + "");
            userStorePO.setArea(areaTag);
            userStorePO.setCity(postCode);
            // The customer id is attached only for a logged-in user.
            if (Utils.isUserLogin()) {
                userStorePO.setCustomerId(Utils.getUserInfo().getCustomerId());
            }
            RestApiServices.getInstance().getUserStore(new IViewControllerListener() {
                @Override
                public void notifyViewOnSuccess(BaseVO baseVO) {
                    // Each reply hands on its own request's coordinates, which onSuccess saves.
                    UserStorePresenterImpl.this.latitude = latitude;
                    UserStorePresenterImpl.this.longitude = longitude;
                    UserStorePresenterImpl.this.notifyViewOnSuccess(baseVO);
                }

                @Override
                public void notifyViewOnFailure(BaseVO baseVO) {
                    UserStorePresenterImpl.this.notifyViewOnFailure(baseVO);
                }

                @Override
                public void onDestroy() {
                    // The network layer calling onDestroy on this listener also clears the
                    // presenter's view.
                    UserStorePresenterImpl.this.onDestroy();
                }
            }, userStorePO);
        }
    }
}
