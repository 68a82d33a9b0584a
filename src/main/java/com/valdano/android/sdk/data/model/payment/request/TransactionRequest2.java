/*
 * Request body with three JSON keys: a raw request string, an SdkContext and a CampaignInfo under
 * its own key. It has no constructor arguments or getters, so callers fill it through the setters
 * before Gson serialises it.
 */
package com.valdano.android.sdk.data.model.payment.request;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.payload.CampaignInfo;
import com.valdano.android.sdk.payload.SdkContext;

public class TransactionRequest2 {

  @SerializedName("request")
  private String request;

  @SerializedName("sdkContext")
  private SdkContext sdkContext;

  @SerializedName("phonePeContext")
  private CampaignInfo phonePeContext;

  public void setPhonePeContext(CampaignInfo phonePeContext) {
    this.phonePeContext = phonePeContext;
  }

  public void setSdkContext(SdkContext sdkContext) {
    this.sdkContext = sdkContext;
  }

  public void setRequest(String request) {
    this.request = request;
  }
}
