// Part of the stand-in backend (see Backend.java): users, log in, sign up, OTPs, profile and orders of an account.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountCalls implements Backend.Area {

    private final Backend backend;

    AccountCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        switch (type) {
            case "dotin_authenticate":
                return login(request);
            default:
                return null;
        }
    }

    private JSONObject login(JSONObject request) throws Exception {
        JSONArray users = backend.state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equalsIgnoreCase(request.optString("emailId"))
                    && user.getString("password").equals(request.optString("password"))) {
                return Backend.status("1", "Logged in").put("customer_data", customerData(user));
            }
        }
        return Backend.status("0", "Invalid email or password");
    }

    /** The fields of a user that the app reads (UserInfo). */
    static JSONObject customerData(JSONObject user) throws Exception {
        JSONObject data = new JSONObject();
        for (String key : new String[]{"customerid", "email", "mobile", "firstname", "lastname"}) {
            data.put(key, user.getString(key));
        }
        return data;
    }
}
