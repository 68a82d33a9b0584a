// Part of the stand-in backend (see Backend.java): coupons, checkout, orders and the payment pages.
package standin;

import org.json.JSONObject;

class PaymentCalls implements Backend.Area {

    private final Backend backend;

    PaymentCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        return null;
    }
}
