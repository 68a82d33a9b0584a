// Part of the stand-in backend (see Backend.java): the store lookup by address, and the addresses of each user.
package standin;

import org.json.JSONObject;

class LocationCalls implements Backend.Area {

    private final Backend backend;

    LocationCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        return null;
    }
}
