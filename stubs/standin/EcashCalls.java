// Part of the stand-in backend (see Backend.java): each user's eCash entries, balance and expiry.
package standin;

import org.json.JSONObject;

class EcashCalls implements Backend.Area {

    private final Backend backend;

    EcashCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        return null;
    }
}
