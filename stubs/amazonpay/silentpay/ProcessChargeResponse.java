// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): a completed charge, read
// from the intent the completion screen receives.
package amazonpay.silentpay;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class ProcessChargeResponse {
    static final String EXTRA_PARAMETERS = "amazonpay.silentpay.verificationParameters";

    private final HashMap<String, String> verificationParameters;

    private ProcessChargeResponse(HashMap<String, String> verificationParameters) {
        this.verificationParameters = verificationParameters;
    }

    @SuppressWarnings("unchecked")
    public static ProcessChargeResponse fromIntent(Intent intent) {
        Object parameters = intent == null ? null : intent.getSerializableExtra(EXTRA_PARAMETERS);
        return parameters instanceof HashMap ? new ProcessChargeResponse((HashMap<String, String>) parameters) : null;
    }

    public Map<String, String> getVerificationParameters() {
        return verificationParameters;
    }

    public String getTransactionId() {
        return verificationParameters.get("transactionId");
    }

    @Override
    public String toString() {
        return "ProcessChargeResponse" + verificationParameters;
    }
}
