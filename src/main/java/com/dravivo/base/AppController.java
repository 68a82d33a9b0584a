/*
 * Application subclass that runs first in the process: it keeps itself and its context in static
 * fields for global access, then starts the payment, analytics, push and engagement, Facebook
 * events and chat SDKs in turn. The engagement helper is told whether the user is new or existing,
 * based on whether the app-version preference file already holds its version key. A mix of public
 * static and public instance fields holds screen-to-screen state that other classes read and write
 * directly. Lazy getters rebuild the engagement helper or event logger if they are null, and the
 * class registers itself as the push-token observer so tokens are logged.
 */
package com.dravivo.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.facebook.appevents.AppEventsLogger;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dravivo.Activities.R;
import com.dravivo.Utils.AppUtil;
import com.dravivo.Utils.PlanBeanForMoengage;
import com.dravivo.Utils.Utils;
import com.moe.pushlibrary.MoEHelper;
import com.moengage.core.MoEngage;
import com.moengage.push.PushManager;
import com.valdano.android.sdk.api.PhonePe;

public class AppController extends Application implements PushManager.OnTokenReceivedListener {
    /**
     * Both are set at the top of onCreate and stay null until then, so getInstance() and
     * getAppContext() return null if called before the Application has been created.
     */
    private static AppController mInstance;
    private static Context mContext;
    public static String selectedCategoryTypeName;

    AppEventsLogger logger;
    MoEHelper moEHelper;

    /**
     * These are public instance fields with no synchronization, reached through getInstance(), so
     * there is one copy per process shared by every caller.
     */
    public boolean isVegOnlySelected = false;
    public boolean isDeepLinking = false;
    public String subcatDeepLinking = "";
    public String catDeepLinking = "";
    public int scrollPositionDeepLinking = 0;
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static boolean isPassPopupShown;
    public static boolean isLocationChangedPopupShown;
    public static boolean isLocationFromHomePage;
    public static String selectedLatestAddress = "";
    public static boolean isLandingHomeFromPassScheduler;

    private static PlanBeanForMoengage planBeanForMoengage;

    /**
     * Creates the holder on the first call and returns that same object afterwards; the null check
     * is not synchronized.
     */
    public static PlanBeanForMoengage getPlanBeanForMoengage() {
        if (planBeanForMoengage == null) {
            planBeanForMoengage = new PlanBeanForMoengage();
        }
        return planBeanForMoengage;
    }

    public static String shareMsg;
    public static String shareMsgDisplay;

    public static String show_pass_popup = "";
    public static boolean isPaymentRetry = false;

    public static String loginSignupClickedText = "";
    public static String tab_name = "";
    public String paymentforWhich = "";
    public String paymentEatnow = "eatnow";
    public String paymentPass = "pass";


    @Override
    public void onCreate() {
        super.onCreate();
        // These are assigned before any SDK is started because initializeFreshChat() calls
        // getAppContext(), which must already return this context.
        mInstance = this;
        mContext = this;

        //Phonepe Initialized
        PhonePe.init(this);

        // If this throws, the stack trace is printed, start-up continues and mFirebaseAnalytics
        // stays null.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Initialize the SDK
        MoEngage.initialise(new MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID")
                .setSenderId("YOUR_SENDER_ID").setNotificationSmallIcon(R.mipmap.ic_launcher).setNotificationLargeIcon(R.mipmap.ic_launcher)
                .build());

        // If the preference file already contains Utils.appVKey, the user is marked existing.
        // Otherwise the user is marked new and the current version code is passed to
        // Utils.setAppVersion.
        SharedPreferences sharedPreferences = getSharedPreferences(Utils.appVersionPref, MODE_PRIVATE);
        moEHelper = MoEHelper.getInstance(getApplicationContext());
        if (sharedPreferences != null && sharedPreferences.contains(Utils.appVKey)) {
            moEHelper.setExistingUser(true);
        } else {
            moEHelper.setExistingUser(false);
            Utils.setAppVersion(AppUtil.getAppVersionCode(), this);
        }
        // Registering here is what routes new push tokens to onTokenReceived below.
        PushManager.getInstance().setTokenObserver(this);
        //Facebook logger
        try {
            // If creation fails, logger stays null and getFacebookEventLogger() tries to create it
            // again on first use.
            logger = AppEventsLogger.newLogger(this);
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //fresh chat initialized
        initializeFreshChat();
    }

    // fresh chat initialize
    private void initializeFreshChat() {
        FreshchatConfig freshchatConfig = new FreshchatConfig(
                "YOUR_FRESHCHAT_APP_ID",
                "YOUR_FRESHCHAT_APP_KEY");
        freshchatConfig.setDomain("");
        freshchatConfig.setCameraCaptureEnabled(true);
        freshchatConfig.setGallerySelectionEnabled(true); //Attachments from Gallery
        // Uses the static context set at the start of onCreate rather than this, so it depends on
        // that earlier assignment.
        Freshchat.getInstance(getAppContext()).init(freshchatConfig);
    }

    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a view that is attached to a window so it has a token; a null view throws a
        // NullPointerException. A flag of 0 requests no extra hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public MoEHelper getMOEHelper() {
        // Returns the helper cached in onCreate, or fetches it again if that field is still null.
        if (moEHelper != null) {
            return moEHelper;
        }
        moEHelper = MoEHelper.getInstance(getApplicationContext());
        return moEHelper;
    }

    public AppEventsLogger getFacebookEventLogger() {
        if (logger != null) {
            return logger;
        }
        logger = AppEventsLogger.newLogger(this);
        return logger;
    }

    public void log(String tag, String msg) {
        // Appending "" turns a null tag or message into the text "null", so Log.i never receives a
        // null argument.
        Log.i(tag + "", msg + "");
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Callback-method which receives the push token on the device
     *
     * @param token the push token
     */
    @Override
    public void onTokenReceived(final String token) {
        // Logs under the tag "token" through the shared instance; nothing else is done with the
        // token here.
        getInstance().log("token", "is" + token);
    }

}
