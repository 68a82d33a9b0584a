/*
 * Builds and caches Retrofit instances and service proxies that share one OkHttpClient and one
 * Gson. One Retrofit is kept per base URL string, each configured with the Gson converter and the
 * granular call adapter factory. Service proxies are kept in a second map, keyed by the
 * interface's canonical name.
 */
package com.valdano.android.sdk.data.rest;

import com.google.gson.Gson;
import com.valdano.android.sdk.data.rest.adapter.GranularCallAdapter;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private OkHttpClient client;
    private Gson gson;
    private ConcurrentHashMap<String, AtomicReference<Retrofit>> retrofitCache;
    private ConcurrentHashMap<String, AtomicReference<Object>> serviceCache;

    public RetrofitFactory(OkHttpClient client, Gson gson) {
        this.client = client;
        this.gson = gson;
        retrofitCache = new ConcurrentHashMap<>();
        serviceCache = new ConcurrentHashMap<>();
    }

    private String getClassKey(Class<?> serviceClazz) {
        return serviceClazz.getCanonicalName();
    }

    /**
     * Builds a Retrofit only the first time a base URL is seen. Later calls with the exact same
     * string reuse it, since keys compare as plain strings.
     */
    private Retrofit getRetrofit(String baseURL) {
        if (!retrofitCache.containsKey(baseURL)) {
            Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(new GranularCallAdapter.GranularCallAdapterFactory())
                    .client(client).build();
            retrofitCache.put(baseURL, new AtomicReference<>(retrofit));
        }
        return retrofitCache.get(baseURL).get();
    }

    // Services are cached by interface only; the base URL of the first request for a service is kept.
    public <T> T getService(String baseURL, Class<T> serviceClazz) {
        // Keyed by the interface's canonical name. The unchecked cast below relies on the entry
        // having been created from that same interface class.
        if (!serviceCache.containsKey(getClassKey(serviceClazz))) {
            serviceCache.put(getClassKey(serviceClazz), new AtomicReference<Object>(getRetrofit(baseURL).create(serviceClazz)));
        }
        return (T) serviceCache.get(getClassKey(serviceClazz)).get();
    }
}
