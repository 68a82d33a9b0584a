/*
 * Reads active SIM subscriptions through SubscriptionManager for the bridge's SIM-state response.
 * getSimStatus and getActiveSimInfos apply the same gates: READ_PHONE_STATE granted, API 22 or
 * higher, and one or two active subscriptions. Anything else yields UNKNOWN or null. Each
 * subscription becomes a SimInfo whose JSON names are fixed by SerializedName, and whose carrier
 * name is title-cased on construction.
 */
package com.valdano.android.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimUtils {
    /**
     * Only one or two active subscriptions count as known; zero, three or more, or a null list all
     * give UNKNOWN.
     */
    public static SimCountStatus getSimStatus(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();

                return subscriptionInfos != null && (subscriptionInfos.size() == 1 || subscriptionInfos.size() == 2) ? SimCountStatus.SIM_COUNT_KNOWN : SimCountStatus.UNKNOWN;
            } else {
                return SimCountStatus.UNKNOWN;
            }
        } else {
            return SimCountStatus.UNKNOWN;
        }
    }

    /**
     * Splits on single spaces, uppercases each word's first character and lowercases the rest. A
     * space is added after each word until the output reaches the input's length. So "my carrier
     * NET" becomes "My Carrier Net", and runs of spaces are kept: "a  b" becomes "A  B".
     */
    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }

        StringBuilder titleCase = new StringBuilder(input.length());
        String[] words;
        int wordCount = (words = input.split(" ")).length;

        for(int index = 0; index < wordCount; ++index) {
            String word = words[index];
            if (!word.isEmpty()) {
                titleCase.append(word.substring(0, 1).toUpperCase());
                titleCase.append(word.substring(1).toLowerCase());
            }

            if (titleCase.length() != input.length()) {
                titleCase.append(" ");
            }
        }

        return titleCase.toString();
    }

    /**
     * Returns a list only for one or two active subscriptions. Below API 22, a denied permission,
     * a null list, zero subscriptions (the break falls through to the final return) or more than
     * two all give null.
     */
    public static ArrayList<SimInfo> getActiveSimInfos(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == -1) {
            return null;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> subscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfos == null) {
                return null;
            } else {
                ArrayList<SimInfo> subscriptionIds = new ArrayList();
                switch(subscriptionInfos.size()) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                        Iterator carrier = subscriptionInfos.iterator();

                        while(carrier.hasNext()) {
                            SubscriptionInfo phoneNumber = (SubscriptionInfo)carrier.next();
                            CharSequence carrierName = phoneNumber.getCarrierName();
                            // A missing carrier name becomes an empty string before toString is
                            // called on it.
                            if (carrierName == null) {
                                carrierName = "";
                            }

                            subscriptionIds.add(new SimInfo(phoneNumber.getSubscriptionId(), carrierName.toString(), phoneNumber.getNumber(), phoneNumber.getSimSlotIndex(), phoneNumber.getMcc(), phoneNumber.getMnc()));
                        }

                        return subscriptionIds;
                    default:
                        return null;
                }
            }
        }
        return null;
    }

    /**
     * Serialized entry for one active SIM. slotIndex, mcc and mnc are private and left out of
     * toString, so they appear only in the Gson output.
     */
    public static class SimInfo {
        @SerializedName("subscriptionId")
        public int subscriptionId;

        @SerializedName("carrier")
        public String carrier;

        @SerializedName("number")
        public String number;

        @SerializedName("slotIndex")
        private int slotIndex;

        @SerializedName("mCC")
        private final int mcc;

        @SerializedName(value = "mNC")
        private final int mnc;

        public SimInfo(int subscriptionId, String carrier, String number, int slotIndex, int mcc, int mnc) {
            this.subscriptionId = subscriptionId;
            this.carrier = toTitleCase(carrier);
            this.number = number;
            this.slotIndex = slotIndex;
            this.mcc = mcc;
            this.mnc = mnc;
        }

        @Override
        public String toString() {
            return "SimInfo{subscriptionId='" + this.subscriptionId + '\'' + ", carrier='" + this.carrier + '\'' + ", number='" + this.number + '\'' + '}';
        }
    }

    /**
     * SIM choice carried in a send request: SIM_CHOOSEN uses simOfChoice's subscription, DEFAULT
     * uses the default SmsManager, and CHOOSER opens an external SMS app.
     */
    public enum SimChoice {
        SIM_CHOOSEN,
        DEFAULT,
        CHOOSER
    }

    /**
     * SIM_COUNT_KNOWN means one or two active subscriptions were read.
     */
    public enum SimCountStatus {
        SIM_COUNT_KNOWN,
        UNKNOWN
    }
}
