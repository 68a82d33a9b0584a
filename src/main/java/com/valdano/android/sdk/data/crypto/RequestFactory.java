/*
 * Turns a request type and a JSON string of credential blocks into one of the BaseRequest
 * subclasses. createEmptyRequest picks the subclass from the type. createRequest parses the JSON
 * with Gson, copies the needed credentials into that object and sets its type.
 */
package com.valdano.android.sdk.data.crypto;

import com.google.gson.Gson;
import com.valdano.android.sdk.credential.CredBlocks;

import java.util.ArrayList;

public class RequestFactory {


    // Builds the request for the given type and fills it from the credential blocks in the JSON.
    public static BaseRequest createRequest(Gson gson, String request, String requestType) {

        // Runs before parsing. A null requestType throws NullPointerException here, since
        // switching on a null String does.
        BaseRequest baseRequest = createEmptyRequest(requestType);
        CredBlocks parsedCredBlocks = gson.fromJson(request, CredBlocks.class);
        ArrayList<CredBlocks.CredBlock> credBlocks = parsedCredBlocks.getCredBlocks();
        switch (requestType) {
            case "PAY_DEBIT":
            case "BALANCE_ENQUIRY":
                baseRequest.type = requestType;
                ((PayDebitRequest) baseRequest).mpin = credBlocks.get(0).data.encryptedBase64String;
                break;

            case "SET_RESET_MPIN":
                baseRequest.type = requestType;
                ((OtpMpinRequest) baseRequest).mpin = parsedCredBlocks.findCredential("PIN", "MPIN");
                ((OtpMpinRequest) baseRequest).otp = parsedCredBlocks.findCredential("OTP", "SMS");
                break;

            case "CHANGE_MPIN":
                baseRequest.type = requestType;
                ((MpinChangeRequest) baseRequest).oldMpin = parsedCredBlocks.findCredential("PIN", "MPIN");
                ((MpinChangeRequest) baseRequest).recentMpin = parsedCredBlocks.findCredential("PIN", "NMPIN");
                break;

            default:
                // Each case above matches a case in createEmptyRequest, so the casts hold. Unknown
                // types return null after the JSON has still been parsed.
                return null;
        }
        return baseRequest;

    }

    public static BaseRequest createEmptyRequest(String requestType) {
        switch (requestType) {
            case "PAY_DEBIT":
            case "BALANCE_ENQUIRY":
                return new PayDebitRequest();
            case "SET_RESET_MPIN":
                return new OtpMpinRequest();
            case "CHANGE_MPIN":
                return new MpinChangeRequest();
            default:
                return null;
        }
    }
}
