// Part of the stand-in backend (see Backend.java): the addresses of each user. The store lookup by location is StartCalls'.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

class LocationCalls implements Backend.Area {

    /** The fields of an address that the app sends and that are kept as sent. */
    private static final String[] FIELDS = {"firstname", "lastname", "telephone", "addressType", "addressCompany",
            "addressFlatno", "street", "area", "postcode"};

    private final Backend backend;

    LocationCalls(Backend backend) throws Exception {
        this.backend = backend;
        JSONArray seeded = backend.data.getJSONArray("location_addresses");
        for (int i = 0; i < seeded.length(); i++) {
            backend.list("addresses").put(new JSONObject(seeded.getJSONObject(i).toString()));
        }
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        if (!type.equals("dotin_customerAddress")) {
            return null;
        }
        String customerId = request.optString("customerId");
        switch (request.optString("opcode")) {
            case "listAddress":
                JSONArray list = new JSONArray();
                JSONArray addresses = backend.list("addresses");
                for (int i = 0; i < addresses.length(); i++) {
                    if (addresses.getJSONObject(i).getString("customerId").equals(customerId)) {
                        list.put(addresses.getJSONObject(i));
                    }
                }
                return Backend.status("1", "").put("data", list);
            case "createAddress":
                return save(request, null);
            case "updateAddress":
                JSONObject address = address(customerId, request.optString("addressId"));
                return address == null ? Backend.status("0", "No such address") : save(request, address);
            default:
                return null;
        }
    }

    private JSONObject address(String customerId, String addressId) throws Exception {
        JSONArray addresses = backend.list("addresses");
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject address = addresses.getJSONObject(i);
            if (address.getString("customerId").equals(customerId) && address.getString("customer_address_id").equals(addressId)) {
                return address;
            }
        }
        return null;
    }

    /**
     * Saves a new address (address null) or an existing one. The store is the one serving the coordinates sent, or,
     * without coordinates, the store of the city sent under "store"; an address that comes without coordinates into
     * one of the store's areas is placed at that area's centre.
     */
    private JSONObject save(JSONObject request, JSONObject address) throws Exception {
        if (backend.user(request.optString("customerId")) == null) {
            return Backend.status("0", "Please log in again");
        }
        JSONObject store = null;
        JSONObject centre = null;
        boolean located = request.has("latitude") && request.has("longitude");
        if (located) {
            JSONObject lookup = new StartCalls(backend).storeFor(new JSONObject().put("lat", request.getString("latitude"))
                    .put("long", request.getString("longitude")).put("area", request.optString("area")));
            if (!lookup.getString("status").equals("1")) {
                return lookup;
            }
            store = lookup.getJSONArray("data").getJSONObject(0);
        } else {
            JSONArray stores = backend.stores();
            for (int i = 0; i < stores.length() && store == null; i++) {
                if (stores.getJSONObject(i).getString("city").equalsIgnoreCase(request.optString("store"))) {
                    store = new JSONObject().put("store", stores.getJSONObject(i).getString("store"))
                            .put("city", stores.getJSONObject(i).getString("city"))
                            .put("regionId", stores.getJSONObject(i).getString("region_id"))
                            .put("region_name", stores.getJSONObject(i).getString("region_name"));
                    JSONArray areas = stores.getJSONObject(i).getJSONArray("areas");
                    for (int j = 0; j < areas.length(); j++) {
                        if (areas.getJSONObject(j).getString("area").equalsIgnoreCase(request.optString("area"))) {
                            centre = new JSONObject().put("latitude", String.valueOf(areas.getJSONObject(j).getDouble("lat")))
                                    .put("longitude", String.valueOf(areas.getJSONObject(j).getDouble("lng")));
                        }
                    }
                }
            }
            if (store == null) {
                return Backend.status("0", "We do not deliver to " + request.optString("store", "this city") + " yet");
            }
        }
        boolean created = address == null;
        if (created) {
            JSONArray addresses = backend.list("addresses");
            int id = 500;
            for (int i = 0; i < addresses.length(); i++) {
                id = Math.max(id, Integer.parseInt(addresses.getJSONObject(i).getString("customer_address_id")));
            }
            address = new JSONObject().put("customer_address_id", String.valueOf(id + 1))
                    .put("customerId", request.getString("customerId"));
            addresses.put(address);
        }
        if (located) {
            address.put("latitude", request.getString("latitude")).put("longitude", request.getString("longitude"));
        } else if (centre != null && (created || !request.optString("area").equalsIgnoreCase(address.optString("area")))) {
            address.put("latitude", centre.getString("latitude")).put("longitude", centre.getString("longitude"));
        }
        for (String field : FIELDS) {
            address.put(field, request.optString(field));
        }
        address.put("store_id", store.getString("store")).put("city", store.getString("city"))
                .put("region_id", store.getString("regionId")).put("region", store.getString("region_name"))
                .put("countryName", backend.data.getString("address_country"));
        String message = created ? "Address added" : "Address updated";
        JSONObject saved = new JSONObject(address.toString()).put("country", address.getString("countryName"));
        return Backend.status("1", message).put("data", new JSONObject().put("message", message).put("address_data", saved));
    }
}
