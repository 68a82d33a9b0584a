// Part of the stand-in backend (see Backend.java): the subscription passes, their orders and the meal planner.
package standin;

import org.json.JSONObject;

class PassCalls implements Backend.Area {

    private final Backend backend;

    PassCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        return null;
    }
}
