/*
 * Builds a configured PhonePe object from manifest meta-data or from setter values. Building also
 * writes the merchant and app ids to NetworkPreferences and starts watching activity launches for
 * campaign links. The constructor reads the manifest first, so setters called afterwards override
 * those values. build() validates both ids before touching preferences. PhonePe.init hands the
 * result to storeInstance, which keeps only the first instance, yet every successful build still
 * rewrites the stored credentials and registers another lifecycle callback.
 */
package com.valdano.android.sdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.valdano.android.sdk.data.NetworkPreferences;
import com.valdano.android.sdk.util.CryptoUtils;

/**
 * Builder class to construct PhonePE
 * provides API to set various configurable properties.
 * Will start by reading the configuration from the app manifest.
 */
public class PhonePeBuilder {

    /**
     * Always the application context, so neither the builder nor the built object holds an
     * Activity.
     */
    private final Context context;
    private String merchantId;
    private String appId;
    private boolean debuggable = false;
    private NetworkPreferences store;

    /**
     * A null context fails at once. When the manifest has no meta-data bundle, both ids stay null
     * and debuggable stays false, and build() then rejects the ids unless the setters supply them.
     */
    public PhonePeBuilder(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        this.context = context.getApplicationContext();
        store = new NetworkPreferences(context.getApplicationContext());
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                merchantId = applicationInfo.metaData.getString("com.valdano.android.sdk.MerchantId");
                appId = applicationInfo.metaData.getString("com.valdano.android.sdk.AppId");
                // Bundle.getBoolean yields false when the key is absent, so debug mode must be
                // switched on explicitly.
                debuggable = applicationInfo.metaData.getBoolean("com.valdano.android.sdk.Debuggable");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("Failed to retrieve MerchantId MetaData from manifest.");
        }
    }

    /**
     * The header version is fixed at 1. appId reaches only this store and is never passed to the
     * PhonePe object.
     */
    private void storeCredentials() {
        store.editHeaders().setMerchantId(merchantId);
        store.editHeaders().setAppId(appId);
        store.editHeaders().setHeaderVersion(1);
    }

    private void registerDeepLinkListener() {
        // Cleared before any check, so a referral left from an earlier launch is dropped even when
        // no listener ends up registered.
        store.clearReferralValue();
        // Without an Application there is nowhere to register lifecycle callbacks, so referral
        // capture is skipped.
        if (context == null || context.getApplicationContext() == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only activity creation is acted on. When CryptoUtils reports a campaign id in
                // the launching intent's data URI, the whole URI string is stored as the referral.
                if (activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                    String intentDataString = activity.getIntent().getData().toString();
                    if (CryptoUtils.hasCampaignId(intentDataString)) {
                        store.setReferralValue(intentDataString);
                    }
                }
            }

        });
    }

    /**
     * Build and return a constructed PhonePe object.
     *
     * @return PhonePe constructed object
     */
    public PhonePe build() {

        // Both ids must be non-empty. The check runs before any preferences are written, so a
        // failed build leaves the stored credentials untouched.
        if (merchantId == null || TextUtils.isEmpty(merchantId)) {
            throw new RuntimeException("MerchantID cannot be null or empty");
        }
        if (appId == null || TextUtils.isEmpty(appId)) {
            throw new RuntimeException("AppID cannot be null or empty");
        }

        PhonePe phonePe = new PhonePe();
        phonePe.setDebuggable(debuggable);
        phonePe.setContext(context);
        phonePe.setMerchantId(merchantId);

        storeCredentials();
        registerDeepLinkListener();

        return phonePe;
    }

    /**
     * Sets the App ID. Essential Parameter.
     *
     * @param appId app ID
     * @return PhonePeBuilder object to be used in chaining.
     */
    public PhonePeBuilder setAppId(String appId) {
        this.appId = appId;
        // Null is rejected here, but an empty string passes and is caught only by build().
        if (appId == null) {
            throw new IllegalArgumentException("AppId cannot be null.");
        }
        return this;
    }

    /**
     * Sets the Merchant ID.
     *
     * @param merchantId merchant ID
     * @return PhonePeBuilder object to be used in chaining.
     */
    public PhonePeBuilder setMerchantId(String merchantId) {
        this.merchantId = merchantId;
        // Same rule as setAppId: empty strings are left for build() to reject.
        if (merchantId == null) {
            throw new IllegalArgumentException("MerchantId cannot be null.");
        }
        return this;
    }
}
