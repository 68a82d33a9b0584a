/*
 * Declares an empty repository contract with no methods to implement.
 */
package com.valdano.android.sdk.debit.domain;

public interface Repository {

}
