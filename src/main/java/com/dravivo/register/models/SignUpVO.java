/*
 * Holds the reply to a sign-up or login request: the customer record under "customer_data" and the
 * account-exists marker. SignUpPresenterImpl reads the original sign-up request back from this
 * object to choose the next step.
 */
package com.dravivo.register.models;

import com.google.gson.annotations.SerializedName;
import com.dravivo.models.BaseVO;

public class SignUpVO extends BaseVO {

    /**
     * Kept as a string. SignUpPresenterImpl treats only "1" as an existing account, and treats
     * null, empty or any other value as a new one.
     */
    @SerializedName("accountExist")
    private String accountExist;

    @SerializedName("customer_data")
    private UserInfo   userInfo;

    private SignUpPO signUpPO;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public SignUpPO getSignUpPO() {
        return signUpPO;
    }

    public void setSignUpPO(SignUpPO signUpPO) {
        this.signUpPO = signUpPO;
    }

    public String getAccountExist() {
        return accountExist;
    }

    public void setAccountExist(String accountExist) {
        this.accountExist = accountExist;
    }
}
