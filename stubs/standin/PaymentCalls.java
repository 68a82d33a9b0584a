// Part of the stand-in backend (see Backend.java): coupons, checkout, orders and the payment pages of food orders.
// Coupons and the methods' settings come from the data file (payment_ keys). A coupon applied is kept on its cart (backend.list("carts"),
// ShopCalls' carts) as "coupon"/"discount", the chosen method as "paymentMethod". Orders (state "orders"): orderId,
// customerId, shoppingCartId, orderDate ("dd-MM-yyyy HH:mm:ss"), grandTotal, ecashUsed, paymentMethod, status ("pending"
// for cash on delivery, "pending_payment" until paid, "confirmed" once paid, "canceled"), payment {provider, paymentId},
// deliveryTimeslot, items [{product_id, product_name, qty, price, non_veg}] and shippingAddress (the cart's address).
// A gateway's answer is paid only when a test sets Backend.paid; Paytm and Amazon Pay answer with their stand-ins' result.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class PaymentCalls implements Backend.Area {

    private final Backend backend;

    PaymentCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (path.endsWith("/paytm/generateChecksumPass.php") && order(request.optString("ORDER_ID")) != null) {
            return paytmChecksum(order(request.optString("ORDER_ID")), request);
        }
        if (path.endsWith("/paytm/verifyChecksumPass.php") && order(request.optString("ORDERID")) != null) {
            return paytmVerify(order(request.optString("ORDERID")), request);
        }
        if (path.endsWith("AmazonPay/signAndEncrypt.php") || path.endsWith("AmazonPay/signAndEncryptForOperation.php")) {
            return amazonSign(request);
        }
        if (path.endsWith("AmazonPay/verifySignature.php")) {
            return amazonVerify(request);
        }
        switch (type) {
            case "coupon":
                return Backend.status("1", "").put("data", backend.data.getJSONArray("payment_coupons"));
            case "dotin_checkout":
                return checkout(request);
            case "dotin_payment":
                return paid(order(request.optString("orderId")), request.optString("provider"), request.optString("paymentId"),
                        Backend.paid && request.optBoolean("status"));
            case "ptm_upi_verify":
                return paid(order(request.optString("orderId")), "upi", request.optString("orderId"), Backend.paid);
            case "paypal":
                return paypal(request);
            case "phonepe":
                return phonePeChecksum(request);
            default:
                return null;
        }
    }

    private Object checkout(JSONObject request) throws Exception {
        switch (request.optString("opcode")) {
            case "addCoupon":
                return addCoupon(cart(request), request.optString("couponCode").trim());
            case "paymentMethod":
                return paymentMethod(cart(request), request.optString("paymentMethod"));
            case "createOrder":
                return createOrder(cart(request), request);
            case "cancelOrder":
                return cancelOrder(order(request.optString("orderId")), request.optString("customerId"));
            default:
                return null;
        }
    }

    /** The customer's cart by id, or null. */
    private JSONObject cart(JSONObject request) throws Exception {
        JSONObject cart = Backend.find(backend.list("carts"), "shoppingCartId", request.optString("shoppingCartId"));
        return cart != null && cart.getString("customerId").equals(request.optString("customerId")) ? cart : null;
    }

    private JSONObject order(String orderId) throws Exception {
        return orderId.isEmpty() ? null : Backend.find(backend.list("orders"), "orderId", orderId);
    }

    private static double amount(JSONArray totals, String title) throws Exception {
        JSONObject row = Backend.find(totals, "title", title);
        return row == null ? 0 : Double.parseDouble(row.getString("amount"));
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    /** The cart's totals less its coupon's discount, which is shown after the subtotal. */
    private static JSONArray totals(JSONObject cart) throws Exception {
        JSONArray rows = cart.getJSONArray("totals");
        double discount = cart.optDouble("discount", 0);
        JSONArray totals = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("title").equals("Grand Total")) {
                totals.put(new JSONObject().put("title", "Grand Total").put("amount", money(cart.getDouble("grandTotal") - discount)));
            } else {
                totals.put(row);
            }
            if (row.getString("title").equals("Subtotal") && discount > 0) {
                totals.put(new JSONObject().put("title", "Discount (" + cart.getString("coupon") + ")").put("amount", "-" + money(discount)));
            }
        }
        return totals;
    }

    /** A coupon counts when its code is known and the subtotal reaches its minimum: flat, or a percent up to its maximum. */
    private JSONObject addCoupon(JSONObject cart, String code) throws Exception {
        if (cart == null || cart.has("orderId")) {
            return Backend.status("0", "Your cart has expired, please try again");
        }
        JSONObject coupon = null;
        JSONArray coupons = backend.data.getJSONArray("payment_coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("code").equalsIgnoreCase(code)) {
                coupon = coupons.getJSONObject(i);
            }
        }
        double subtotal = amount(cart.getJSONArray("totals"), "Subtotal");
        String refused = null;
        if (coupon == null) {
            refused = "Invalid coupon code " + code;
        } else if (subtotal < coupon.getInt("min_order")) {
            refused = "Add items worth ₹" + Math.round(Math.ceil(coupon.getInt("min_order") - subtotal)) + " more to use " + coupon.getString("code");
        }
        if (refused != null) {
            return Backend.status("1", "").put("data", new JSONObject().put("totals", totals(cart))
                    .put("coupon", new JSONObject().put("status", "false").put("Message", refused)));
        }
        double discount = coupon.has("flat") ? coupon.getInt("flat")
                : Math.min(Math.round(subtotal * coupon.getInt("percent")) / 100.0, coupon.getInt("max_discount"));
        cart.put("coupon", coupon.getString("code")).put("discount", discount);
        return Backend.status("1", "").put("data", new JSONObject().put("totals", totals(cart))
                .put("coupon", new JSONObject().put("status", "true").put("Message", coupon.getString("code") + " applied")));
    }

    /** Keeps the method chosen for the cart, if the payment settings show it. */
    private JSONObject paymentMethod(JSONObject cart, String method) throws Exception {
        JSONArray flags = backend.data.getJSONObject("payment_methods").optJSONArray(method);
        JSONObject shown = backend.data.getJSONObject("ecash_checkout").getJSONObject("payment");
        boolean offered = false;
        for (int i = 0; flags != null && i < flags.length(); i++) {
            offered |= shown.optBoolean(flags.getString(i));
        }
        if (cart == null || cart.has("orderId")) {
            return Backend.status("0", "").put("data", Backend.status("0", "Your cart has expired, please try again"));
        }
        if (!offered) {
            return Backend.status("1", "").put("data", Backend.status("2", "This payment method is not available"));
        }
        cart.put("paymentMethod", method);
        return Backend.status("1", "").put("data", Backend.status("1", "Payment method saved"));
    }

    /** Places the cart's order, using the eCash sent (the balance must hold it); cash orders earn their eCash at once. */
    private JSONObject createOrder(JSONObject cart, JSONObject request) throws Exception {
        if (cart == null || cart.has("orderId") || !cart.has("paymentMethod")) {
            return Backend.status("1", "").put("data", Backend.status("0", "Your cart has expired, please try again"));
        }
        JSONArray orders = backend.list("orders");
        String orderId = String.valueOf(100001 + orders.length());
        String customerId = cart.getString("customerId");
        int ecash = request.optString("amount").isEmpty() ? 0 : (int) Double.parseDouble(request.getString("amount"));
        if (ecash > 0 && cart.has("coupon")) {
            return Backend.status("1", "").put("data", Backend.status("0",
                    backend.data.getJSONObject("app").getJSONObject("ecash_settings").getString("ecash_coupon_msg")));
        }
        if (ecash > 0 && !EcashCalls.spend(backend, customerId, orderId, ecash)) {
            return Backend.status("1", "").put("data", Backend.status("0", "You don't have enough eCash"));
        }
        double grandTotal = cart.getDouble("grandTotal") - cart.optDouble("discount", 0) - ecash;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Date now = new Date();
        boolean cash = cart.getString("paymentMethod").equals("cashondelivery");
        JSONObject order = new JSONObject().put("orderId", orderId).put("customerId", customerId)
                .put("shoppingCartId", cart.getString("shoppingCartId")).put("orderDate", format.format(now))
                .put("grandTotal", money(grandTotal)).put("ecashUsed", ecash).put("paymentMethod", cart.getString("paymentMethod"))
                .put("status", cash ? "pending" : "pending_payment").put("comment", request.optString("comment"))
                .put("deliveryTimeslot", cart.optString("timeSlot")).put("items", items(cart))
                .put("shippingAddress", address(cart.optString("addressId")));
        orders.put(order);
        cart.put("orderId", orderId);
        if (cash) {
            EcashCalls.earn(backend, customerId, orderId, (int) grandTotal);
        }
        String reach;
        if ("1".equals(cart.optString("orderType"))) {
            format.applyPattern("hh:mm a");
            reach = "Your meal will reach you by " + format.format(new Date(now.getTime() + backend.data.getInt("payment_delivery_minutes") * 60000L));
        } else {
            reach = "Your meal will reach you on " + cart.optString("deliveryDate") + " between " + cart.optString("timeSlot");
        }
        return Backend.status("1", "").put("data", Backend.status("1", "Order placed").put("orderNo", orderId).put("orderTime", reach));
    }

    private JSONArray items(JSONObject cart) throws Exception {
        JSONObject menu = backend.data.getJSONObject("shop_menus").optJSONObject(cart.optString("storeId"));
        JSONArray items = new JSONArray(cart.getJSONArray("items").toString());
        for (int i = 0; i < items.length(); i++) {
            JSONObject product = menu == null ? null : Backend.find(menu.getJSONArray("products"), "product_id", items.getJSONObject(i).getString("product_id"));
            items.getJSONObject(i).put("non_veg", product == null ? "" : product.getString("dishtype"));
        }
        return items;
    }

    private JSONObject address(String addressId) throws Exception {
        JSONObject address = Backend.find(backend.list("addresses"), "customer_address_id", addressId);
        return address != null ? new JSONObject(address.toString()) : new JSONObject().put("street", "").put("city", "");
    }

    /** An order not yet paid is cancelled, and the eCash it used is given back. */
    private JSONObject cancelOrder(JSONObject order, String customerId) throws Exception {
        if (order == null || !order.getString("customerId").equals(customerId) || !order.getString("status").startsWith("pending")) {
            return Backend.status("0", "This order can't be cancelled");
        }
        order.put("status", "canceled");
        if (order.getInt("ecashUsed") > 0) {
            long now = System.currentTimeMillis();
            backend.list("ecash").put(new JSONObject().put("customerId", customerId).put("type", "Credit")
                    .put("points", order.getInt("ecashUsed")).put("orderId", order.getString("orderId")).put("time", now)
                    .put("expires", now + backend.data.getInt("ecash_validity_days") * 24L * 60 * 60 * 1000));
        }
        return Backend.status("1", "Order cancelled");
    }

    /** Records a gateway's payment of an order awaiting it; the order then earns its eCash. */
    private JSONObject paid(JSONObject order, String provider, String paymentId, boolean received) throws Exception {
        if (order == null || !order.getString("status").equals("pending_payment") || !received) {
            return Backend.status("0", "Payment not received").put("data", Backend.status("0", "Payment not received"));
        }
        order.put("status", "confirmed").put("payment", new JSONObject().put("provider", provider).put("paymentId", paymentId));
        EcashCalls.earn(backend, order.getString("customerId"), order.getString("orderId"), (int) order.getDouble("grandTotal"));
        return Backend.status("1", "Payment received").put("data", Backend.status("1", "Payment received"));
    }

    /** paypal_auth, paypal_order (the approval page, whose return carries the payment id) and paypal_exec. */
    private JSONObject paypal(JSONObject request) throws Exception {
        JSONObject order = order(request.optString("orderId"));
        if (order == null || !order.getString("status").equals("pending_payment")) {
            return Backend.status("0", "This order can't be paid");
        }
        String paymentId = "PAYID-" + order.getString("orderId");
        switch (request.optString("opcode")) {
            case "paypal_order":
                return Backend.status("1", "").put("data", new JSONObject()
                        .put("approval_url", "https://www.paypal.example/checkoutnow?token=EC-" + order.getString("orderId")));
            case "paypal_exec":
                return paid(order, "paypal", paymentId, Backend.paid && paymentId.equals(request.optString("paymentId")));
            default:
                return Backend.status("1", "");
        }
    }

    private static String hash(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The Paytm checksum over the order's fields, if the amount is the order's. */
    private JSONObject paytmChecksum(JSONObject order, JSONObject request) throws Exception {
        if (!request.optString("TXN_AMOUNT").equals(order.getString("grandTotal"))) {
            return new JSONObject().put("payt_STATUS", "0").put("message", "The amount does not match the order");
        }
        return new JSONObject().put("payt_STATUS", "1").put("ORDER_ID", order.getString("orderId"))
                .put("CHECKSUMHASH", hash(order.getString("orderId") + "|" + order.getString("grandTotal")));
    }

    private JSONObject paytmVerify(JSONObject order, JSONObject request) throws Exception {
        boolean received = "TXN_SUCCESS".equals(request.optString("STATUS")) && order.getString("grandTotal").equals(request.optString("TXNAMOUNT"));
        return paid(order, "paytm", request.optString("TXNID"), received);
    }

    /** The debit request for the payment SDK: its body (Base64 of the parameters), end point and checksum. */
    private JSONObject phonePeChecksum(JSONObject request) throws Exception {
        if (!"checksum".equals(request.optString("opcode")) || request.optJSONObject("parameters") == null) {
            return null;
        }
        String body = Base64.getEncoder().encodeToString(request.getJSONObject("parameters").toString().getBytes(StandardCharsets.UTF_8));
        String endPoint = "/v3/" + request.optString("apiEndPoint");
        // The number after "###" is always 1 here, whereas PhonePe expects the index of the
        // merchant's own salt key, which need not be 1.
        return Backend.status("1", "").put("data", new JSONObject().put("apiEndPoint", endPoint).put("body", body)
                .put("checksum", hash(body + endPoint + backend.data.getString("payment_phonepe_salt")) + "###1"));
    }

    /** Amazon Pay's signed request, as the query text payload/key/iv; a charge's order waits for the status check. */
    private String amazonSign(JSONObject request) throws Exception {
        if (request.has("sellerOrderId")) {
            backend.state.put("payment_amazon_order", request.getString("sellerOrderId"));
        }
        String payload = Base64.getEncoder().encodeToString(new JSONObject(request.toString()).toString().getBytes(StandardCharsets.UTF_8));
        return "payload=" + URLEncoder.encode(payload, "UTF-8") + "&key=" + hash(payload).substring(0, 32)
                + "&iv=" + hash(payload).substring(32, 48);
    }

    /** The charge's signature holds; a charge status of SUCCESS pays the order it was made for. */
    private String amazonVerify(JSONObject request) throws Exception {
        boolean success = "SUCCESS".equals(request.optString("transactionStatus")) && request.has("transactionId");
        JSONObject order = order(backend.state.optString("payment_amazon_order"));
        if (success && order != null && order.getString("status").equals("pending_payment")) {
            paid(order, "amazonpay", request.getString("transactionId"), true);
        }
        return String.valueOf(success);
    }
}
