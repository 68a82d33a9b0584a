/*
 * Converts the error body of a non-2xx Retrofit response into an ApiError, using the body
 * converter the Retrofit instance has registered for that class.
 */
package com.valdano.android.sdk.data.rest.adapter;

import com.valdano.android.sdk.data.model.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorBodyParser {

    @SuppressWarnings("unchecked")
    public static ApiError parseErrorBody(Retrofit retrofit,Response<?> response) {
        Converter converter =
                retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
        ApiError error;
        try {
            error = (ApiError) converter.convert(response.errorBody());
        } catch (IOException e) {
            error = new ApiError();
        }
        return error;
    }

}
