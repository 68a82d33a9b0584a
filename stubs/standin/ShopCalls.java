// Part of the stand-in backend (see Backend.java): the menu, product, search and cart calls.
package standin;

import org.json.JSONObject;

class ShopCalls implements Backend.Area {

    private final Backend backend;

    ShopCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        return null;
    }
}
