/*
 * Runs registration as a chain of network calls, all answered through notifyViewOnSuccess. The
 * usual path is doSignUp with isVerified "0", then a SignUpVO reply, then sendOTP, then a
 * SendOTPVO reply that opens the OTP screen. The view then calls verifyOTP, and the VerifyOtpVO
 * reply leads to doSignUp with "1". The final SignUpVO saves the user and reports login. The
 * SignUpPO travels inside each request and reply, so every step knows the original details.
 */
package com.dravivo.register.presenters;

import android.text.TextUtils;

import com.dravivo.Utils.ExceptionUtils;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.register.models.SendOTPPO;
import com.dravivo.register.models.SendOTPVO;
import com.dravivo.register.models.SignUpPO;
import com.dravivo.register.models.SignUpVO;
import com.dravivo.register.models.VerifyOtpPO;
import com.dravivo.register.models.VerifyOtpVO;
import com.dravivo.register.views.SignUpView;
import com.preference.PowerPreference;

public class SignUpPresenterImpl implements SignUpPresenter {
    private SignUpView mView;
    public SignUpPresenterImpl(SignUpView view) {
        this.mView = view;
    }

    @Override
    public void doSignUp(String fullName, String emailId, String mobileNumber, String password, String referralCode, String source) {
        if (mView != null) {
            mView.showLoadingDialogView();
        }

        SignUpPO po = new SignUpPO();
        po.setType("dotin_signup");
        po.setEmailId(emailId);
        // The limit of 2 keeps everything after the first word together. For example, "  Asha Rao
        // Kumar " trims and splits into "Asha" and "Rao Kumar".
        String[] fullNameArr = fullName.trim().split("\\s+", 2);
        po.setFirstName(fullNameArr[0]);
        // a single-word name has no last name part
        po.setLastName(fullNameArr.length > 1 ? fullNameArr[1] : "");
        po.setPassword(password);
        po.setMobile(mobileNumber);
        // The first submission is always unverified, so a successful reply leads to the OTP step
        // rather than login.
        po.setIsVerified("0");
        po.setReferralCode(referralCode);
        po.setStoreId(Utils.getStringFromPref(AppController.getAppContext(), Utils.storeIdKey) );
        po.setSource(source);
        po.setToken("");
        RestApiServices.getInstance().doSignUp(this, po);
    }

    private void loginUser(SignUpPO signUpPO) {
        // The new login presenter shares this view but receives its own network callbacks, so the
        // login result goes straight to the view.
        LoginPresenter presenter = new LoginPresenterImpl(mView);
        presenter.doLogin(signUpPO);
    }

    @Override
    public void verifyOTP(SignUpPO signUpPO, String otp) {
        if (mView != null) {
            mView.showLoadingDialogView();
        }

        VerifyOtpPO po = new VerifyOtpPO();
        // Attached so the success handler can read the sign-up data back from VerifyOtpVO and
        // resubmit it.
        po.setSignUpPO(signUpPO);
        po.setType("verifyotp");
        po.setMobile(signUpPO.getMobile());
        po.setOtp(otp);
        po.setAction("signup");

        RestApiServices.getInstance().verifyOtp(this, po);
    }

    @Override
    public void sendOTP(SignUpPO signUpPO, boolean resendOTP) {
        // Any exception here is logged and not rethrown, and no failure callback is made.
        try {
            if (mView != null) {
                mView.showLoadingDialogView();
            }

            SendOTPPO otPPO = new SendOTPPO();
            otPPO.setSignUpPO(signUpPO);
            otPPO.setResend(resendOTP);
            otPPO.setType("sendotp");
            otPPO.setMobile(signUpPO.getMobile());
            otPPO.setReferralCode(signUpPO.getReferralCode());
            otPPO.setInputType("mobile");
            otPPO.setAction("signup");

            RestApiServices.getInstance().sendOtp(this, otPPO);

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        mView = null;
    }

    @Override
    public void notifyViewOnSuccess(BaseVO vo) {
        if (vo instanceof SignUpVO) {
            SignUpVO signUpVO = (SignUpVO) vo;
            // Must not be null when the status is "1" and the account is new, because its
            // isVerified and mobile are read below.
            SignUpPO signUpPO = signUpVO.getSignUpPO();
            // A status of "1" means the request succeeded. Other replies only hide the dialog with
            // the server message.
            if ("1".equals(vo.getStatus())) {
                if(TextUtils.isEmpty(signUpVO.getAccountExist())
                        || !"1".equals(signUpVO.getAccountExist())){
                    if (mView != null) {
                        mView.hideLoadingDialogView("");
                        // "1" is set only by the second doSignUp after OTP verification, so this
                        // is the final step: save the user and report login.
                        if ("1".equals(signUpPO.getIsVerified())) {
                            LoginPresenterImpl.saveUserInfo(signUpVO);
                            mView.onLoginSuccess();
                        } else if(TextUtils.isEmpty(signUpPO.getMobile())
                                || signUpPO.getMobile().length() <= 1){
                            mView.showMobileDialogToSignUpComplete(signUpPO);
                        } else {
                            sendOTP(signUpPO, false);
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.hideLoadingDialogView(vo.getMessage());
                    }
                    // Existing account: log in through the social login path with the sign-up
                    // token instead of registering.
                    loginUser(signUpVO.getSignUpPO());
                }
            } else if (signUpVO.getUserInfo() != null) {
                // Stores the returned customer record even though the status is not "1", and
                // reports no success.
                PowerPreference.getDefaultFile().set("userInfo", signUpVO.getUserInfo());
                if (mView != null) {
                    mView.hideLoadingDialogView(vo.getMessage());
                }
            } else {
                if (mView != null) {
                    mView.hideLoadingDialogView(vo.getMessage());
                }
            }
        } else if (vo instanceof SendOTPVO) {
            SendOTPVO sendOTPVO = (SendOTPVO) vo;
            if (mView != null) {
                mView.hideLoadingDialogView(vo.getMessage());
                // A resend keeps the user on the OTP screen, so only the dialog is hidden.
                if (!sendOTPVO.isResend()) {
                    mView.sendToOtpScreen(sendOTPVO.getSignUpPO());
                }
            }
        } else if (vo instanceof VerifyOtpVO) {
            VerifyOtpVO verifyOtpVO = (VerifyOtpVO) vo;
            SignUpPO signUpPO = verifyOtpVO.getSignUpPO();
            // Resubmits the same request as verified. No loading dialog is shown for this second
            // call.
            doSignUp(signUpPO, "1");
        }

    }

    @Override
    public void notifyViewOnFailure(BaseVO vo) {
        if (mView != null) {
            mView.hideLoadingDialogView(vo.getMessage());
        }
    }

    @Override
    public void doSignUp(SignUpPO signUpPO, String isVerified) {
        // Changes the caller's SignUpPO in place. The request type is reset so a PO reused from
        // other calls is sent as a sign-up.
        signUpPO.setIsVerified(isVerified);
        signUpPO.setType("dotin_signup");
        RestApiServices.getInstance().doSignUp(this, signUpPO);
    }
}
