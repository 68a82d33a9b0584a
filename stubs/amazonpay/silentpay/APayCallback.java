// Stand-in for the Amazon Pay silent-pay SDK (not served by any registry): an API call's outcome.
package amazonpay.silentpay;

import android.os.Bundle;

public interface APayCallback {
    void onSuccess(Bundle bundle);

    void onError(APayError error);
}
