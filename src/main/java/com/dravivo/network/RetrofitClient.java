/*
 * Builds one shared Retrofit instance for JSON calls to the backend. getClient creates it on first
 * use with a Gson converter and the OkHttp client from getRequestResponseInterceptor. That client
 * sets 120-second connect, read and write timeouts, then adds the logging interceptor followed by
 * the header interceptor. The header interceptor copies every outgoing request and stamps it with
 * accept, token, app version, platform and device id headers before sending it on. After the first
 * build, its settings stay fixed for every caller.
 */
package com.dravivo.network;

import androidx.annotation.NonNull;

import com.dravivo.Utils.AppUtil;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static final String CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_CACHE_CONTROL = "Cache-Control";
    public static final String HEADER_PRAGMA = "Pragma";
    /**
     * Null until the first getClient call, then cached and returned by every later call.
     */
    static Retrofit mRetrofit;

    @NonNull
    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain, but it writes no request or response
        // logs.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }


    private static Interceptor authenticationInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();
            // header() replaces any existing value of that name instead of adding a second one.
            // Method and body are copied from the original, so only the headers change.
            Request request = original.newBuilder()
                    .header("Accept", "application/json")
                    .header("authToken", "AUTH_TOKEN_PLACEHOLDER")
                    .header("clientVersion", AppUtil.getAppVersionCode())
                    .header("platform", "android")
                    .header("Imei", Utils.getSomeDeviceId(AppController.getInstance()))
                    .method(original.method(), original.body()).build();
            return chain.proceed(request);
        }
    };

    private static OkHttpClient getRequestResponseInterceptor() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, so this one sees each request
        // before the header interceptor changes it.
        builder.addInterceptor(getHttpLoggingInterceptor());
        builder.addInterceptor(authenticationInterceptor);
        return builder.build();
    }

    public static Retrofit getClient() {
        // Only the first call builds the instance, so the base URL and client chosen here apply to
        // all later callers.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(RequestQueueSingelton.backendUrl("https://api.shop.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getRequestResponseInterceptor())
                    .build();
        }
        return mRetrofit;
    }
}
