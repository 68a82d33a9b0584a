/*
 * Builds login requests and sends them through RestApiServices, which reports back through
 * notifyViewOnSuccess or notifyViewOnFailure on this object. Each request first shows the view's
 * loading dialog, and each callback hides it. A successful reply is stored as the signed-in user
 * and also given to the MoEHelper push helper. After onDestroy clears the view, replies are
 * ignored, and on success the user record is then not saved.
 */
package com.dravivo.register.presenters;

import com.facebook.FacebookSdk;
import com.dravivo.Utils.Utils;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.register.models.LoginPO;
import com.dravivo.register.models.SignUpPO;
import com.dravivo.register.models.SignUpVO;
import com.dravivo.register.views.SignUpView;
import com.moe.pushlibrary.MoEHelper;
import com.preference.PowerPreference;

public class LoginPresenterImpl implements LoginPresenter {
    private SignUpView mView;

    public LoginPresenterImpl(SignUpView view) {
        this.mView = view;
    }

    @Override
    public void doLogin(String emailId, String password, String source) {
        if (mView != null) {
            mView.showLoadingDialogView();
        }

        LoginPO po = new LoginPO();
        po.setType("dotin_authenticate");
        po.setOpcode("login");
        po.setEmailId(emailId);
        po.setPassword(password);
        po.setStoreId(Utils.getStringFromPref(Utils.storeIdKey));
        // Email login has no external source id, so it sends an empty one, and the source string
        // is sent as the app id as well.
        po.setSourceId("");
        po.setSource(source);
        po.setAppId(source);
        RestApiServices.getInstance().doLogin(this, po);
    }

    @Override
    public void doLogin(SignUpPO signUpPO) {
        if (mView != null) {
            mView.showLoadingDialogView();
        }

        LoginPO po = new LoginPO();
        po.setType("dotin_authenticate");
        po.setOpcode("login");
        po.setEmailId(signUpPO.getEmailId());
        // This path sends the sign-up token and source id with an empty password.
        // SignUpPresenterImpl uses it to log in an account that already exists.
        po.setPassword("");
        po.setStoreId(Utils.getStringFromPref(Utils.storeIdKey));
        po.setSourceId(signUpPO.getSourceId());
        po.setSource(signUpPO.getSource());
        po.setToken(signUpPO.getToken());
        RestApiServices.getInstance().doLogin(this, po);
    }

    @Override
    public void notifyViewOnSuccess(BaseVO vo) {
        if (mView != null) {
            // Assumes every successful login reply is a SignUpVO. Any other type throws
            // ClassCastException here.
            saveUserInfo((SignUpVO) vo);
            mView.hideLoadingDialogView(vo.getMessage());
            mView.onLoginSuccess();
        }
    }

    /**
     * Static so SignUpPresenterImpl can reuse it. It stores the customer record under the
     * "userInfo" preference key and copies the id, names, email and mobile into the MoEHelper
     * instance. vo.getUserInfo() must not be null, or the first MoEHelper call throws.
     */
    public static void saveUserInfo(SignUpVO vo) {
        PowerPreference.getDefaultFile().set("userInfo", vo.getUserInfo());
        MoEHelper mHelper = MoEHelper.getInstance(FacebookSdk.getApplicationContext());
        mHelper.setUniqueId(vo.getUserInfo().getCustomerId());
        mHelper.setFirstName(vo.getUserInfo().getFirstName());
        mHelper.setLastName(vo.getUserInfo().getLastName());
        mHelper.setEmail(vo.getUserInfo().getEmail());
        mHelper.setNumber(vo.getUserInfo().getMobileNumber());
    }
    @Override
    public void notifyViewOnFailure(BaseVO vo) {
        if (mView != null) {
            mView.hideLoadingDialogView(vo.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the view lets later network callbacks finish without touching a destroyed
        // screen.
        mView = null;
    }
}
