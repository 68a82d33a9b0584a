/*
 * Login actions started by a view. One overload takes an email and password, and the other takes
 * the details from an earlier sign-up attempt.
 */
package com.dravivo.register.presenters;

import com.dravivo.common.listeners.IViewControllerListener;
import com.dravivo.register.models.SignUpPO;

public interface LoginPresenter extends IViewControllerListener {
    public void doLogin(String emailId, String password, String source);
    public void doLogin(SignUpPO signUpPO);
}
