// Part of the stand-in backend (see Backend.java): the menu, product, search and cart calls.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class ShopCalls implements Backend.Area {

    private final Backend backend;

    ShopCalls(Backend backend) {
        this.backend = backend;
    }

    @Override
    public Object answer(String path, String type, JSONObject request) throws Exception {
        switch (type) {
            case "catList":
                return categoryTypes(menu(request.optString("sid")));
            case "menu_type":
                return categoriesOf(menu(request.optString("sid")), request.has("name") ? request.optString("name") : null);
            case "catProductList":
                return productsOf(menu(request.optString("sid")), request.optString("cid"));
            case "search_screen":
                return Backend.status("1", "").put("data", new JSONObject().put("search",
                        new JSONObject().put("text", menu(request.optString("sid")).getJSONArray("hot_searches"))));
            case "search":
                return search(menu(request.optString("storeId")), request.optString("text"));
            case "getCrossSellProduct":
                return crossSell(menu(request.optString("storeId")), request.optJSONArray("product"));
            case "getProductOutofStock":
                return stock(menu(request.optString("storeId")), request.optJSONArray("product"));
            case "timeSlot":
                return new JSONObject().put("time_slots", timeSlots(menu(request.optString("storeId"))));
            case "dotin_checkout":
                return "create".equals(request.optString("opcode")) ? createCart(request) : null;
            default:
                return null;
        }
    }

    /** The menu of a store; an unknown store has an empty one. */
    private JSONObject menu(String store) throws Exception {
        JSONObject menu = backend.data.getJSONObject("shop_menus").optJSONObject(store);
        return menu != null ? menu : new JSONObject("{\"banners\":[],\"types\":[],\"categories\":[],\"products\":[],\"cross_sell\":[],\"hot_searches\":[]}");
    }

    /** Banners and category types; each type's page lists its categories two to a row. */
    private JSONObject categoryTypes(JSONObject menu) throws Exception {
        JSONArray types = new JSONArray();
        for (int i = 0; i < menu.getJSONArray("types").length(); i++) {
            JSONObject type = menu.getJSONArray("types").getJSONObject(i);
            JSONArray ids = type.getJSONArray("categories");
            JSONArray rows = new JSONArray();
            for (int j = 0; j < ids.length(); j++) {
                if (j % 2 == 0) {
                    rows.put(new JSONObject().put("categories", new JSONArray()));
                }
                JSONObject category = Backend.find(menu.getJSONArray("categories"), "catid", ids.getString(j));
                rows.getJSONObject(j / 2).getJSONArray("categories")
                        .put(new JSONObject().put("image", category.getString("image")).put("cateID", category.getString("catid")));
            }
            types.put(new JSONObject().put("name", type.getString("name")).put("values", rows));
        }
        return Backend.status("1", "").put("data", new JSONObject().put("banners", menu.getJSONArray("banners")).put("category", types));
    }

    /** The categories of one menu type; a request that names no type gets those of every type. */
    private JSONObject categoriesOf(JSONObject menu, String typeName) throws Exception {
        JSONArray types = menu.getJSONArray("types");
        if (typeName != null) {
            JSONObject type = Backend.find(types, "name", typeName);
            if (type == null) {
                return Backend.status("0", "No such menu: " + typeName);
            }
            types = new JSONArray().put(type);
        }
        JSONArray categories = new JSONArray();
        for (int t = 0; t < types.length(); t++) {
            JSONArray ids = types.getJSONObject(t).getJSONArray("categories");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject category = Backend.find(menu.getJSONArray("categories"), "catid", ids.getString(i));
                categories.put(new JSONObject().put("catid", category.getString("catid"))
                        .put("catName", category.getString("catName")).put("catDesc", category.getString("catDesc")));
            }
        }
        return Backend.status("1", "").put("data", categories);
    }

    /** The products of a category, one group a subcategory. */
    private JSONObject productsOf(JSONObject menu, String catId) throws Exception {
        JSONObject category = Backend.find(menu.getJSONArray("categories"), "catid", catId);
        if (category == null) {
            return Backend.status("0", "No such category: " + catId);
        }
        JSONArray groups = new JSONArray();
        JSONArray subcats = category.getJSONArray("subcats");
        for (int i = 0; i < subcats.length(); i++) {
            JSONObject subcat = subcats.getJSONObject(i);
            JSONArray products = new JSONArray();
            for (int j = 0; j < menu.getJSONArray("products").length(); j++) {
                JSONObject product = menu.getJSONArray("products").getJSONObject(j);
                if (product.getString("subcatid").equals(subcat.getString("id"))) {
                    products.put(product(product, catId));
                }
            }
            groups.put(new JSONObject().put("id", subcat.getString("id")).put("name", subcat.getString("name")).put("data", products));
        }
        return Backend.status("1", "").put("data", groups);
    }

    private static JSONObject product(JSONObject product, String catId) throws Exception {
        return new JSONObject(product.toString()).put("catid", catId);
    }

    private String categoryOf(JSONObject menu, String subcatId) throws Exception {
        for (int i = 0; i < menu.getJSONArray("categories").length(); i++) {
            JSONObject category = menu.getJSONArray("categories").getJSONObject(i);
            if (Backend.find(category.getJSONArray("subcats"), "id", subcatId) != null) {
                return category.getString("catid");
            }
        }
        return "";
    }

    /** Products whose name, description or tag holds the text, ignoring case. */
    private JSONObject search(JSONObject menu, String text) throws Exception {
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        JSONArray found = new JSONArray();
        for (int i = 0; i < menu.getJSONArray("products").length(); i++) {
            JSONObject product = menu.getJSONArray("products").getJSONObject(i);
            String words = (product.getString("name") + " " + product.getString("description") + " " + product.getString("tag"))
                    .toLowerCase(Locale.ROOT);
            if (!wanted.isEmpty() && words.contains(wanted)) {
                found.put(product(product, categoryOf(menu, product.getString("subcatid"))));
            }
        }
        return Backend.status("1", "").put("productList", found);
    }

    /** Products linked to those in the cart, not already in it, at the link's price. */
    private JSONObject crossSell(JSONObject menu, JSONArray inCart) throws Exception {
        JSONArray offers = new JSONArray();
        JSONArray links = menu.getJSONArray("cross_sell");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            boolean linked = false;
            for (int j = 0; j < link.getJSONArray("for").length(); j++) {
                linked |= has(inCart, link.getJSONArray("for").getString(j));
            }
            JSONObject product = Backend.find(menu.getJSONArray("products"), "product_id", link.getString("product_id"));
            if (linked && !has(inCart, link.getString("product_id")) && Integer.parseInt(product.getString("qty")) > 0) {
                offers.put(new JSONObject().put("product_id", product.getString("product_id")).put("name", product.getString("name"))
                        .put("price", product.getString("price")).put("finalPrice", link.getString("finalPrice"))
                        .put("image", product.getString("image")).put("dishtype", product.getString("dishtype")));
            }
        }
        return Backend.status("1", "").put("data", offers);
    }

    private static boolean has(JSONArray ids, String id) throws Exception {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (ids.getString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject stock(JSONObject menu, JSONArray ids) throws Exception {
        JSONArray inventory = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject product = Backend.find(menu.getJSONArray("products"), "product_id", ids.getString(i));
            inventory.put(new JSONObject().put("product_id", ids.getString(i))
                    .put("qty", product == null ? 0 : Integer.parseInt(product.getString("qty"))));
        }
        return Backend.status("1", "").put("product_inventory", inventory);
    }

    /** Today's date and time at the stores (IST), and from which slot on today can still be delivered. */
    private JSONObject timeSlots(JSONObject menu) throws Exception {
        JSONObject slots = menu.getJSONObject("time_slots");
        TimeZone india = TimeZone.getTimeZone("Asia/Kolkata");
        Calendar now = Calendar.getInstance(india);
        SimpleDateFormat date = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        date.setTimeZone(india);
        time.setTimeZone(india);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return new JSONObject()
                .put("deliver_now", slots.getBoolean("deliver_now"))
                .put("date", date.format(now.getTime()))
                .put("time", time.format(now.getTime()))
                .put("meal_slots", slots.getJSONArray("meal_slots"))
                .put("meal_slots_index_key", firstSlotFrom(slots.getJSONArray("meal_slots"), minute + slots.getInt("meal_buffer")))
                .put("cake_slots", slots.getJSONArray("cake_slots"))
                .put("cake_slots_index_key", firstSlotFrom(slots.getJSONArray("cake_slots"), minute + slots.getInt("cake_buffer")));
    }

    /** The index of the first slot ("HH:mm - HH:mm") that starts at or after the minute of the day given. */
    static int firstSlotFrom(JSONArray slots, int minute) throws Exception {
        int i = 0;
        while (i < slots.length()) {
            String[] start = slots.getString(i).split(" ")[0].split(":");
            if (Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]) >= minute) {
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Keeps the cart in backend.list("carts"): shoppingCartId, customerId, storeId, deliveryDate, timeSlot, orderType,
     * addressId, items [{product_id, product_name, qty, price}] (ints, catalogue or cross-sell price), totals [{title,
     * amount}] and grandTotal. Refuses a cart with an unknown customer, no items, or more of an item than is in stock.
     */
    private JSONObject createCart(JSONObject request) throws Exception {
        if (backend.user(request.optString("customerId")) == null) {
            return Backend.status("0", "Please log in again");
        }
        JSONObject menu = menu(request.optString("storeId"));
        JSONArray rows = request.getJSONObject("product").getJSONArray("order_list");
        if (rows.length() == 0) {
            return cartReply(Backend.status("0", "Your cart is empty"));
        }
        JSONArray items = new JSONArray();
        int subtotal = 0;
        int count = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject product = Backend.find(menu.getJSONArray("products"), "product_id", row.getString("product_id"));
            int qty = Integer.parseInt(row.getString("qty"));
            if (product == null || qty > Integer.parseInt(product.getString("qty"))) {
                return cartReply(Backend.status("0", row.optString("product_name") + " is sold out"));
            }
            int price = Integer.parseInt(product.getString("price"));
            if ("1".equals(row.optString("is_cross_sell"))) {
                JSONObject link = Backend.find(menu.getJSONArray("cross_sell"), "product_id", product.getString("product_id"));
                price = Integer.parseInt(link.getString("finalPrice"));
            }
            items.put(new JSONObject().put("product_id", product.getString("product_id")).put("product_name", product.getString("name"))
                    .put("qty", qty).put("price", price));
            subtotal += qty * price;
            count += qty;
        }
        JSONObject charges = backend.data.getJSONObject("shop_charges");
        int shipping = subtotal >= charges.getInt("free_shipping_above") ? 0 : charges.getInt("shipping");
        int packaging = count * charges.getInt("packaging_per_item");
        double tax = Math.round((subtotal + packaging) * charges.getDouble("tax_percent")) / 100.0;
        double grandTotal = subtotal + shipping + packaging + tax;
        JSONArray totals = new JSONArray()
                .put(total("Subtotal", subtotal))
                .put(total("Shipping Charges", shipping))
                .put(total("Packaging Charges", packaging))
                .put(total(charges.getString("tax_title"), tax))
                .put(total("Grand Total", grandTotal));
        JSONArray carts = backend.list("carts");
        String cartId = String.valueOf(5001 + carts.length());
        carts.put(new JSONObject().put("shoppingCartId", cartId).put("customerId", request.getString("customerId"))
                .put("storeId", request.optString("storeId")).put("deliveryDate", request.optString("deliveryDate"))
                .put("timeSlot", request.optString("timeSlot")).put("orderType", request.optString("orderType"))
                .put("addressId", request.optString("addressId")).put("items", items).put("totals", totals)
                .put("grandTotal", grandTotal));
        return cartReply(Backend.status("1", "Cart created")
                .put("shoppingCartId", cartId)
                .put("isPaidShipping", shipping > 0 ? "1" : "0")
                .put("shippingMsg", shipping > 0 ? charges.getString("shipping_msg") : "")
                .put("taxTitle", charges.getString("tax_title"))
                .put("addressId", request.optString("addressId"))
                .put("customerSet", true)
                .put("customerAddressStatus", true)
                .put("totals", totals));
    }

    private static JSONObject cartReply(JSONObject data) throws Exception {
        return Backend.status("1", data.getString("message")).put("data", data);
    }

    private static JSONObject total(String title, double amount) throws Exception {
        return new JSONObject().put("title", title).put("amount", String.format(Locale.ROOT, "%.2f", amount));
    }
}
