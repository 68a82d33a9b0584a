// Part of the stand-in backend (see Backend.java): the calls of the app's start, i.e. the app settings and version check,
// the store that serves a location, and the cities served.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class StartCalls implements Backend.Area {

    private final Backend backend;

    StartCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (path.endsWith("check_version.php")) {
            return new JSONArray().put(backend.data.getJSONObject("app"));
        }
        switch (type) {
            case "location":
                return storeFor(request);
            case "store":
                JSONArray cities = new JSONArray();
                JSONArray stores = backend.stores();
                for (int i = 0; i < stores.length(); i++) {
                    cities.put(new JSONObject().put("cityName", stores.getJSONObject(i).getString("city")));
                }
                return Backend.status("1", "").put("city", cities);
            default:
                return null;
        }
    }

    /** The store whose served area lies nearest to the location sent, within that area's radius. */
    private JSONObject storeFor(JSONObject request) throws Exception {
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
                .put("is_pass_subscriber", false)
                .put("show_pass_popup", backend.data.getJSONObject("app").getJSONObject("ecash_settings").optString("show_pass_popup"))
                .put("data", new JSONArray().put(found));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
