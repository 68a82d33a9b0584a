/*
 * Field-only JSON model for a payment credential request. It holds a type, key code, pay info,
 * token, allowed credentials, an XML payload string, a language preference, a salt and a
 * configuration object. It has no constructor or methods, so callers set the public fields
 * directly before serialising.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.npci.credential.CredAllowed;
import com.valdano.android.sdk.npci.credential.NpciSalt;
import com.valdano.android.sdk.npci.credential.NpciXmlRequest;
import com.valdano.android.sdk.npci.credential.PayInfo;

public class PaymentRequest {

  @SerializedName("type")
  public String type;

  @SerializedName("keyCode")
  public String keyCode;

  @SerializedName("payInfo")
  public PayInfo payInfo;

  @SerializedName("token")
  public String token;

  @SerializedName("credAllowed")
  public CredAllowed credAllowed;

  @SerializedName("xmlPayloadString")
  public String xmlPayloadString;

  @SerializedName("languagePref")
  public String languagePref;

  @SerializedName("salt")
  public NpciSalt salt;

  @SerializedName("configuration")
  public NpciXmlRequest configuration;
}
