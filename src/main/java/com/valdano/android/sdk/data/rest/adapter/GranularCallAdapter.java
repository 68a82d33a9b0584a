/*
 * Lets Retrofit interfaces return GranularCall instead of Call, and sorts each outcome by HTTP
 * status into distinct Callback2 methods. The factory wraps each Retrofit Call in GranularCallImpl
 * together with the Retrofit instance, which ErrorBodyParser later needs to convert error bodies.
 * enqueue delegates to the wrapped Call: 2xx goes to onSuccess, auth statuses to onRejected, other
 * statuses to onResponse with an ApiError, and transport failures to onFailure.
 */
package com.valdano.android.sdk.data.rest.adapter;

import com.valdano.android.sdk.enums.AuthErrorCode;
import com.valdano.android.sdk.data.model.ApiError;
import com.valdano.android.sdk.data.repository.Callback2;
import com.valdano.android.sdk.data.rest.error.RestException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GranularCallAdapter {
    public static class GranularCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<GranularCall<?>> get(Type returnType,
                                                Annotation[] annotations,
                                                final Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the return type, so
            // Retrofit tries the other registered factories.
            if (getRawType(returnType) != GranularCall.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException(
                        "CallWithGranularCallback must have generic type (e.g., CallWithGranularCallback<ResponseBody>)");
            }
            // The type argument becomes the body type Retrofit converts into; for example,
            // GranularCall<UserDetails> yields UserDetails.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);

            return new CallAdapter<GranularCall<?>>() {
                @Override
                public <R> GranularCall<?> adapt(Call<R> call) {
                    return createGranularCall(call);
                }

                private <R> GranularCall<R> createGranularCall(Call<R> call) {
                    return new GranularCallImpl<>(call, retrofit);
                }

                @Override
                public Type responseType() {
                    return responseType;
                }
            };
        }
    }


    /**
     * One wrapper per Retrofit Call. A Retrofit Call can be executed only once, so use copy or
     * clone to enqueue again.
     */
    static class GranularCallImpl<T> implements GranularCall<T> {
        private final Call<T> call;

        private Retrofit retrofit;


        GranularCallImpl(Call<T> call, Retrofit retrofit) {
            this.call = call;
            this.retrofit = retrofit;
        }

        /**
         * The new wrapper gets a fresh clone of the Call and shares the same Retrofit.
         */
        public GranularCall<T> copy() {
            return new GranularCallImpl<>(call.clone(), retrofit);
        }

        @Override
        public void enqueue(final Callback2<T> callback) {
            call.enqueue(new Callback<T>() {

                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    int httpCode = response.code();
                    // Success covers 200 through 299 only; the callback reads the body from the
                    // response itself.
                    if (httpCode >= 200 && httpCode < 300) {
                        callback.onSuccess(response);
                        return;
                    }

                    // These three statuses parse the error body, record the status, mark the error
                    // non-retryable and go to onRejected. 401 also flags the error as
                    // unauthenticated and maps to UNAUTHENTICATED, 403 maps to FORBIDDEN, and 412
                    // to TOKEN_REFRESH_FAILURE.
                    if (httpCode == 401 || httpCode == 403 || httpCode == 412) {
                        ApiError apiError = ErrorBodyParser.parseErrorBody(retrofit, response);
                        apiError.setHttpCode(httpCode);
                        if (httpCode == 401) {
                            apiError.setUnauthenticated();
                        }
                        apiError.setRetryable(false);
                        callback.onRejected(apiError,
                                httpCode == 401 ? AuthErrorCode.UNAUTHENTICATED :
                                        (httpCode == 403 ? AuthErrorCode.FORBIDDEN : AuthErrorCode.TOKEN_REFRESH_FAILURE)
                                , response);
                        return;
                    } else if (httpCode == 417 || (httpCode >= 400 && httpCode < 500 && httpCode != 422)) {
                        ApiError apiError = ErrorBodyParser.parseErrorBody(retrofit, response);
                        apiError.setHttpCode(httpCode);
                        callback.onResponse(apiError,response);
                        return;
                    } else if (httpCode == 422) {
                        ApiError apiError = new ApiError();
                        apiError.setBadRequest();
                        callback.onResponse(apiError,response);
                        return;
                    } else if (httpCode >= 500 && httpCode < 600) {
                        ApiError apiError = new ApiError();
                        apiError.setServerError();
                        callback.onResponse(apiError,response);
                        return;
                    } else {
                        ApiError apiError = new ApiError();
                        apiError.setUnknownError();
                        apiError.setHttpCode(httpCode);
                        callback.onResponse(apiError,response);
                        return;
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    ApiError apiError;
                    // Only RestException counts as a network error; IOExceptions that are not
                    // RestException fall to the unknown branch, and IllegalArgumentException keeps
                    // its message.
                    if (t instanceof RestException) {
                        apiError = new ApiError();
                        apiError.setNetworkError();
                    } else if (t instanceof IllegalArgumentException) {
                        apiError = new ApiError();
                        apiError.setMessage(t.getMessage());
                    } else {
                        apiError = new ApiError();
                        apiError.setUnknownError();
                    }
                    callback.onFailure(apiError,t);

                }
            });

        }

        /**
         * Returns a GranularCallImpl with a fresh Call rather than a field copy, so the clone can
         * be enqueued on its own.
         */
        @Override
        @SuppressWarnings("CloneDoesntCallSuperClone")
        public Object clone() {
            return copy();
        }
    }
}
