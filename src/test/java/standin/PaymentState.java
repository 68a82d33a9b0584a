package standin;

import org.json.JSONArray;

/** Test-only: the food orders the stand-in backend keeps. */
public final class PaymentState {

    private PaymentState() {
    }

    public static JSONArray orders(Backend backend) throws Exception {
        return backend.list("orders");
    }
}
