// Part of the stand-in backend (see Backend.java): the payment SDK's server. The debit call (the app's body, Base64 of its
// JSON) opens a transaction (state "sdk_transactions") and sends the SDK to the payment page; the page asks the SDK for a
// challenge, the app registration and the PIN (credentials encrypted with the merchant's key, the data file's "sdk_credential_key"),
// posts the PIN to /v3/pay/confirm and, on the result page, hands the result back through NativeNPCI.onTransactionComplete.
// A payment is paid only when a test sets Backend.paid. Also the user details (by mobile) and the transaction status.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class SdkCalls implements Backend.Area {

    private final Backend backend;

    SdkCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (path.equals("/debit") || path.equals("/v3/debit")) {
            return debit(request);
        } else if (path.equals("/v3/pay")) {
            return payPage(transaction(request.getString("transactionId")));
        } else if (path.equals("/v3/pay/confirm")) {
            return confirm(transaction(request.getString("transactionId")), request);
        } else if (path.equals("/v3/pay/result")) {
            JSONObject result = result(transaction(request.getString("transactionId")));
            return "<html><body><script>NativeNPCI.onTransactionComplete(" + JSONObject.quote(result.toString())
                    + ");</script></body></html>";
        } else if (path.startsWith("/v3/status/")) {
            return status(transaction(path.substring("/v3/status/".length())));
        } else if (path.startsWith("/v3/")) {
            return userDetails(path.substring(path.lastIndexOf('/') + 1));
        }
        return null;
    }

    private JSONObject debit(JSONObject request) throws Exception {
        String body = request.getString("request");
        JSONObject order = new JSONObject(body.startsWith("{") ? body : new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
        if (order.optLong("amount") <= 0 || order.optString("transactionId").isEmpty()) {
            throw new IllegalArgumentException("Invalid debit request: " + order);
        }
        JSONArray transactions = transactions();
        JSONObject transaction = new JSONObject()
                .put("transactionId", order.getString("transactionId"))
                .put("merchantId", order.optString("merchantId"))
                .put("amount", order.getLong("amount"))
                .put("mobileNumber", order.optString("mobileNumber"))
                .put("providerReferenceId", "P" + (1000 + transactions.length()))
                .put("paymentState", "PENDING");
        transactions.put(transaction);
        JSONArray params = new JSONArray().put(new JSONObject().put("key", "transactionId").put("value", order.getString("transactionId")));
        return new JSONObject().put("redirectURL", "/v3/pay").put("gatewayURL", "/v3/pay/result")
                .put("endUrl", "/v3/status/" + order.getString("transactionId")).put("params", params);
    }

    /** The page: challenge, registration, then the PIN for the payment request sealed with the merchant's key. */
    private String payPage(JSONObject transaction) throws Exception {
        String token = Base64.getEncoder().encodeToString(Arrays.copyOf(
                MessageDigest.getInstance("SHA-256").digest(transaction.getString("transactionId").getBytes(StandardCharsets.UTF_8)), 16));
        JSONObject salt = new JSONObject().put("txnId", transaction.getString("transactionId"))
                .put("txnAmount", String.valueOf(transaction.getLong("amount")))
                .put("mobileNumber", transaction.getString("mobileNumber"))
                .put("payerAddr", transaction.getString("mobileNumber") + "@upi").put("payeeAddr", "merchant@upi");
        JSONObject paymentRequest = new JSONObject().put("type", "PAY_DEBIT").put("keyCode", "NPCI").put("token", token)
                .put("xmlPayloadString", "<Pay txnId=\"" + transaction.getString("transactionId") + "\"/>")
                .put("languagePref", "en_US").put("salt", salt)
                .put("payInfo", new JSONObject().put("payeeName", "Dravivo").put("note", "Order " + transaction.getString("transactionId")))
                .put("credAllowed", new JSONObject().put("CredAllowed", new JSONArray().put(new JSONObject()
                        .put("type", "PIN").put("subtype", "MPIN").put("dType", "NUM").put("dLength", 4))))
                .put("configuration", new JSONObject().put("payerBankName", "Stand-in Bank"));
        String credentials = new JSONObject().put("credentials", seal(paymentRequest.toString())).toString();
        String mobileToken = new JSONObject().put("token", token).put("mobile", transaction.getString("mobileNumber")).toString();
        String confirm = "/v3/pay/confirm?transactionId=" + transaction.getString("transactionId");
        return "<html><body><script>\n"
                + "NativeNPCI.getChallenge('pay', '{\"type\":\"INITIAL\"}', 'onChallenge');\n"
                + "function onChallenge(e, r, c, body) { NativeNPCI.registerApp('pay', '" + mobileToken + "', 'onRegistered'); }\n"
                + "function onRegistered(e, r, c, body) { NativeNPCI.generateCredBlock('pay', '" + credentials + "', 'onCredentials'); }\n"
                + "function onCredentials(e, r, c, body) { var x = new XMLHttpRequest(); x.open('POST', '" + confirm + "', false); x.send(body); }\n"
                + "</script></body></html>";
    }

    /** AES as the SDK's CryptoUtils.decryptMessage reads it: key from SHA-1 of the passphrase, plaintext Base64 once more. */
    private String seal(String json) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-1")
                .digest(backend.data.getString("sdk_credential_key").getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] plain = Base64.getEncoder().encode(json.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
    }

    private JSONObject confirm(JSONObject transaction, JSONObject request) throws Exception {
        boolean pin = !request.optJSONObject("data").optJSONObject("credentials").optString("mpin").isEmpty();
        // The payment completes whenever any PIN is sent and Backend.paid is set, and the PIN is
        // never checked; a real UPI debit completes only when the payer's bank accepts the PIN.
        transaction.put("paymentState", pin && Backend.paid ? "COMPLETED" : "FAILED");
        return result(transaction);
    }

    private JSONObject result(JSONObject transaction) throws Exception {
        boolean completed = transaction.getString("paymentState").equals("COMPLETED");
        return new JSONObject().put("statusCode", completed ? "SUCCESS" : "PAYMENT_ERROR")
                .put("transactionId", transaction.getString("transactionId"));
    }

    private JSONObject status(JSONObject transaction) throws Exception {
        if (transaction == null) {
            return new JSONObject().put("onSuccess", false).put("message", "Transaction not found");
        }
        JSONObject data = new JSONObject(transaction.toString());
        data.remove("mobileNumber");
        data.put("payResponseCode", transaction.getString("paymentState").equals("COMPLETED") ? "SUCCESS" : "PAYMENT_ERROR");
        return new JSONObject().put("onSuccess", true).put("message", "Transaction " + transaction.getString("paymentState"))
                .put("data", data);
    }

    private JSONObject userDetails(String mobile) throws Exception {
        JSONObject user = Backend.find(backend.state.getJSONArray("users"), "mobile", mobile);
        if (user == null) {
            return new JSONObject().put("success", false).put("code", "MERCHANT_USER_NOT_FOUND");
        }
        return new JSONObject().put("success", true).put("code", "SUCCESS")
                .put("data", new JSONObject().put("userName", user.getString("firstname")));
    }

    private JSONObject transaction(String transactionId) throws Exception {
        return Backend.find(transactions(), "transactionId", transactionId);
    }

    /** The SDK's transactions: those of the data file, then those the app debits. */
    private JSONArray transactions() throws Exception {
        if (!backend.state.has("sdk_transactions")) {
            backend.state.put("sdk_transactions", new JSONArray(backend.data.getJSONArray("sdk_transactions").toString()));
        }
        return backend.state.getJSONArray("sdk_transactions");
    }
}
