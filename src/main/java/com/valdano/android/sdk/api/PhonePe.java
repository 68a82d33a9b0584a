package com.valdano.android.sdk.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.valdano.android.sdk.api.listeners.DataListener;
import com.valdano.android.sdk.api.models.TransactionRequest;
import com.valdano.android.sdk.api.models.TransactionStatus;
import com.valdano.android.sdk.api.models.UserDetails;
import com.valdano.android.sdk.core.PaymentFacade;

/**
 * This is the main SDK interface to interact with PhonePe User.
 * Creates an instance of {@link PaymentFacade}
 * along with a check on the singleton class.
 * The main features are fetch user details, get transaction status, initiate a transaction
 */
public class PhonePe {

    /*Singleton instance of the PhonePe.*/
    private static volatile PhonePe instance;

    /*Client for the PaymentFacade Singleton*/
    private static volatile PaymentFacade client;

    private String merchantId;
    private boolean debuggable;
    private Context context;

    PhonePe() {
    }

    /**
     * Uses double-checked locking on the volatile field. The first stored instance wins, and later
     * calls return it unchanged.
     */
    private static PhonePe storeInstance(final PhonePe phonePe) {
        if (instance == null) {
            synchronized (PhonePe.class) {
                if (instance == null) {
                    instance = phonePe;
                }
            }
        }
        return instance;
    }

    private static void initClient() {
        getInstance().getClient();
    }

    /**
     * Every public entry point goes through here, so using any of them before init throws
     * IllegalStateException.
     */
    private static PhonePe getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Must Initialize PhonePe before using singleton(). Have you called PhonePe.init(<>)? Have you registered your Application class in manifest?");
        }
        return instance;
    }

    /**
     * Creates the PaymentFacade once from this instance's context, merchant id and debuggable
     * flag. It is shared statically, so later instances reuse it.
     */
    private PaymentFacade getClient() {
        if (client == null) {
            synchronized (PaymentFacade.class) {
                if (client == null) {
                    client = new PaymentFacade(context, merchantId, debuggable);
                }
            }
        }
        return client;
    }

    /**
     * Client method to fetch the user details exist or not
     *
     * @param listener Callback of type {@link DataListener} containing method onFailure() and OnSuccess().
     */
    public static void fetchPhonePeUserDetails(String token, String platform,
                                               final DataListener<UserDetails> listener) {
        getInstance().getClient().fetchUserDetails(token, platform, listener);
    }

    /**
     * Client method to fetch the transaction status.
     *
     * @param listener      Callback of type {@link DataListener} containing method onFailure() and onSuccess().
     */
    public static void fetchTransactionStatus(String platform, @NonNull final String transactionId,
                                              final DataListener<TransactionStatus> listener) {
        getInstance().getClient().fetchTransactionStatus(transactionId, platform, listener);
    }

    /**
     * Client method to create the {@link Intent} to start a transaction.
     *
     * @param context            Instance of the calling Activity
     * @return Returns {@link Intent} instance that can be started using <b>startActivityForResult</b>
     */
    public static Intent getTransactionIntent(Context context,
                                              @NonNull final TransactionRequest transactionDetails) {
        return getInstance().getClient().createTransactionIntent(context, transactionDetails);
    }

    /**
     * Initialize the PhonePe SDK.
     *
     * @param context Application context
     * @see PhonePeBuilder
     */
    public static void init(final Context context) {
        init(new PhonePeBuilder(context));
    }

    /**
     * Initialize the PhonePe SDK.
     *
     * @param builder Instance of {@link PhonePeBuilder}
     */
    public static void init(final PhonePeBuilder builder) {
        storeInstance(builder.build());
        initClient();
    }

    /**
     * @return Status of debuggable, checks if SDK is initialized with debuggable property
     */
    public static boolean isDebuggable() {
        // This reflects the manifest or builder value from the first successful init.
        return getInstance().debuggable;
    }

    /**
     * Logout the PhonePe User.
     */
    public static void logout() {
        // Clears the preferences held by the client. The singleton and the client stay
        // initialised.
        getInstance().getClient().clearPreferences();
    }


    void setContext(Context context) {
        this.context = context;
    }

    void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }
}
