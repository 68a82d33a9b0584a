// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): a failed call or charge.
package amazonpay.silentpay;

import android.content.Intent;

public class APayError extends Exception {
    static final String EXTRA_ERROR = "amazonpay.silentpay.error";

    public APayError(String message) {
        super(message);
    }

    public static APayError fromIntent(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_ERROR);
        return message == null ? null : new APayError(message);
    }
}
