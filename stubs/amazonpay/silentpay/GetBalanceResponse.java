// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): the wallet balance.
package amazonpay.silentpay;

import android.os.Bundle;

public class GetBalanceResponse {
    static final String KEY_BALANCE = "balance";

    private final String balance;

    private GetBalanceResponse(String balance) {
        this.balance = balance;
    }

    public static GetBalanceResponse fromBundle(Bundle bundle) {
        return bundle == null || !bundle.containsKey(KEY_BALANCE) ? null : new GetBalanceResponse(bundle.getString(KEY_BALANCE));
    }

    public String getBalance() {
        return balance;
    }
}
