/*
 * Process-wide holder that lazily builds and caches the networking stack and shared helpers.
 * initialize must run with a Context before getInstance, which otherwise throws. getDataRepository
 * drives the chain: an OkHttpClient carrying a HeaderInterceptor built from NetworkPreferences and
 * CellDetails, then a RetrofitFactory around that client and Gson, then a ServiceGateway, and
 * finally the RestDataSource returned as DataService. The cached Gson and CellDetails are also
 * handed to DebitUiFactory's presenter.
 */
package com.valdano.android.sdk.factory;

import android.content.Context;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.data.NetworkPreferences;
import com.valdano.android.sdk.data.RestDataSource;
import com.valdano.android.sdk.data.repository.DataService;
import com.valdano.android.sdk.data.rest.HeaderInterceptor;
import com.valdano.android.sdk.data.rest.RetrofitFactory;
import com.valdano.android.sdk.data.rest.ServiceGateway;
import com.valdano.android.sdk.util.CellDetails;
import com.valdano.android.sdk.util.CryptoUtils;
import com.valdano.android.sdk.util.SessionHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class DataObjectFactory {

    private static DataObjectFactory instance;

    private Gson gson;

    private OkHttpClient httpClient;

    private CryptoUtils cryptoUtil;

    private RetrofitFactory restClient;

    private ServiceGateway restDataSource;

    private DataService dataRepository;

    private SessionHelper sessionHelper;

    private Context context;

    private CellDetails paymentManager;



    private DataObjectFactory(Context context) {
        this.context = context;
    }

    public static DataObjectFactory getInstance() {
        if(instance == null) {
            throw new IllegalStateException("DataObjectFactory not initialized . call initialize");
        }
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls ignore their Context.
     */
    public static void initialize(Context context) {
        if(instance == null) {
            synchronized (DataObjectFactory.class) {
                if(instance == null) {
                    instance = new DataObjectFactory(context);
                }
            }
        }
    }

    /**
     * Builds the gateway with the Context stored at initialize, not the context argument.
     */
    public ServiceGateway getRestDataSource(RetrofitFactory retrofitFactory, Context context) {
        if(restDataSource == null) {
            return new ServiceGateway(retrofitFactory, this.context);
        }
        return restDataSource;
    }

    /**
     * Only the first call's client and Gson are used; once the RetrofitFactory is cached, later
     * arguments are ignored.
     */
    public RetrofitFactory getRestClient(OkHttpClient okHttpClient, Gson gson) {
        if(restClient == null) {
            restClient = new RetrofitFactory(okHttpClient, gson);
        }
        return restClient;
    }

    @SuppressWarnings("SyntheticAccessor")
    public DataService getDataRepository(Context context) {
        if(dataRepository == null) {
            ServiceGateway dataSource = getRestDataSource(getRestClient(getHttpClient(),getGson()), context);
            dataRepository = new RestDataSource(dataSource); //Network Data Source
        }
        return dataRepository;
    }

    @SuppressWarnings("SyntheticAccessor")
    public HeaderInterceptor createRestRepository() {
        return new HeaderInterceptor(getLocalDataSource(), getPaymentManager());
    }

    @SuppressWarnings("SyntheticAccessor")
    public Gson getGson() {
        if(gson == null) {
            gson = new Gson();
        }
        return gson;
    }


    public OkHttpClient getHttpClient() {
        if(httpClient == null) {
            // Redirects are not followed, so 3xx responses come back to the caller as they are.
            // The pool keeps at most 2 idle connections for 60 seconds each, and connecting gives
            // up after 45 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(createRestRepository())
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectionPool(new ConnectionPool(2, 60, TimeUnit.SECONDS))
                    .connectTimeout(45, TimeUnit.SECONDS);
            // Added after the header interceptor, so debug body logging sees requests with any
            // headers that interceptor applies.
            if (PhonePe.isDebuggable()) {
                builder.addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            httpClient = builder.build();
        }
        return httpClient;
    }

    @SuppressWarnings("SyntheticAccessor")
    public CryptoUtils getCryptoUtil() {
        if(cryptoUtil == null) {
            cryptoUtil = new CryptoUtils();
        }
        return cryptoUtil;
    }

    public SessionHelper getSessionHelper() {
        if(sessionHelper == null) {
            sessionHelper = new SessionHelper();
        }
        return sessionHelper;
    }

    public CellDetails getPaymentManager() {
        if(paymentManager == null) {
            paymentManager = new CellDetails(getCryptoUtil(),getSessionHelper(), context, getGson());
        }
        return paymentManager;
    }

    /**
     * Not cached: each call wraps the stored Context in a new NetworkPreferences.
     */
    public NetworkPreferences getLocalDataSource() {
        return new NetworkPreferences(context);
    }
}
