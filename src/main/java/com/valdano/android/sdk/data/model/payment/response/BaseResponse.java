/*
 * Empty base type that response models such as RedirectResponse extend; it adds no fields.
 */
package com.valdano.android.sdk.data.model.payment.response;

public class BaseResponse {
}
