// Stand-in for Amazon Pay's account-linking page (the payment service is not rebuilt): it returns
// at once; the account counts as linked only while AmazonPay.setPaid(true) is in force.
package amazonpay.silentpay;

import android.app.Activity;
import android.os.Bundle;

public class AuthorizationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(AmazonPay.paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
