// Part of the stand-in backend (see Backend.java): the subscription passes, their orders and the meal planner.
// Plans, products, slots and coupons come from the data file (pass_ keys); what the app writes is kept in state: "pass_orders" (each with
// its days and meals, coupon and payment) and "pass_refunds" (one per cancelled meal of a paid pass).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

class PassCalls implements Backend.Area {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy");

    private final Backend backend;

    PassCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (path.endsWith("generateChecksumPass.php") && order(request.optString("ORDER_ID")) != null) {
            return checksum(request);
        }
        if (path.endsWith("verifyChecksumPass.php") && order(request.optString("ORDERID")) != null) {
            return verifyPaytm(request);
        }
        if (path.endsWith("verifySignaturePass.php")) {
            return verifyAmazon(request);
        }
        switch (type) {
            case "pass_all_plans":
                return allPlans(request);
            case "pass_customer_hist":
                return history(request);
            case "plan_detail":
                return planDetail(request);
            case "plan_timeslots":
                return timeslots(request);
            case "pass_subscription":
                return subscribe(request);
            case "pass_all_products":
                return planner(request);
            case "pass_meal_cancel":
            case "pass_meal_cancel_undo":
            case "pass_meal_edit":
                return changeMeal(type, request);
            case "pass_list_refunds":
                return refunds(request);
            case "passCouponList":
                return couponList();
            case "pass_coupon":
                return coupon(request);
            case "pass_verify":
                return verify(request.optString("subscriptionOrderId"), request.optString("provider"), request.optString("payment_id"));
            case "ptm_upi_verify_pass":
                return verify(request.optString("orderId"), "upi", request.optString("orderId"));
            case "paypal_pass":
                return paypal(request);
            case "payment_settings":
                return backend.data.getJSONObject("pass_payment_settings");
            default:
                return null;
        }
    }

    // ---- plans and their prices

    private JSONObject plan(String planId) throws Exception {
        return Backend.find(backend.data.getJSONArray("pass_plans"), "plan_id", planId);
    }

    private static int weekendDays(JSONObject plan) throws Exception {
        return 2 * (plan.getInt("no_of_days") / 7);
    }

    /** Meals of the plan: every meal type on every day, weekends left out when they are off. */
    private static int meals(JSONObject plan, boolean weekendOn) throws Exception {
        int days = plan.getInt("no_of_days") - (weekendOn ? 0 : weekendDays(plan));
        return days * plan.getJSONArray("meal_types").length();
    }

    /** The plan's price before its offer: weekday meals at the weekday price, weekend meals at the weekend price. */
    private static long price(JSONObject plan, boolean weekendOn) throws Exception {
        int weekend = weekendDays(plan);
        long perType = (long) (plan.getInt("no_of_days") - weekend) * plan.getInt("weekday_price")
                + (weekendOn ? (long) weekend * plan.getInt("weekend_price") : 0);
        return perType * plan.getJSONArray("meal_types").length();
    }

    private static long offer(JSONObject plan, long price) throws Exception {
        return Math.round(price * (100 - plan.getInt("discount_percent")) / 100.0);
    }

    private JSONObject product(String productId) throws Exception {
        return Backend.find(backend.data.getJSONArray("pass_products"), "product_id", productId);
    }

    private JSONObject mealType(String mealTypeId) throws Exception {
        return Backend.find(backend.data.getJSONArray("pass_meal_types"), "meal_type_id", mealTypeId);
    }

    private JSONObject gridPlan(JSONObject plan, JSONObject running) throws Exception {
        boolean weekendOn = true;
        long price = price(plan, weekendOn);
        int meals = meals(plan, weekendOn);
        JSONObject tile = new JSONObject()
                .put("plan_id", plan.getString("plan_id"))
                .put("display_name", plan.getString("display_name"))
                .put("short_description", plan.getString("short_description"))
                .put("image_path", plan.getString("image_path"))
                .put("veg_nonveg", plan.getString("veg_nonveg"))
                .put("filter_name", plan.getString("plan_type"))
                .put("no_of_days", plan.getString("no_of_days"))
                .put("item_price", String.valueOf(Math.round((double) price / meals)))
                .put("item_discounted_price", plan.getInt("discount_percent") > 0
                        ? String.valueOf(Math.round((double) offer(plan, price) / meals)) : "0")
                .put("is_subscribed", running != null);
        if (running != null) {
            tile.put("order_id", running.getString("order_id"));
        }
        return tile;
    }

    private JSONObject allPlans(JSONObject request) throws Exception {
        String customerId = request.optString("customerId");
        JSONArray tabs = new JSONArray();
        JSONArray plans = backend.data.getJSONArray("pass_plans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject plan = plans.getJSONObject(i);
            JSONObject tab = Backend.find(tabs, "plan_type", plan.getString("tab"));
            if (tab == null) {
                tab = new JSONObject().put("plan_type", plan.getString("tab")).put("plans", new JSONArray());
                tabs.put(tab);
            }
            JSONObject running = null;
            for (JSONObject order : paidOrders(customerId)) {
                if (order.getString("plan_id").equals(plan.getString("plan_id")) && !"Finished".equals(cta(order))) {
                    running = order;
                }
            }
            tab.getJSONArray("plans").put(gridPlan(plan, running));
        }
        JSONArray myPlans = new JSONArray();
        for (JSONObject order : paidOrders(customerId)) {
            JSONObject plan = plan(order.getString("plan_id"));
            myPlans.put(new JSONObject().put("image", plan.getString("image_path")).put("type", plan.getString("plan_type"))
                    .put("name", plan.getString("display_name")).put("text", progressText(order))
                    .put("percent", String.valueOf(percent(order))).put("cta", cta(order))
                    .put("order_id", order.getString("order_id")).put("plan_id", plan.getString("plan_id")));
        }
        JSONObject content = backend.data.getJSONObject("pass_content");
        return Backend.status("1", "").put("data", tabs).put("current_index_id", 0)
                .put("banners", backend.data.getJSONArray("pass_banners")).put("my_plans", myPlans)
                .put("why_subscribe", content.getJSONArray("why_subscribe")).put("how_works", content.getJSONArray("how_works"))
                .put("tnc", content.getString("tnc")).put("faq", content.getJSONArray("faq"));
    }

    private JSONObject planDetail(JSONObject request) throws Exception {
        JSONObject plan = plan(request.optString("plan_id"));
        if (plan == null) {
            return Backend.status("0", "This plan is no longer offered");
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"plan_id", "image_path", "display_name", "description", "is_weekend_on", "no_of_days", "plan_type"}) {
            data.put(key, plan.getString(key));
        }
        for (boolean weekendOn : new boolean[]{true, false}) {
            String prefix = weekendOn ? "" : "weekend_off_";
            long price = price(plan, weekendOn);
            long offer = offer(plan, price);
            int meals = meals(plan, weekendOn);
            data.put(prefix + "price", String.valueOf(price))
                    .put(prefix + "item_price", String.valueOf(Math.round((double) price / meals)))
                    .put(prefix + "discounted_price", offer < price ? String.valueOf(offer) : "0")
                    .put(prefix + "item_discounted_price", String.valueOf(Math.round((double) offer / meals)))
                    .put(weekendOn ? "weekendon_no_meals" : "weekendoff_no_meals", meals);
        }
        JSONArray days = new JSONArray();
        JSONArray menu = plan.getJSONArray("menu");
        for (int d = 0; d < menu.length(); d++) {
            JSONArray day = new JSONArray();
            JSONArray types = plan.getJSONArray("meal_types");
            for (int t = 0; t < types.length(); t++) {
                day.put(new JSONObject().put("meal_type", mealType(types.getString(t)).getString("meal_type"))
                        .put("products", new JSONArray().put(product(menu.getJSONObject(d).getString(types.getString(t))))));
            }
            days.put(day);
        }
        data.put("meals", days);
        JSONObject content = backend.data.getJSONObject("pass_content");
        return Backend.status("1", "").put("data", data)
                .put("why_subscribe", content.getJSONArray("why_subscribe")).put("how_works", content.getJSONArray("how_works"))
                .put("tnc", content.getString("tnc")).put("faq", content.getJSONArray("faq"));
    }

    private JSONObject timeslots(JSONObject request) throws Exception {
        JSONObject plan = plan(request.optString("plan_id"));
        if (plan == null) {
            return Backend.status("0", "This plan is no longer offered");
        }
        JSONArray slots = new JSONArray();
        JSONArray types = plan.getJSONArray("meal_types");
        for (int t = 0; t < types.length(); t++) {
            slots.put(mealType(types.getString(t)));
        }
        JSONObject reply = Backend.status("1", "").put("data", slots).put("today", LocalDate.now().toString())
                .put("no_days", backend.data.getInt("pass_start_window_days"));
        JSONObject order = order(request.optString("order_id"));
        if (order != null && request.optBoolean("is_renew")) {
            LocalDate next = LocalDate.parse(order.getString("end_date")).plusDays(1);
            JSONArray defaults = new JSONArray();
            JSONArray delivery = order.getJSONArray("delivery");
            for (int i = 0; i < delivery.length(); i++) {
                JSONObject d = delivery.getJSONObject(i);
                defaults.put(new JSONObject().put("meal_type_id", d.getString("meal_type_id")).put("default_time_slot", d.getString("timeslot"))
                        .put("default_address_id", d.getString("address_id")).put("default_address_data", d.getString("display_address")));
            }
            boolean weekendOn = "1".equals(order.getString("is_weekend_on"));
            reply.put("next_start_date", (next.isAfter(LocalDate.now()) ? next : LocalDate.now()).toString())
                    .put("is_weekend_on", weekendOn ? 1 : 0).put("delivery_details", defaults)
                    .put("no_meals", String.valueOf(meals(plan, weekendOn)));
        }
        return reply;
    }

    // ---- orders

    private JSONObject order(String orderId) throws Exception {
        return Backend.find(backend.list("pass_orders"), "order_id", orderId);
    }

    private java.util.List<JSONObject> paidOrders(String customerId) throws Exception {
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray orders = backend.list("pass_orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("customer_id").equals(customerId) && order.getBoolean("paid")) {
                found.add(order);
            }
        }
        return found;
    }

    /** The user's saved address (kept by LocationCalls), shown as its lines, or null when the user has no such address. */
    private String address(String customerId, String addressId) throws Exception {
        JSONObject address = Backend.find(backend.list("addresses"), "customer_address_id", addressId);
        if (address == null || !address.optString("customerId").equals(customerId)) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"addressFlatno", "street", "area", "city"}) {
            if (!address.optString(key).isEmpty()) {
                text.append(text.length() > 0 ? ", " : "").append(address.getString(key));
            }
        }
        return text.toString();
    }

    private JSONObject subscribe(JSONObject request) throws Exception {
        if (backend.user(request.optString("customerId")) == null) {
            return Backend.status("0", "Please log in to buy a pass");
        }
        JSONObject plan = plan(request.optString("plan_id"));
        if (plan == null) {
            return Backend.status("0", "This plan is no longer offered");
        }
        LocalDate start;
        try {
            start = LocalDate.parse(request.optString("start_date"));
        } catch (Exception e) {
            return Backend.status("0", "Select a start date");
        }
        if (start.isBefore(LocalDate.now())) {
            return Backend.status("0", "The start date has passed");
        }
        boolean weekendOn = !"0".equals(request.optString("is_weekend_on"));
        JSONArray sent = request.optJSONArray("delivery_details");
        JSONArray delivery = new JSONArray();
        JSONArray types = plan.getJSONArray("meal_types");
        for (int t = 0; t < types.length(); t++) {
            JSONObject type = mealType(types.getString(t));
            JSONObject d = sent == null ? null : Backend.find(sent, "meal_type_id", type.getString("meal_type_id"));
            String shown = d == null ? null : address(request.getString("customerId"), d.optString("address_id"));
            if (shown == null) {
                return Backend.status("0", "Select " + type.getString("meal_type") + " delivery address");
            }
            if (!contains(type.getJSONArray("time_slot"), d.optString("timeslot"))) {
                return Backend.status("0", "Select " + type.getString("meal_type") + " time slot");
            }
            delivery.put(new JSONObject().put("meal_type_id", type.getString("meal_type_id")).put("address_id", d.getString("address_id"))
                    .put("timeslot", d.getString("timeslot")).put("display_address", shown));
        }
        JSONArray days = new JSONArray();
        JSONArray menu = plan.getJSONArray("menu");
        long subtotal = 0;
        for (int i = 0; i < plan.getInt("no_of_days"); i++) {
            LocalDate date = start.plusDays(i);
            boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
            if (weekend && !weekendOn) {
                continue;
            }
            JSONObject choice = menu.getJSONObject(menu.length() == 7 ? date.getDayOfWeek().getValue() - 1 : i % menu.length());
            JSONArray meals = new JSONArray();
            for (int t = 0; t < delivery.length(); t++) {
                JSONObject d = delivery.getJSONObject(t);
                int price = plan.getInt(weekend ? "weekend_price" : "weekday_price");
                subtotal += price;
                meals.put(new JSONObject().put("meal_type_id", d.getString("meal_type_id")).put("product_id", choice.getString(d.getString("meal_type_id")))
                        .put("status", "Active").put("price", price).put("timeslot", d.getString("timeslot"))
                        .put("address_id", d.getString("address_id")).put("address", d.getString("display_address")));
            }
            days.put(new JSONObject().put("day_id", String.valueOf(days.length() + 1)).put("date", date.toString()).put("meals", meals));
        }
        if (days.length() == 0) {
            return Backend.status("0", "No delivery days from this start date");
        }
        JSONArray orders = backend.list("pass_orders");
        JSONObject order = new JSONObject().put("order_id", String.valueOf(5001 + orders.length()))
                .put("customer_id", request.getString("customerId")).put("plan_id", plan.getString("plan_id"))
                .put("start_date", start.toString()).put("end_date", days.getJSONObject(days.length() - 1).getString("date"))
                .put("is_weekend_on", weekendOn ? "1" : "0").put("delivery", delivery).put("days", days)
                .put("amount", offer(plan, subtotal)).put("coupon", "").put("discount", 0L).put("paid", false);
        orders.put(order);
        return Backend.status("1", "").put("data", new JSONObject().put("order_id", order.getString("order_id"))
                .put("totals", totals(order)).put("plan_name", plan.getString("display_name")).put("no_days", plan.getString("no_of_days"))
                .put("veg_nonveg", plan.getString("veg_nonveg")).put("start_date", order.getString("start_date"))
                .put("end_date", order.getString("end_date")).put("time_slot", delivery.getJSONObject(0).getString("timeslot"))
                .put("is_weekend_on", order.getString("is_weekend_on")));
    }

    private static boolean contains(JSONArray list, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The order's price rows: the plan at its offer price, a coupon's discount, and what is to be paid. */
    private static JSONArray totals(JSONObject order) throws Exception {
        JSONArray rows = new JSONArray().put(row("Plan price", order.getLong("amount")));
        if (!order.getString("coupon").isEmpty()) {
            rows.put(row("Discount", order.getLong("discount")));
        }
        return rows.put(row("Grand Total", grandTotal(order)));
    }

    private static JSONObject row(String title, long amount) throws Exception {
        return new JSONObject().put("title", title).put("amount", String.valueOf(amount));
    }

    private static long grandTotal(JSONObject order) throws Exception {
        return order.getLong("amount") - order.getLong("discount");
    }

    // ---- coupons

    private JSONObject couponList() throws Exception {
        JSONArray shown = new JSONArray();
        JSONArray coupons = backend.data.getJSONArray("pass_coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject c = coupons.getJSONObject(i);
            if (!LocalDate.parse(c.getString("expiration_date")).isBefore(LocalDate.now())) {
                shown.put(new JSONObject().put("code", c.getString("code")).put("offer", c.getString("offer"))
                        .put("tnc", c.getString("tnc")).put("expiration_date", c.getString("expiration_date")));
            }
        }
        return shown.length() > 0 ? Backend.status("1", "").put("data", shown) : Backend.status("0", "No offers right now");
    }

    private JSONObject coupon(JSONObject request) throws Exception {
        JSONObject order = order(request.optString("subscriptionOrderId"));
        if (order == null || order.getBoolean("paid") || !order.getString("customer_id").equals(request.optString("customerId"))) {
            return Backend.status("0", "This pass order can't take a coupon");
        }
        if ("cancel".equals(request.optString("opcode"))) {
            order.put("coupon", "").put("discount", 0L);
            return Backend.status("1", "Coupon removed").put("data", new JSONObject().put("totals", totals(order)));
        }
        JSONObject c = null;
        JSONArray coupons = backend.data.getJSONArray("pass_coupons");
        for (int i = 0; i < coupons.length(); i++) {
            if (coupons.getJSONObject(i).getString("code").equalsIgnoreCase(request.optString("code").trim())) {
                c = coupons.getJSONObject(i);
            }
        }
        if (c == null) {
            return Backend.status("0", "Invalid coupon code");
        }
        if (LocalDate.parse(c.getString("expiration_date")).isBefore(LocalDate.now())) {
            return Backend.status("0", "This coupon has expired");
        }
        long amount = order.getLong("amount");
        if (amount < c.getLong("min_amount")) {
            return Backend.status("0", "This coupon needs a pass of ₹" + c.getLong("min_amount") + " or more");
        }
        if (c.has("plan_ids") && !contains(c.getJSONArray("plan_ids"), order.getString("plan_id"))) {
            return Backend.status("0", "This coupon is not valid on this plan");
        }
        long discount = c.has("flat") ? c.getLong("flat") : Math.min(Math.round(amount * c.getInt("percent") / 100.0), c.getLong("max_discount"));
        order.put("coupon", c.getString("code")).put("discount", Math.min(discount, amount));
        return Backend.status("1", "Coupon applied").put("data", new JSONObject().put("totals", totals(order)));
    }

    // ---- payment pages (unpaid unless a test sets Backend.paid; Paytm answers with its own stand-in's result)

    private JSONObject verify(String orderId, String provider, String paymentId) throws Exception {
        JSONObject order = order(orderId);
        if (order == null) {
            return Backend.status("0", "Unknown pass order");
        }
        // In this stub a payment counts as received only when Backend.paid is set or the order is
        // already marked paid, and no payment provider is asked, so the provider and payment id
        // from the request are stored unchecked.
        if (!Backend.paid && !order.getBoolean("paid")) {
            return Backend.status("0", "Payment not received").put("data", new JSONObject().put("status", "0"));
        }
        pay(order, provider, paymentId);
        return Backend.status("1", "Payment received").put("data", new JSONObject().put("status", "1"));
    }

    private static void pay(JSONObject order, String provider, String paymentId) throws Exception {
        if (!order.getBoolean("paid")) {
            order.put("paid", true).put("payment", new JSONObject().put("provider", provider).put("payment_id", paymentId));
        }
    }

    private JSONObject paypal(JSONObject request) throws Exception {
        JSONObject order = order(request.optString("orderId"));
        if (order == null || order.getBoolean("paid")) {
            return Backend.status("0", "This pass order can't be paid");
        }
        if ("paypal_order_pass".equals(request.optString("opcode"))) {
            if (Backend.paid) {
                pay(order, "paypal", "PAYID-" + order.getString("order_id"));
            }
            // This approval URL is built here from the order id on an example domain, whereas
            // PayPal's Orders API returns the approval link in its create-order response.
            return Backend.status("1", "").put("data", new JSONObject()
                    .put("approval_url", "https://www.paypal.example/checkoutnow?token=EC-" + order.getString("order_id")));
        }
        return Backend.status("1", "");
    }

    private JSONObject checksum(JSONObject request) throws Exception {
        JSONObject order = order(request.getString("ORDER_ID"));
        if (Double.parseDouble(request.optString("TXN_AMOUNT", "0")) != grandTotal(order)) {
            return new JSONObject().put("payt_STATUS", "0").put("message", "The amount does not match the order");
        }
        // CHECKSUMHASH here is the hex of Java's String.hashCode over the order id and grand
        // total, which nothing later checks, unlike Paytm's checksum utility, which signs the
        // transaction parameters with the merchant key.
        return new JSONObject().put("payt_STATUS", "1").put("ORDER_ID", order.getString("order_id"))
                .put("CHECKSUMHASH", Integer.toHexString((order.getString("order_id") + "|" + grandTotal(order)).hashCode()));
    }

    private JSONObject verifyPaytm(JSONObject request) throws Exception {
        JSONObject order = order(request.getString("ORDERID"));
        if ("TXN_SUCCESS".equals(request.optString("STATUS"))
                && Double.parseDouble(request.optString("TXNAMOUNT", "0")) == grandTotal(order)) {
            pay(order, "paytm", request.optString("TXNID"));
            return Backend.status("1", "Payment received");
        }
        return Backend.status("0", "Payment not received");
    }

    /** Amazon Pay's result for the order PaymentCalls signed the charge of (state "payment_amazon_order"), as "true" or "false". */
    private String verifyAmazon(JSONObject request) throws Exception {
        JSONObject order = order(backend.state.optString("payment_amazon_order"));
        // The payment counts as made on transactionStatus SUCCESS and a transactionId alone, with
        // no check of the response signature that Amazon Pay attaches to its payment results.
        boolean paid = order != null && "SUCCESS".equals(request.optString("transactionStatus")) && request.has("transactionId");
        if (paid) {
            pay(order, "amazonpay", request.getString("transactionId"));
        }
        return String.valueOf(paid);
    }

    // ---- the user's passes and the meal planner

    private static String cta(JSONObject order) throws Exception {
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(order.getString("start_date")))) {
            return "Upcoming";
        }
        return today.isAfter(LocalDate.parse(order.getString("end_date"))) ? "Finished" : "Active";
    }

    private static int[] mealCounts(JSONObject order) throws Exception {
        int total = 0, done = 0;
        JSONArray days = order.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            int meals = days.getJSONObject(i).getJSONArray("meals").length();
            total += meals;
            if (LocalDate.parse(days.getJSONObject(i).getString("date")).isBefore(LocalDate.now())) {
                done += meals;
            }
        }
        return new int[]{done, total};
    }

    private static int percent(JSONObject order) throws Exception {
        int[] counts = mealCounts(order);
        return counts[0] * 100 / counts[1];
    }

    private static String progressText(JSONObject order) throws Exception {
        switch (cta(order)) {
            case "Upcoming":
                return "Starts on " + LocalDate.parse(order.getString("start_date")).format(SHOWN);
            case "Finished":
                return "Ended on " + LocalDate.parse(order.getString("end_date")).format(SHOWN);
            default:
                int[] counts = mealCounts(order);
                return (counts[1] - counts[0]) + " of " + counts[1] + " meals left";
        }
    }

    private JSONObject history(JSONObject request) throws Exception {
        JSONArray tabs = new JSONArray();
        JSONArray plans = backend.data.getJSONArray("pass_plans");
        for (int i = 0; i < plans.length(); i++) {
            if (Backend.find(tabs, "plan_type", plans.getJSONObject(i).getString("tab")) == null) {
                tabs.put(new JSONObject().put("plan_type", plans.getJSONObject(i).getString("tab")).put("plans", new JSONArray()));
            }
        }
        for (JSONObject order : paidOrders(request.optString("customerId"))) {
            JSONObject plan = plan(order.getString("plan_id"));
            long left = LocalDate.now().until(LocalDate.parse(order.getString("end_date")), java.time.temporal.ChronoUnit.DAYS);
            Backend.find(tabs, "plan_type", plan.getString("tab")).getJSONArray("plans").put(new JSONObject()
                    .put("image_path", plan.getString("image_path")).put("filter_name", plan.getString("plan_type"))
                    .put("display_name", plan.getString("display_name")).put("text", progressText(order))
                    .put("percent", String.valueOf(percent(order))).put("cta", cta(order))
                    .put("is_renew", left <= 2 ? "1" : "0").put("order_id", order.getString("order_id"))
                    .put("plan_id", plan.getString("plan_id")));
        }
        return Backend.status("1", "").put("data", tabs);
    }

    private boolean editable(JSONObject day) throws Exception {
        return LocalDate.parse(day.getString("date")).isAfter(LocalDate.now());
    }

    private JSONObject planner(JSONObject request) throws Exception {
        JSONObject order = order(request.optString("sub_id"));
        if (order == null) {
            return Backend.status("0", "No such pass");
        }
        JSONObject plan = plan(order.getString("plan_id"));
        JSONArray days = new JSONArray();
        JSONArray orderDays = order.getJSONArray("days");
        String current = orderDays.getJSONObject(0).getString("date");
        for (int i = 0; i < orderDays.length(); i++) {
            JSONObject day = orderDays.getJSONObject(i);
            boolean past = LocalDate.parse(day.getString("date")).isBefore(LocalDate.now());
            if (day.getString("date").equals(LocalDate.now().toString())) {
                current = day.getString("date");
            }
            JSONArray meals = new JSONArray();
            for (int m = 0; m < day.getJSONArray("meals").length(); m++) {
                JSONObject meal = day.getJSONArray("meals").getJSONObject(m);
                String status = past && "Active".equals(meal.getString("status")) ? "delivered" : meal.getString("status");
                meals.put(new JSONObject().put("meal_type", mealType(meal.getString("meal_type_id")).getString("meal_type"))
                        .put("status", status).put("is_edit", editable(day) ? "1" : "0").put("products", choices(plan, meal)));
            }
            days.put(new JSONObject().put("date", day.getString("date")).put("day_id", day.getString("day_id")).put("meals", meals));
        }
        return Backend.status("1", "").put("data", new JSONObject().put("plan_id", plan.getString("plan_id"))
                .put("plan_name", plan.getString("display_name")).put("cutoff_message", backend.data.getString("pass_cutoff_message"))
                .put("current_date", current).put("days", days));
    }

    /** The products a meal may be, its own first (user_choice 1): those of its meal type, veg only on a veg plan. */
    private JSONArray choices(JSONObject plan, JSONObject meal) throws Exception {
        JSONArray choices = new JSONArray();
        JSONArray products = backend.data.getJSONArray("pass_products");
        String slot = meal.getString("timeslot");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            boolean chosen = p.getString("product_id").equals(meal.getString("product_id"));
            if (p.getString("meal_type_id").equals(meal.getString("meal_type_id"))
                    && (chosen || !"1".equals(plan.getString("veg_nonveg")) || !p.getBoolean("non_veg"))) {
                choices.put(new JSONObject(p.toString()).put("user_choice", chosen ? "1" : "0").put("user_timeslot", slot)
                        .put("user_address", meal.getString("address")).put("user_address_id", meal.getString("address_id"))
                        .put("user_deliverytime", slot.substring(slot.lastIndexOf('-') + 1).trim()));
            }
        }
        return choices;
    }

    private JSONObject changeMeal(String type, JSONObject request) throws Exception {
        JSONObject order = order(request.optString("subscription_order_id"));
        if (order == null || !order.getString("customer_id").equals(request.optString("customerId"))) {
            return Backend.status("0", "No such pass");
        }
        JSONObject day = Backend.find(order.getJSONArray("days"), "day_id", request.optString("day_id"));
        JSONObject meal = null;
        for (int m = 0; day != null && m < day.getJSONArray("meals").length(); m++) {
            JSONObject candidate = day.getJSONArray("meals").getJSONObject(m);
            if (mealType(candidate.getString("meal_type_id")).getString("meal_type").equalsIgnoreCase(request.optString("meal_category"))) {
                meal = candidate;
            }
        }
        if (meal == null) {
            return Backend.status("0", "No such meal");
        }
        if (!editable(day)) {
            return Backend.status("0", backend.data.getString("pass_cutoff_message"));
        }
        String mealName = request.optString("meal_category");
        String date = LocalDate.parse(day.getString("date")).format(SHOWN);
        JSONObject plan = plan(order.getString("plan_id"));
        if (type.equals("pass_meal_cancel_undo")) {
            if (!"cancelled".equals(meal.getString("status"))) {
                return Backend.status("0", "This meal is not cancelled");
            }
            meal.put("status", "Active");
            JSONArray refunds = backend.list("pass_refunds");
            for (int i = refunds.length() - 1; i >= 0; i--) {
                JSONObject r = refunds.getJSONObject(i);
                if (r.getString("subscription_id").equals(order.getString("order_id")) && r.getString("day_id").equals(day.getString("day_id"))
                        && r.getString("meal_type_id").equals(meal.getString("meal_type_id"))) {
                    refunds.remove(i);
                }
            }
            return Backend.status("1", "Your " + mealName + " on " + date + " is back");
        }
        if (!"Active".equals(meal.getString("status"))) {
            return Backend.status("0", "This meal can't be changed");
        }
        if (type.equals("pass_meal_cancel")) {
            meal.put("status", "cancelled");
            if (order.getBoolean("paid")) {
                backend.list("pass_refunds").put(new JSONObject().put("subscription_id", order.getString("order_id"))
                        .put("day_id", day.getString("day_id")).put("meal_type_id", meal.getString("meal_type_id"))
                        .put("customer_id", order.getString("customer_id")).put("plan_name", plan.getString("display_name"))
                        .put("product_name", product(meal.getString("product_id")).getString("product_name"))
                        .put("cancel_date", LocalDate.now().format(SHOWN)).put("refund_amount", refundFor(order, meal))
                        .put("status", "Pending_for_refund").put("refund_id", "").put("refund_date", ""));
            }
            return Backend.status("1", "Your " + mealName + " on " + date + " is cancelled");
        }
        if (request.has("product_id")) {
            if (!contains(ids(choices(plan, meal)), request.getString("product_id"))) {
                return Backend.status("0", "This meal can't be chosen");
            }
            meal.put("product_id", request.getString("product_id"));
        }
        if (request.has("time_slot")) {
            if (!contains(mealType(meal.getString("meal_type_id")).getJSONArray("time_slot"), request.getString("time_slot"))) {
                return Backend.status("0", "Select a time slot");
            }
            meal.put("timeslot", request.getString("time_slot"));
        }
        if (request.has("address_id") && !request.getString("address_id").equals(meal.getString("address_id"))) {
            String shown = address(order.getString("customer_id"), request.getString("address_id"));
            if (shown == null) {
                return Backend.status("0", "Select a saved address");
            }
            meal.put("address_id", request.getString("address_id")).put("address", shown);
        }
        return Backend.status("1", "Your " + mealName + " on " + date + " is updated");
    }

    private static JSONArray ids(JSONArray products) throws Exception {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            ids.put(products.getJSONObject(i).getString("product_id"));
        }
        return ids;
    }

    /** A cancelled meal gives back its share of what was paid: its price, less its part of the plan offer and coupon. */
    private static String refundFor(JSONObject order, JSONObject meal) throws Exception {
        long full = 0;
        JSONArray days = order.getJSONArray("days");
        for (int i = 0; i < days.length(); i++) {
            JSONArray meals = days.getJSONObject(i).getJSONArray("meals");
            for (int m = 0; m < meals.length(); m++) {
                full += meals.getJSONObject(m).getLong("price");
            }
        }
        return String.format(java.util.Locale.US, "%.2f", (double) grandTotal(order) * meal.getLong("price") / full);
    }

    private JSONObject refunds(JSONObject request) throws Exception {
        JSONArray mine = new JSONArray();
        JSONArray refunds = backend.list("pass_refunds");
        for (int i = 0; i < refunds.length(); i++) {
            if (refunds.getJSONObject(i).getString("customer_id").equals(request.optString("customerId"))) {
                mine.put(refunds.getJSONObject(i));
            }
        }
        return mine.length() > 0 ? Backend.status("1", "").put("data", mine) : Backend.status("0", "You don't have any refunds!");
    }
}
