/*
 * Runs the two-step forgot-password flow over RestApiServices. sendOTP must come first: its reply
 * carries the customer id that resetPassword needs together with the OTP. Both requests use the
 * "forgotpassword" action with mobile input. A single success callback handles both replies and
 * tells them apart by reply type.
 */
package com.dravivo.register.presenters;

import com.dravivo.models.BaseVO;
import com.dravivo.network.RestApiServices;
import com.dravivo.register.models.RestPasswordPO;
import com.dravivo.register.models.SendOTPPO;
import com.dravivo.register.models.SendOTPVO;
import com.dravivo.register.views.ResetPasswordView;

public class ResetPasswordPresenterImpl implements ResetPasswordPresenter {
    private ResetPasswordView mView;

    public ResetPasswordPresenterImpl(ResetPasswordView view) {
        this.mView = view;
    }

    @Override
    public void sendOTP(String mobileNumber) {
        if (mView != null) {
            mView.showLoadingDialogView();
        }

        SendOTPPO otPPO = new SendOTPPO();
        otPPO.setType("sendotp");
        otPPO.setMobile(mobileNumber);
        otPPO.setInputType("mobile");
        // The "forgotpassword" action separates this OTP from the sign-up OTP, which uses the same
        // "sendotp" type.
        otPPO.setAction("forgotpassword");

        RestApiServices.getInstance().sendOtp(this, otPPO);
    }

    @Override
    public void resetPassword(String newPassword, String mobileNumber, String otp, String customerId) {
        if (mView != null) {
            mView.showLoadingDialogView();
        }

        RestPasswordPO po = new RestPasswordPO();
        po.setType("changepassword");
        po.setMobile(mobileNumber);
        po.setOtp(otp);
        // Comes from the SendOTPVO reply to sendOTP, which onOtpRequstedSuccess handed to the
        // view.
        po.setCustomerId(customerId);
        po.setInputType("mobile");
        po.setPassword(newPassword);
        po.setAction("forgotpassword");

        RestApiServices.getInstance().resetPassword(this, po);
    }

    @Override
    public void notifyViewOnSuccess(BaseVO vo) {
        if (mView != null) {
            mView.hideLoadingDialogView(vo.getMessage());
            // Any reply that is not a SendOTPVO is taken as the password-change result.
            if (vo instanceof SendOTPVO) {
                SendOTPVO sendOTPVO = (SendOTPVO) vo;
                mView.onOtpRequstedSuccess(sendOTPVO.getCustomerid());
            } else {
                mView.onResetPasswordSuccess();
            }
        }
    }

    @Override
    public void notifyViewOnFailure(BaseVO vo) {
        if (mView != null) {
            mView.hideLoadingDialogView(vo.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Stops callbacks from reaching the view after the screen is gone.
        mView = null;
    }
}
