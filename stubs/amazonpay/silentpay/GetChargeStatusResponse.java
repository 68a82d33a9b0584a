// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): a charge's status.
package amazonpay.silentpay;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class GetChargeStatusResponse {
    public enum TransactionStatus { SUCCESS, FAILURE, PENDING }

    static final String KEY_PARAMETERS = "verificationParameters";

    private final HashMap<String, String> verificationParameters;

    private GetChargeStatusResponse(HashMap<String, String> verificationParameters) {
        this.verificationParameters = verificationParameters;
    }

    @SuppressWarnings("unchecked")
    public static GetChargeStatusResponse fromBundle(Bundle bundle) {
        Object parameters = bundle == null ? null : bundle.getSerializable(KEY_PARAMETERS);
        return parameters instanceof HashMap ? new GetChargeStatusResponse((HashMap<String, String>) parameters) : null;
    }

    public TransactionStatus getTransactionStatus() {
        return TransactionStatus.valueOf(verificationParameters.get("transactionStatus"));
    }

    public Map<String, String> getVerificationParameters() {
        return verificationParameters;
    }
}
