/*
 * Carries the reply to OTP verification and the sign-up request it belongs to, so the next sign-up
 * call can be built from it.
 */
package com.dravivo.register.models;

import com.dravivo.models.BaseVO;

public class VerifyOtpVO extends BaseVO {
    private SignUpPO  signUpPO;

    public SignUpPO getSignUpPO() {
        return signUpPO;
    }

    public void setSignUpPO(SignUpPO signUpPO) {
        this.signUpPO = signUpPO;
    }
}
