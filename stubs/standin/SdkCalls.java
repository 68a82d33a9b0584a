// Part of the stand-in backend (see Backend.java): the payment SDK's server.
package standin;

import org.json.JSONObject;

class SdkCalls implements Backend.Area {

    private final Backend backend;

    SdkCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        return null;
    }
}
