/*
 * Shared constants as interface fields, which are implicitly public static final: string
 * identifiers used across the app and four integer ids.
 */
package com.dravivo.constants;

public interface AppConstants {

    String APP_ID = "Dravivo";
    String PLATFORM = "android";
    String ACTION_SIGN_UP = "signup";
    String ACTION_FORGOT_PASSWORD = "forgotpassword";
    String ACTION_STORES = "store";
    String ACTION_OFFERS = "offers";
    String SEND_OTP = "sendotp";
    String VERIFY_OTP = "verifyotp";
    String LOGIN = "login";
    String DOT_AUTHENTICATE = "dotin_authenticate";
    String DOT_SIGNUP = "dotin_signup";
    int ABOUT_US_ID = 73;
    int REFUND_ID = 74;
    int PRIVACY_ID = 75;
    int TERMS_CONDITIONS_ID = 76;
    String INPUT_TYPE_MOBILE = "mobile";
    String ACTION_CHANGE_PASSWORD = "changepassword";
    String CONTENT = "content";
    String ALL_PLANS = "pass_all_plans";
    String ACTION_PRODUCT_DETAILS = "productDetail";
    String ACTION_ADDRESS = "dotin_customerAddress";
    String ACTION_REFUND_LIST = "pass_list_refunds";
    String LIST_ADDRESS = "listAddress";
    /**
     * APP_SOURCE holds the same string as APP_ID, but the two are separate constants, so changing
     * one leaves the other unchanged.
     */
    String FACEBOOK_SOURCE = "Facebook";
    String GOOGLE_SOURCE = "Gplus";
    String APP_SOURCE = "Dravivo";
}
