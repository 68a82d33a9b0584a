// Part of the stand-in backend (see Backend.java): users, log in, sign up, OTPs, profile and orders of an account.
// OTPs (state "otps"): {mobile, action, otp, verified}; each one sent is written to the log. Orders are read from state
// "orders", written by PaymentCalls: orderId, customerId, orderDate, grandTotal, status, deliveryTimeslot, shippingAddress
// {street, city}, items [{product_id, cat_id, product_name, price, qty, non_veg}]; a status is shown by the data file (account_order_steps).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

class AccountCalls implements Backend.Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Backend backend;

    AccountCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        switch (type) {
            case "dotin_authenticate":
                return login(request);
            case "dotin_signup":
                return signUp(request);
            case "sendotp":
                return sendOtp(request);
            case "verifyotp":
                return verifyOtp(request);
            case "changepassword":
                return changePassword(request);
            case "order_history":
                return orderHistory(request);
            case "order_status":
                return orderStatus(request);
            case "content":
                return content(request);
            default:
                return null;
        }
    }

    /** By password; or, from the sign-up of an account that exists, by the token a social sign-in gave. */
    private JSONObject login(JSONObject request) throws Exception {
        JSONObject user = find("email", request.optString("emailId"));
        String password = request.optString("password");
        boolean social = !request.optString("source", "Dravivo").equals("Dravivo") && !request.optString("token").isEmpty();
        if (user != null && (social || !password.isEmpty() && user.getString("password").equals(password))) {
            return Backend.status("1", "Logged in").put("customer_data", customerData(user));
        }
        return Backend.status("0", "Invalid email or password");
    }

    /** isVerified "0" checks the details; "1" creates the account once its mobile's OTP was verified. */
    private JSONObject signUp(JSONObject request) throws Exception {
        String mobile = request.optString("mobile");
        String referral = request.optString("referralCode");
        if (find("email", request.optString("emailId")) != null) {
            return Backend.status("1", "You already have an account").put("accountExist", "1");
        }
        if (!mobile.isEmpty() && find("mobile", mobile) != null) {
            return Backend.status("0", "This mobile number is already registered");
        }
        if (!referral.isEmpty() && find("referral_code", referral) == null) {
            return Backend.status("0", "Invalid referral code");
        }
        if (!request.optString("isVerified").equals("1")) {
            return Backend.status("1", "").put("accountExist", "0");
        }
        JSONObject otp = otp(mobile, "signup");
        if (otp == null || !otp.getBoolean("verified")) {
            return Backend.status("0", "Please verify your mobile number");
        }
        backend.list("otps").remove(indexOf(backend.list("otps"), otp));
        JSONArray users = backend.state.getJSONArray("users");
        int id = 0;
        for (int i = 0; i < users.length(); i++) {
            id = Math.max(id, Integer.parseInt(users.getJSONObject(i).getString("customerid")));
        }
        String customerId = String.valueOf(id + 1);
        JSONObject user = new JSONObject()
                .put("customerid", customerId)
                .put("email", request.getString("emailId"))
                .put("password", request.optString("password"))
                .put("mobile", mobile)
                .put("firstname", request.optString("firstName"))
                .put("lastname", request.optString("lastName"))
                .put("referral_code", request.optString("firstName").toUpperCase() + customerId)
                .put("referred_by", referral)
                .put("source", request.optString("source"))
                .put("source_id", request.optString("sourceId"));
        users.put(user);
        return Backend.status("1", "Welcome, " + user.getString("firstname")).put("customer_data", customerData(user));
    }

    private JSONObject sendOtp(JSONObject request) throws Exception {
        String mobile = request.optString("mobile");
        String action = request.optString("action");
        JSONObject user = find("mobile", mobile);
        if (action.equals("signup") && user != null) {
            return Backend.status("0", "This mobile number is already registered");
        }
        if (action.equals("forgotpassword") && user == null) {
            return Backend.status("0", "No account has this mobile number");
        }
        JSONObject otp = otp(mobile, action);
        if (otp == null) {
            otp = new JSONObject().put("mobile", mobile).put("action", action);
            backend.list("otps").put(otp);
        }
        otp.put("otp", String.format("%04d", RANDOM.nextInt(10000))).put("verified", false);
        backend.log("OTP " + otp.getString("otp") + " sent to " + mobile + " (" + action + ")");
        return Backend.status("1", "OTP sent to " + mobile).put("mobile", mobile)
                .put("customerid", user == null ? "" : user.getString("customerid"));
    }

    private JSONObject verifyOtp(JSONObject request) throws Exception {
        JSONObject otp = otp(request.optString("mobile"), request.optString("action"));
        if (otp == null || !otp.getString("otp").equals(request.optString("otp"))) {
            return Backend.status("0", "Invalid OTP");
        }
        otp.put("verified", true);
        return Backend.status("1", "OTP verified");
    }

    private JSONObject changePassword(JSONObject request) throws Exception {
        JSONObject user = backend.user(request.optString("customerId"));
        String mobile = request.optString("mobile");
        JSONObject otp = otp(mobile, "forgotpassword");
        if (user == null || !user.getString("mobile").equals(mobile) || otp == null
                || !otp.getString("otp").equals(request.optString("otp"))) {
            return Backend.status("0", "Invalid OTP");
        }
        if (request.optString("password").length() < 6) {
            return Backend.status("0", "Password should be of atleast 6 character");
        }
        backend.list("otps").remove(indexOf(backend.list("otps"), otp));
        user.put("password", request.getString("password"));
        return Backend.status("1", "Your password has been changed");
    }

    /** The customer's orders, newest first, as MyOrderAdapter and OrderHistory read them. */
    private JSONObject orderHistory(JSONObject request) throws Exception {
        JSONArray history = new JSONArray();
        JSONArray orders = backend.list("orders");
        for (int i = orders.length() - 1; i >= 0; i--) {
            JSONObject order = orders.getJSONObject(i);
            if (order.optString("customerId").equals(request.optString("customerId"))) {
                JSONArray items = new JSONArray();
                JSONArray ordered = order.getJSONArray("items");
                for (int j = 0; j < ordered.length(); j++) {
                    JSONObject item = ordered.getJSONObject(j);
                    items.put(new JSONObject()
                            .put("product_id", item.optString("product_id"))
                            .put("catid", item.optString("cat_id"))
                            .put("name", item.optString("product_name"))
                            .put("price", item.optString("price"))
                            .put("dishtype", item.optString("non_veg"))
                            .put("qty_ordered", item.optInt("qty") + ".0000")
                            .put("row_total", String.valueOf(item.optInt("qty") * item.optDouble("price"))));
                }
                history.put(new JSONObject().put("orderid", order.getString("orderId")).put("details", new JSONObject()
                        .put("order_date", order.optString("orderDate"))
                        .put("grand_total", order.optString("grandTotal"))
                        .put("status", shown(order))
                        .put("items", items)
                        .put("shipping_address", order.getJSONObject("shippingAddress"))));
            }
        }
        if (history.length() == 0) {
            return Backend.status("0", "You have not placed any orders yet");
        }
        return Backend.status("1", "").put("data", new JSONObject().put("order_history", history));
    }

    /** One order's tracking (ActivityTrackOrder): its status and the four steps; a reply with no status when not found. */
    private JSONObject orderStatus(JSONObject request) throws Exception {
        JSONArray orders = backend.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("orderId").equals(request.optString("orderId"))
                    && order.optString("customerId").equals(request.optString("customerId"))) {
                JSONObject steps = backend.data.getJSONObject("account_order_steps");
                return new JSONObject().put("status", shown(order))
                        .put("status_text1", steps.getJSONObject("status_text").optString(order.getString("status"), shown(order)))
                        .put("order_date", order.getString("orderDate"))
                        .put("order_shipping_date", order.optString("shippedDate", order.getString("orderDate")))
                        .put("order_update_date", order.optString("updatedDate", order.getString("orderDate")))
                        .put("delivery_timeslot", order.optString("deliveryTimeslot"))
                        .put("shipping_address", order.getJSONObject("shippingAddress"))
                        .put("step1", steps.getString("step1").replace("~", order.getString("orderId")))
                        .put("step2", steps.getString("step2"))
                        .put("step3", steps.getString("step3"))
                        .put("step4", steps.getString("step4"));
            }
        }
        return new JSONObject().put("message", "Order not found");
    }

    /** A content page (about us, terms, privacy, refund policy) by its cid. */
    private JSONObject content(JSONObject request) throws Exception {
        JSONObject page = backend.data.getJSONObject("account_pages").optJSONObject(request.optString("cid"));
        if (page == null) {
            return Backend.status("0", "Page not found");
        }
        return Backend.status("1", "").put("page_content", new JSONObject()
                .put("page_id", request.getString("cid")).put("title", page.getString("title")).put("content", page.getString("content")));
    }

    /** An order's status as the app shows it. */
    private String shown(JSONObject order) throws Exception {
        String status = order.optString("status");
        return backend.data.getJSONObject("account_order_steps").getJSONObject("status").optString(status, status);
    }

    /** The user whose field key has this value (case-insensitive), or null. */
    private JSONObject find(String key, String value) throws Exception {
        JSONArray users = backend.state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (!value.isEmpty() && users.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject otp(String mobile, String action) throws Exception {
        JSONArray otps = backend.list("otps");
        for (int i = 0; i < otps.length(); i++) {
            JSONObject otp = otps.getJSONObject(i);
            if (otp.getString("mobile").equals(mobile) && otp.getString("action").equals(action)) {
                return otp;
            }
        }
        return null;
    }

    private static int indexOf(JSONArray list, JSONObject item) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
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
