// Part of the stand-in backend (see Backend.java): each user's eCash entries, balance and expiry.
// Entries (state "ecash"): {customerId, type "Credit"|"Debit", points, orderId, time, expires (credits)}.
// A debit uses up the credits that expire first; what is left of a credit lapses on its expiry date.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EcashCalls implements Backend.Area {

    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Backend backend;

    EcashCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (!type.equals("ecash_transactions")) {
            return null;
        }
        JSONObject user = backend.user(request.optString("customerId"));
        if (user == null) {
            return Backend.status("0", "Unknown customer");
        }
        JSONObject data = summary(backend, user.getString("customerid"), System.currentTimeMillis());
        String code = user.optString("referral_code", "DRV" + user.getString("customerid"));
        JSONObject referral = backend.data.getJSONObject("ecash_referral");
        JSONObject checkout = backend.data.getJSONObject("ecash_checkout");
        data.put("status", "1")
                .put("ecash_faq", backend.data.getJSONArray("ecash_faq"))
                .put("refCode", code)
                .put("topMsg", referral.getString("topMsg"))
                .put("downMsg", referral.getString("downMsg"))
                .put("android", new JSONObject().put("other", referral.getString("share").replace("~", code)))
                .put("payment", checkout.getJSONObject("payment"))
                .put("offers", checkout.getJSONObject("offers"));
        return Backend.status("1", "").put("data", data);
    }

    /** Credits the eCash an order of this total earns by the app's ecash_settings; returns the points (0 if none). */
    public static int earn(Backend b, String customerId, String orderId, int orderTotal) throws Exception {
        JSONObject settings = b.data.getJSONObject("app").getJSONObject("ecash_settings");
        if (orderTotal < Integer.parseInt(settings.getString("min_order_amount_to_earn_ecash"))) {
            return 0;
        }
        int points = Integer.parseInt(settings.getString("ecash_value"));
        if (settings.getBoolean("is_percent")) {
            points = Math.min((int) Math.round(points * (double) orderTotal / 100),
                    Integer.parseInt(settings.getString("max_ecash_value")));
        }
        long now = System.currentTimeMillis();
        b.list("ecash").put(entry(customerId, "Credit", points, orderId, now)
                .put("expires", now + b.data.getInt("ecash_validity_days") * DAY));
        return points;
    }

    /** Debits eCash used on an order, if the balance holds it; returns whether it did. */
    public static boolean spend(Backend b, String customerId, String orderId, int points) throws Exception {
        long now = System.currentTimeMillis();
        if (points <= 0 || summary(b, customerId, now).getInt("walletAmt") < points) {
            return false;
        }
        b.list("ecash").put(entry(customerId, "Debit", points, orderId, now));
        return true;
    }

    private static JSONObject entry(String customerId, String type, int points, String orderId, long time) throws Exception {
        return new JSONObject().put("customerId", customerId).put("type", type).put("points", points)
                .put("orderId", orderId).put("time", time);
    }

    /** walletAmt, expiring_on and trans (newest first) of a customer at the time given. */
    static JSONObject summary(Backend b, String customerId, long now) throws Exception {
        JSONArray entries = b.list("ecash");
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            if (entries.getJSONObject(i).getString("customerId").equals(customerId)) {
                mine.add(entries.getJSONObject(i));
            }
        }
        mine.sort((x, y) -> Long.compare(x.optLong("time"), y.optLong("time")));
        List<long[]> lots = new ArrayList<>(); // {points left, expires}
        JSONArray trans = new JSONArray();
        for (JSONObject e : mine) {
            lapse(b, lots, e.getLong("time"), trans);
            if (e.getString("type").equals("Credit")) {
                lots.add(new long[]{e.getInt("points"), e.getLong("expires")});
                lots.sort((x, y) -> Long.compare(x[1], y[1]));
            } else {
                long due = e.getInt("points");
                for (long[] lot : lots) {
                    long used = Math.min(due, lot[0]);
                    lot[0] -= used;
                    due -= used;
                }
            }
            boolean credit = e.getString("type").equals("Credit");
            trans.put(row(b, e.getString("type"), (credit ? "+" : "-") + e.getInt("points"),
                    (credit ? "Earned on order #" : "Used on order #") + e.getString("orderId"), e.getLong("time")));
        }
        lapse(b, lots, now, trans);
        int balance = 0;
        JSONArray expiring = new JSONArray();
        SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        for (long[] lot : lots) {
            if (lot[0] > 0) {
                balance += lot[0];
                expiring.put(lot[0] + " eCash expiring on " + day.format(lot[1]));
            }
        }
        JSONArray newestFirst = new JSONArray();
        for (int i = trans.length() - 1; i >= 0; i--) {
            newestFirst.put(trans.get(i));
        }
        return new JSONObject().put("walletAmt", balance).put("expiring_on", expiring).put("trans", newestFirst);
    }

    /** Drops the lots that expired by the time given, writing a Debit row for what was left of each. */
    private static void lapse(Backend b, List<long[]> lots, long time, JSONArray trans) throws Exception {
        for (int i = 0; i < lots.size(); ) {
            long[] lot = lots.get(i);
            if (lot[1] > time) {
                i++;
                continue;
            }
            if (lot[0] > 0) {
                trans.put(row(b, "Debit", "-" + lot[0], "Expired", lot[1]));
            }
            lots.remove(i);
        }
    }

    private static JSONObject row(Backend b, String type, String points, String message, long time) throws Exception {
        return new JSONObject().put("type", type).put("refPoints", points).put("trans_msg", message)
                .put("dateTime", new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(time))
                .put("icon", b.data.getJSONObject("ecash_icons").getString(type));
    }
}
