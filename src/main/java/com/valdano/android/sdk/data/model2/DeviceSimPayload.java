/*
 * JSON body combining a DeviceDetails, the SIM count status and a list of SIM details under three
 * keys. Each part is set separately, and a part never set stays null, which Gson omits by default.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.util.SimUtils.SimCountStatus;
import com.valdano.android.sdk.util.SimUtils.SimInfo;

import java.util.ArrayList;

public class DeviceSimPayload {

  @SerializedName("deviceDetails")
  DeviceDetails deviceDetails;

  @SerializedName("simState")
  SimCountStatus simState;

  @SerializedName("simDetails")
  ArrayList<SimInfo> simDetails;

  public void setDeviceDetails(DeviceDetails deviceDetails) {
    this.deviceDetails = deviceDetails;
  }

  public void setSimState(SimCountStatus simState) {
    this.simState = simState;
  }

  public void setSimDetails(ArrayList<SimInfo> simDetails) {
    this.simDetails = simDetails;
  }
}
