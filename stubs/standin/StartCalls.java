// Part of the stand-in backend (see Backend.java): the calls of the app's start, i.e. the app settings and version check,
// the store that serves a location, and the cities served.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartCalls implements Backend.Area {

    /** The app settings served by check_version.php: backend.json's "app", read anew at each start; a test may change them. */
    public static JSONObject app;

    private final Backend backend;

    StartCalls(Backend backend) throws Exception {
        this.backend = backend;
        app = backend.data.getJSONObject("app");
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (path.endsWith("check_version.php")) {
            return new JSONArray().put(app);
        }
        switch (type) {
            case "location":
                return storeFor(request);
            case "store":
                JSONArray cities = new JSONArray();
                JSONArray stores = backend.stores();
                for (int i = 0; i < stores.length(); i++) {
                    JSONArray areas = new JSONArray();
                    JSONArray served = stores.getJSONObject(i).getJSONArray("areas");
                    for (int j = 0; j < served.length(); j++) {
                        areas.put(served.getJSONObject(j).getString("area"));
                    }
                    cities.put(new JSONObject().put("cityName", stores.getJSONObject(i).getString("city")).put("storeArea",
                            new JSONArray().put(new JSONObject().put("storeId", stores.getJSONObject(i).getString("store")).put("area", areas))));
                }
                return Backend.status("1", "").put("city", cities);
            default:
                return null;
        }
    }

    /** The store whose served area lies nearest to the location sent, within that area's radius. */
    JSONObject storeFor(JSONObject request) throws Exception {
        double lat = Double.parseDouble(request.getString("lat"));
        double lng = Double.parseDouble(request.getString("long"));
        JSONObject found = null;
        double nearest = Double.MAX_VALUE;
        JSONArray stores = backend.stores();
        for (int i = 0; i < stores.length(); i++) {
            JSONObject store = stores.getJSONObject(i);
            JSONArray areas = store.getJSONArray("areas");
            for (int j = 0; j < areas.length(); j++) {
                JSONObject area = areas.getJSONObject(j);
                double km = distanceKm(lat, lng, area.getDouble("lat"), area.getDouble("lng"));
                if (km <= area.getDouble("radius_km") && km < nearest) {
                    nearest = km;
                    found = new JSONObject()
                            .put("store", store.getString("store"))
                            .put("store_code", store.getString("store_code"))
                            .put("city", store.getString("city"))
                            .put("regionId", store.getString("region_id"))
                            .put("region_name", store.getString("region_name"))
                            .put("area", area.getString("area"))
                            .put("displayArea", area.getString("area") + ", " + store.getString("city"));
                }
            }
        }
        if (found == null) {
            return Backend.status("0", "We do not deliver to " + request.optString("area", "this location") + " yet");
        }
        return Backend.status("1", "")
                .put("is_pass_subscriber", passSubscriber(request.optString("customerId")))
                .put("show_pass_popup", app.getJSONObject("ecash_settings").optString("show_pass_popup"))
                .put("data", new JSONArray().put(found));
    }

    /** Whether the customer holds a paid pass that has not ended (the pass orders are kept by PassCalls). */
    private boolean passSubscriber(String customerId) throws Exception {
        JSONArray orders = backend.list("pass_orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("customer_id").equals(customerId) && order.getBoolean("paid")
                    && !java.time.LocalDate.parse(order.getString("end_date")).isBefore(java.time.LocalDate.now())) {
                return true;
            }
        }
        return false;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
