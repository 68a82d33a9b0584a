/*
 * Static helpers that hold the app's shared client-side state and common actions: they read and
 * write user, store, location and eCash data in SharedPreferences and PowerPreference,
 * reverse-geocode coordinates into address text, show loaders, dialogs and error screens, route
 * deep links and send the subscribe analytics event. eCash data flows one way: saveEcashData
 * stores the server JSON as text, getEcashdata parses it back, and getUsableEcashVal,
 * getEcashTotalVal and getMinAmtToEarnECash read their numbers from it. saveEcashMessages fills
 * the static message templates, and the get…Msg methods replace each "~" with an amount. The
 * mutable static fields, loaderDialog among them, are process-wide and shared by every caller.
 * Login checks go through getUserInfo and isUserLogin, which read the PowerPreference "userInfo"
 * object.
 */
package com.dravivo.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.dravivo.Activities.ErrorActivity;
import com.dravivo.Activities.R;
import com.dravivo.base.AppController;
import com.dravivo.checkout.activities.CartActivity;
import com.dravivo.eatnow.fragments.FragmentCategoryTabs;
import com.dravivo.models.BaseVO;
import com.dravivo.network.InitRequest;
import com.dravivo.profile.activities.ReferEarn;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.models.UserStoreModel;
import com.dravivo.register.models.UserStoreVO;
import com.dravivo.subscription.activities.SubscriptionPlanDetail;
import com.moe.pushlibrary.PayloadBuilder;
import com.preference.PowerPreference;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless except for its public static fields, which callers and saveEcashMessages overwrite at
 * runtime. Every member is static, so the class is never instantiated here.
 */
public class Utils {

    public static final String authKey = "YOUR_AUTH_KEY";
    public static final String appID = "DraviVo";
    /**
     * Used both as the name of its own preferences file and as the key inside it, so the device ID
     * is stored apart from the login data file.
     */
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    public static final String PLATFORM = "android";
    /**
     * Positions in the two-element array returned by getScreenSize: width first, then height.
     */
    private static final int WIDTH_INDEX = 0;
    private static final int HEIGHT_INDEX = 1;
    public static String appVersionPref = "AppVersion";
    public static String appVKey = "app_version";
    /**
     * Name of the main preferences file. saveStringToPref, saveBooleanToPref, all
     * getStringFromPref overloads and the getLoginStatus-style readers use it, so every key
     * constant below lives in this one file.
     */
    public static final String preferenceFileKey = "User_Login_Data";
    public static String isPrimeKey = "user_isprime";
    public static String primevalidityKey = "validity_msg";
    public static String primePlanId = "primePlanID";
    public static String primeStatusKey = "prime_status";
    public static String primeDaysKey = "user_prime_days";

    public static String appVersion = "appVersion";
    /**
     * Request codes passed to startActivityForResult. Each must stay distinct from the others so
     * onActivityResult can tell the launched screens apart.
     */
    public static int loginCode = 1100;
    public static int addAddressCode = 1101;
    public static int termsCid = 15;
    public static int privacyCid = 6;
    public static int refundCid = 16;
    public static int aboutUsCid = 22;
    public static String userIDKey = "user_id";
    public static String firstNameKey = "user_firstname";
    public static String lastNameKey = "user_lastname";
    public static String phoneKey = "user_phone";
    public static String emailKey = "user_email";
    public static String storeIdKey = "storeId";
    public static String shoopingCartIDkey = "shoppingCartID";
    public static String displayAreaKeyForStatic = "displayAreaStatic";
    public static String storeCodeKey = "store_code";
    public static String displayAreaKey = "displayArea";
    public static String dateKey = "selected_date";
    public static String slotKey = "selected_timeslot";
    public static String cityKey = "city";
    public static String areaKey = "area";
    public static String regionIDKey = "region_id";
    public static String regionNameKey = "region_name";
    /**
     * Default request code that the two-argument callErrorActivity uses when it starts
     * ErrorActivity.
     */
    public static int errorActivityCode = 1107;
    public static int createCartErrorCode = 1108;
    public static int eCashErrorCode = 1109;
    public static int homeErrorCode = 1110;
    public static int schedulerErrorCode = 1113;
    public static int subCouponCode = 1116;
    public static int orderCouponCode = 1117;
    public static int passErrorCode = 1114;
    public static int allPlanErrorCode = 1115;
    public static String addressTypeKey = "address_type";
    public static int SubLoginCode = 1112;
    /**
     * Both fields are written only by saveEcashMessages, from "show_pass_popup" and
     * "show_pass_is_new". They keep these defaults until a response with those keys arrives.
     */
    public static String subPopUpUrl = "";
    public static boolean showPassNew = false;

    public static String addressIdKey = "address_id";
    public static String KEY_LATITUDE = "latitude";
    public static String KEY_LONGITUDE = "longitude";
    public static String KEY_IS_ADDRESS_SAVED_FOR_CHECKOUT = "is_address_saved_for_checkout";
    public static String finalCartKey = "final_cart";
    public static String cartTotalsKey = "cartTotals";
    public static String vegOnly = "showVegOnly";
    /**
     * Single dialog shared by showLoader and showLoaderNew. Only one loader is shown at a time,
     * and either dismiss method closes whichever style is up.
     */
    static android.app.Dialog loaderDialog;
    /**
     * Message templates that saveEcashMessages overwrites from server JSON. In these templates "~"
     * marks where the get…Msg methods put an amount.
     */
    public static String eCashEarnMsg = "";
    public static String minECashMsg = "Min. cart value to earn eCash is ";
    public static String minCartToUseMsg = "";
    public static String eCashCouponMsg = "";
    public static String eCashTandC = "";
    /**
     * This default already holds "~", so getECashThankuMsg gives usable text even before any
     * server message is saved.
     */
    public static String eCashThankuMsg = "You'll earn ~ eCash once the order gets deliver";
    public static String cutOffMsg = "";
    public static String errorMsg = "Something wrong happend, Please try again";

    /**
     * Writes to its own "AppVersion" preferences file rather than the main login data file.
     * commit() writes synchronously before returning.
     */
    public static void setAppVersion(String strAppVersion, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(appVersionPref, Context.MODE_PRIVATE).edit();
        editor.putString(appVKey, strAppVersion);
        editor.commit();
    }

    /**
     * Scales rupees to paise and rounds to the nearest integer, which absorbs float error. For
     * example, 49.99f * 100 is about 4998.9999, which rounds to 4999.
     */
    public static int amountInPaise(float price) {
        return Math.round(100.0f * price);
    }

    /**
     * Reads back the JSON text written by saveEcashData. If nothing is stored or the text is not
     * valid JSON, the constructor throws and null is returned. Every eCash calculation below
     * treats null as "no eCash".
     */
    public static JSONObject getEcashdata(Context context) {
        SharedPreferences preferance = context.getSharedPreferences("eCash", Context.MODE_PRIVATE);
        String data = preferance.getString("eCash_data", "");
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A logged-in user has their stored profile copied onto the Freshchat user before
     * conversations open. Anyone else only sees a toast, and no chat opens.
     */
    public static void startChat(Context context) {
        if (isUserLogin()) {
            FreshchatUser mfFreshchatUser = Freshchat.getInstance(context).getUser();
            UserInfo mobj_UserInfo = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
            String mstr_username = mobj_UserInfo.getFirstName();
            String mstr_lastname = mobj_UserInfo.getLastName();
            String mstr_useremail = mobj_UserInfo.getEmail();
            String mstr_userphone = mobj_UserInfo.getMobileNumber();
            mfFreshchatUser.setFirstName(mstr_username);
            mfFreshchatUser.setLastName(mstr_lastname);
            mfFreshchatUser.setEmail(mstr_useremail);
            // The stored mobile number is sent with a fixed country code, not one read from the
            // profile.
            mfFreshchatUser.setPhone("+91", mstr_userphone);
            Freshchat.getInstance(context).setUser(mfFreshchatUser);
            List<String> tags = new ArrayList<>();
            tags.add("dravivo_chat");
            // Opens only the conversations tagged "dravivo_chat", with "DraviVo" as the title of
            // the filtered view.
            Freshchat.showConversations(context, new ConversationOptions().filterByTags(tags, "DraviVo"));
            return;
        }
        Toast.makeText(context, "Please Login First!", Toast.LENGTH_LONG).show();
    }

    /**
     * Does nothing unless AppController holds a plan bean. With a bean, the same nine plan
     * attributes go to Firebase, the Facebook logger and MoEngage under the event name
     * "Subscribe". Any exception is printed and swallowed, so a tracking failure never reaches the
     * caller.
     */
    public static void hitSubscribeEvent() {
        try {
            AppController.getInstance();
            PlanBeanForMoengage mobj_bean = AppController.getPlanBeanForMoengage();
            if (mobj_bean != null) {
                Bundle params2 = new Bundle();
                params2.putString("VALUE", mobj_bean.getAmount());
                params2.putString("CURRENCY", mobj_bean.getCurrency());
                params2.putString("plan_name", mobj_bean.getPlan_name());
                params2.putString("no_days", mobj_bean.getNo_days());
                params2.putString("start_date", mobj_bean.getStart_date());
                params2.putString("end_date", mobj_bean.getEnd_date());
                params2.putString("weekend", mobj_bean.getWeekend());
                params2.putString("time_slot", mobj_bean.getTime_slot());
                params2.putString("plan_type", mobj_bean.getPlan_type());
                AppController.getInstance();
                AppController.mFirebaseAnalytics.logEvent("Subscribe", params2);
                AppController.getInstance().getFacebookEventLogger().logEvent("Subscribe", params2);
                // MoEngage has its own try, so a failure there cannot undo the Firebase and
                // Facebook events already logged above.
                try {
                    AppController.getInstance().getMOEHelper().trackEvent("Subscribe", new PayloadBuilder().putAttrString("VALUE", mobj_bean.getAmount()).putAttrString("CURRENCY", mobj_bean.getCurrency()).putAttrString("plan_name", mobj_bean.getPlan_name()).putAttrString("no_days", mobj_bean.getNo_days()).putAttrString("start_date", mobj_bean.getStart_date()).putAttrString("end_date", mobj_bean.getEnd_date()).putAttrString("weekend", mobj_bean.getWeekend()).putAttrString("time_slot", mobj_bean.getTime_slot()).putAttrString("plan_type", mobj_bean.getPlan_type()).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Stores the whole eCash config as one string; getEcashdata parses it back. jobjSendob must
     * not be null, because toString() is called on it.
     */
    public static void saveEcashData(JSONObject jobjSendob, Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("eCash", Context.MODE_PRIVATE).edit();
        editor.putString("eCash_data", jobjSendob.toString());
        editor.commit();
    }

    /**
     * Sends an "order_status" POST built from the saved store ID and the logged-in customer's ID.
     * The response or error goes straight to the caller's Volley listeners.
     */
    public static void getOrderStatus(Activity activity, String str_orderid, Response.Listener listener, Response.ErrorListener errorListener) {
        try {
            JSONObject mjobjSend_back = new JSONObject();
            // The blocking loader opens before the request and is not dismissed here, so the
            // listeners passed in are left to call dismissLoader.
            showLoader(activity);
            mjobjSend_back.put("type", "order_status");
            mjobjSend_back.put("storeId", "" + getStringFromPref(activity, storeIdKey));
            mjobjSend_back.put("platform", "android");
            mjobjSend_back.put("customerId", "" + getUserInfo().getCustomerId());
            mjobjSend_back.put("orderId", str_orderid);
            mjobjSend_back.put("appid", appID);
            new InitRequest().getJsonObject(activity, "https://api.foodapp.example/mobileapi/v6.3/routerpost.php", mjobjSend_back, listener, errorListener);
        } catch (Exception exception) {
        }
    }

    /**
     * Replaces every "~" in the current thank-you template with the cash amount. Unlike the other
     * get…Msg methods, it does not check whether the template is empty or lacks "~".
     */
    public static String getECashThankuMsg(int cash) {
        return eCashThankuMsg.replace("~", "" + cash);
    }

    /**
     * Uses PackageManager lookup as an existence test: a found package returns true, and
     * NameNotFoundException means the app is not installed.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Updates each static message only when its key is present, so missing keys keep earlier
     * values. Keys are read in the order shown, so if one getString or getBoolean throws, the
     * fields above it are already updated and the rest are skipped.
     */
    public static void saveEcashMessages(JSONObject jobj) {
        try {
            if (jobj.has("ecash_earn_msg")) {
                eCashEarnMsg = jobj.getString("ecash_earn_msg");
            }
            if (jobj.has("min_cart_msg")) {
                minECashMsg = jobj.getString("min_cart_msg");
            }
            if (jobj.has("min_cart_amount_touse")) {
                minCartToUseMsg = jobj.getString("min_cart_amount_touse");
            }
            if (jobj.has("ecash_coupon_msg")) {
                eCashCouponMsg = jobj.getString("ecash_coupon_msg");
            }
            if (jobj.has("t_n_c")) {
                eCashTandC = jobj.getString("t_n_c");
            }
            if (jobj.has("ecash_thankyou_msg")) {
                eCashThankuMsg = jobj.getString("ecash_thankyou_msg");
            }
            if (jobj.has("show_pass_popup")) {
                subPopUpUrl = jobj.getString("show_pass_popup");
            }
            if (jobj.has("show_pass_is_new")) {
                showPassNew = jobj.getBoolean("show_pass_is_new");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable dialog whose only exit is the OK button, so the user must tap it to
     * close the message.
     */
    public static void ProductAlertDialog(String message, Context mContext) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.create();
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds "sublocality, city, state, pin, country" from the first geocoder result, skipping any
     * part that is null, empty or the literal text "null". On any exception, including an empty
     * result list from get(0), it prints the stack trace and returns "".
     */
    public static String getCompleteAddressString(Context ctx, double LATITUDE, double LONGITUDE) {
        String addressTotal = "";
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        try {
            // Asks for at most one result. Geocoder may block on a network lookup, so this suits a
            // background thread.
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                String address = returnedAddress.getSubLocality();
                String city = returnedAddress.getLocality();
                String state = returnedAddress.getAdminArea();
                String pin = returnedAddress.getPostalCode();
                String country = returnedAddress.getCountryName();
                if (!(address == null || address.equalsIgnoreCase("null") || address.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(address);
                }
                if (!(city == null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(city);
                }
                if (!(state == null || state.equalsIgnoreCase("null") || state.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(state);
                }
                if (!(pin == null || pin.equalsIgnoreCase("null") || pin.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(pin);
                }
                if (!(country == null || country.equalsIgnoreCase("null") || country.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(country);
                }
                // If the sublocality was skipped, the text starts with ", city…". The comma is
                // removed here and trim() drops the leading space left behind.
                if (strReturnedAddress.toString().startsWith(",")) {
                    strReturnedAddress.deleteCharAt(0);
                }
                addressTotal = strReturnedAddress.toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressTotal;
    }

    /**
     * Same as getCompleteAddressString but starts at the city, so the text reads "city, state,
     * pin, country". It also returns "" on failure.
     */
    public static String getCompleteAddressStringWithoutArea(Context ctx, double LATITUDE, double LONGITUDE) {
        String addressTotal = "";
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                String city = returnedAddress.getLocality();
                String state = returnedAddress.getAdminArea();
                String pin = returnedAddress.getPostalCode();
                String country = returnedAddress.getCountryName();
                if (!(city == null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(city);
                }
                if (!(state == null || state.equalsIgnoreCase("null") || state.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(state);
                }
                if (!(pin == null || pin.equalsIgnoreCase("null") || pin.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(pin);
                }
                if (!(country == null || country.equalsIgnoreCase("null") || country.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(country);
                }
                if (strReturnedAddress.toString().startsWith(",")) {
                    strReturnedAddress.deleteCharAt(0);
                }
                addressTotal = strReturnedAddress.toString().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressTotal;
    }

    /**
     * Returns {formatted address, raw postal code}. Both entries stay null if geocoding fails or
     * throws.
     */
    public static String[] getStreetAndPostalCode(Context ctx, double LATITUDE, double LONGITUDE) {
        String[] strArray = new String[2];
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");
                String address = returnedAddress.getSubLocality();
                String city = returnedAddress.getLocality();
                String state = returnedAddress.getAdminArea();
                String pin = returnedAddress.getPostalCode();
                String country = returnedAddress.getCountryName();
                if (!(address == null || address.equalsIgnoreCase("null") || address.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(address);
                }
                if (!(city == null || city.equalsIgnoreCase("null") || city.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(city);
                }
                if (!(state == null || state.equalsIgnoreCase("null") || state.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(state);
                }
                if (!(pin == null || pin.equalsIgnoreCase("null") || pin.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(pin);
                }
                if (!(country == null || country.equalsIgnoreCase("null") || country.equalsIgnoreCase(""))) {
                    strReturnedAddress.append(", ").append(country);
                }
                if (strReturnedAddress.toString().startsWith(",")) {
                    strArray[0] = strReturnedAddress.deleteCharAt(0).toString().trim();
                } else {
                    strArray[0] = strReturnedAddress.toString().trim();
                }
                // The raw postal code is stored, so this entry can be null or "null" even when the
                // address text left it out.
                strArray[1] = pin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strArray;
    }

    /**
     * Returns the raw sublocality and locality without filtering, so either entry may be null.
     * Both are null on failure.
     */
    public static String[] getAreaAndCity(Context ctx, double LATITUDE, double LONGITUDE) {
        String[] strArray = new String[2];
        Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                String address = returnedAddress.getSubLocality();
                String city = returnedAddress.getLocality();
                strArray[0] = address;
                strArray[1] = city;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strArray;
    }

    /**
     * Shows the Glide-animated loader, which can be cancelled. If a loader is already showing, it
     * returns without replacing it. The loader is closed with dismissLoaderNew or dismissLoader.
     */
    public static void showLoaderNew(Activity activity) {
        if (loaderDialog == null || !loaderDialog.isShowing()) {
            loaderDialog = new android.app.Dialog(activity);
            loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Android requires window features to be requested before setContentView, so this call
            // must stay above it.
            loaderDialog.requestWindowFeature(1);
            loaderDialog.setContentView(R.layout.custom_loading_layout_new);
            // Glide binds the drawable to the dialog's ImageView and plays it if it is animated.
            // Its request lifecycle follows the activity passed in.
            Glide.with(activity).load(Integer.valueOf(R.drawable.common_loader)).into((ImageView) loaderDialog.findViewById(R.id.loader));
            loaderDialog.show();
        }
    }

    /**
     * Safe to call repeatedly: it acts only when the shared dialog exists and is showing.
     */
    public static void dismissLoaderNew() {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
    }

    public static int fetchColor(Context ctx, int colorId) {
        return ContextCompat.getColor(ctx, colorId);
    }

    /**
     * Converts using the screen's physical horizontal dpi over the 160 dpi baseline, not the
     * logical density. For example, 10 dp at 320 xdpi gives 10 × 2 = 20 px.
     */
    public static int dpToPx(int dp, Context ctx) {
        return Math.round(((float) dp) * (ctx.getResources().getDisplayMetrics().xdpi / 160.0f));
    }

    /**
     * Opens the cart with the current cart items as a JSON array string in the "finalCart" extra.
     */
    public static void startCartScreen(Context context) {
        Intent cartIntent = new Intent(context, CartActivity.class);
        cartIntent.putExtra("finalCart", getFinalCartArray().toString());
        // When already in the cart, finishes that instance before starting a new one, so the cart
        // reopens with fresh data instead of stacking.
        if (context instanceof CartActivity) {
            ((CartActivity) context).finish();
        }
        context.startActivity(cartIntent);
    }

    /**
     * Hides the soft keyboard tied to the view's window. The view must be attached to a window for
     * its token to be valid.
     */
    public static void dimissKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String getRedemptionMsg() {
        return minCartToUseMsg;
    }

    /**
     * Looks up the eCash a cart may use from the "redemption_limit" ranges in the stored config.
     * The first range whose inclusive min/max holds cartValue supplies its "value". For example,
     * with ranges 100–499 → 20 and 500–999 → 50, a 600 cart gives 50 and a 50 cart gives 0.
     * Missing config, no ranges, no match or any parse error all give 0.
     */
    public static int getUsableEcashVal(float cartValue, Context context) {
        int result = 0;
        if (context == null) {
            return 0;
        }
        JSONObject ecashdata = getEcashdata(context);
        if (ecashdata == null) {
            return 0;
        }
        try {
            JSONArray jarr = ecashdata.getJSONArray("redemption_limit");
            if (jarr == null || jarr.length() <= 0) {
                return 0;
            }
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jsonObject = jarr.getJSONObject(i);
                // Ranges are tested in array order, so if ranges overlap the earlier entry wins.
                if (cartValue >= Float.parseFloat(jsonObject.getString("range_min")) && cartValue <= Float.parseFloat(jsonObject.getString("range_max"))) {
                    return Integer.parseInt(jsonObject.getString("value"));
                }
                // Cart value below the lowest range: nothing usable
                if (i == 0 && cartValue < Float.parseFloat(jsonObject.getString("range_min"))) {
                    return 0;
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Computes the eCash earned on an order. It returns 0 when no config is stored or the minimum
     * key is missing, and -1 when the cart is below "min_order_amount_to_earn_ecash". Callers can
     * therefore tell "below minimum" apart from "no eCash".
     */
    public static int getEcashTotalVal(Context context, float cartValue) {
        if (context == null) {
            return 0;
        }
        JSONObject ecashdata = getEcashdata(context);
        if (ecashdata == null) {
            return 0;
        }
        int finalhold = 0;
        try {
            if (ecashdata.has("min_order_amount_to_earn_ecash")) {
                if (cartValue >= Float.parseFloat(ecashdata.getString("min_order_amount_to_earn_ecash"))) {
                    if (ecashdata.has("is_percent") && ecashdata.getBoolean("is_percent")) {
                        // Percent mode: ecash_value is a percentage of the cart, rounded, then
                        // capped by max_ecash_value. For example, 10% of 450 is 45, and with a cap
                        // of 30 the result is 30.
                        finalhold = (int) Math.round((Double.parseDouble(ecashdata.getString("ecash_value")) * ((double) cartValue)) / 100.0d);
                        if (finalhold > Integer.parseInt(ecashdata.getString("max_ecash_value"))) {
                            finalhold = Integer.parseInt(ecashdata.getString("max_ecash_value"));
                        }
                    } else {
                        // Flat mode: a fixed amount whenever the minimum is met, whatever the cart
                        // size.
                        finalhold = Integer.parseInt(ecashdata.getString("ecash_value"));
                    }
                    return finalhold;
                }
                // Cart value below the minimum needed to earn eCash
                return -1;
            }
        } catch (Exception e) {
        }
        return finalhold;
    }

    /**
     * The minimum is parsed as an integer, so a decimal value such as "199.5" makes parseInt throw
     * and the method returns 0.
     */
    public static int getMinAmtToEarnECash(Context context) {
        if (context == null) {
            return 0;
        }
        JSONObject ecashdata = getEcashdata(context);
        if (ecashdata == null) {
            return 0;
        }
        try {
            if (ecashdata.has("min_order_amount_to_earn_ecash")) {
                return Integer.parseInt(ecashdata.getString("min_order_amount_to_earn_ecash"));
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns "" unless the template holds "~". The built-in default has no "~", so this stays
     * empty until saveEcashMessages stores a server template containing one.
     */
    public static String getMinCartMsg(Context context) {
        if (minECashMsg.isEmpty() || minECashMsg.indexOf("~") <= -1) {
            return "";
        }
        return minECashMsg.replace("~", "" + getMinAmtToEarnECash(context));
    }

    /**
     * Follows the same rule as getMinCartMsg: the earn message appears only once a template with
     * "~" has been saved.
     */
    public static String geteCashEarnMsg(int cash) {
        if (eCashEarnMsg.isEmpty() || eCashEarnMsg.indexOf("~") <= -1) {
            return "";
        }
        return eCashEarnMsg.replace("~", "" + cash);
    }

    /**
     * Copies the cart map's values into a JSON array in index order and drops the keys. An empty
     * cart gives an empty array.
     */
    static JSONArray getFinalCartArray() {
        JSONArray mjarr_finalcart = new JSONArray();
        ArrayMap<String, JSONObject> cartProductsMap = UserCartInfo.getInstance().getCartProductsMap();
        for (int j = 0; j < cartProductsMap.size(); j++) {
            mjarr_finalcart.put(cartProductsMap.valueAt(j));
        }
        return mjarr_finalcart;
    }

    /**
     * Each store in the list writes the same preference keys, so after the loop the last store's
     * values remain. An empty list writes nothing to the preferences. The cast requires baseVO to
     * be a UserStoreVO.
     */
    public static void parseAndSaveUserLocation(BaseVO baseVO) {
        UserStoreVO userStoreVO = (UserStoreVO) baseVO;
        for (UserStoreModel model : userStoreVO.getUserStore()) {
            saveStringToPref(AppController.getAppContext(), storeIdKey, model.getStore());
            saveStringToPref(AppController.getAppContext(), storeCodeKey, model.getStore_code());
            saveStringToPref(AppController.getAppContext(), displayAreaKey, model.getDisplayArea());
            saveStringToPref(AppController.getAppContext(), cityKey, model.getCity());
            saveStringToPref(AppController.getAppContext(), areaKey, model.getArea());
            saveStringToPref(AppController.getAppContext(), regionIDKey, model.getRegionId());
            saveStringToPref(AppController.getAppContext(), regionNameKey, model.getRegion_name());
        }
        // The full list goes under "userStore" in PowerPreference.
        PowerPreference.getDefaultFile().set("userStore", userStoreVO.getUserStore());
    }

    /**
     * Same writes as parseAndSaveUserLocation for one chosen store, plus address type and address
     * ID.
     */
    public static void parseAndSaveUserLocationWhileSelectingAddress(UserStoreModel model) {
        saveStringToPref(AppController.getAppContext(), storeIdKey, model.getStore());
        saveStringToPref(AppController.getAppContext(), storeCodeKey, model.getStore_code());
        saveStringToPref(AppController.getAppContext(), displayAreaKey, model.getDisplayArea());
        saveStringToPref(AppController.getAppContext(), cityKey, model.getCity());
        saveStringToPref(AppController.getAppContext(), areaKey, model.getArea());
        saveStringToPref(AppController.getAppContext(), regionIDKey, model.getRegionId());
        saveStringToPref(AppController.getAppContext(), regionNameKey, model.getRegion_name());
        saveStringToPref(AppController.getAppContext(), addressTypeKey, model.getAddress_type());
        saveStringToPref(AppController.getAppContext(), addressIdKey, model.getAddress_id());
        // Puts a single model, not a list, under the same "userStore" key that
        // parseAndSaveUserLocation uses, so whatever reads that key sees whichever kind was
        // written last.
        PowerPreference.getDefaultFile().set("userStore", model);
    }

    /**
     * Coordinates are saved as decimal strings, so readers must parse them back to double.
     */
    public static void saveUserLatitudeAndLongitude(double latitude, double longitude) {
        saveStringToPref(AppController.getAppContext(), KEY_LATITUDE, "" + latitude);
        saveStringToPref(AppController.getAppContext(), KEY_LONGITUDE, "" + longitude);
    }

    /**
     * commit() blocks until the write reaches disk, so a value saved here can be read back at once
     * by any component.
     */
    public static void saveStringToPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveBooleanToPref(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBooleanFromPref(Context context, String key) {
        return context.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Treats a missing customer ID or one of length 0 or 1 as logged out. getUserInfo never
     * returns null, so this needs no null check on the object.
     */
    public static boolean isUserLogin() {
        String customerId = getUserInfo().getCustomerId();
        if (customerId == null || customerId.length() <= 1) {
            return false;
        }
        return true;
    }

    /**
     * Returns an empty UserInfo when nothing is stored, so callers can always call getters. Those
     * getters may still return null.
     */
    public static UserInfo getUserInfo() {
        UserInfo result = PowerPreference.getDefaultFile().getObject("userInfo", UserInfo.class);
        if (result == null) {
            return new UserInfo();
        }
        return result;
    }

    /**
     * Chooses the "no network" or "something went wrong" text and also passes the flag itself. The
     * context must be an Activity, because it is cast for startActivityForResult.
     */
    public static void callErrorActivity(Context mCtx, boolean isNetError) {
        Intent mc_intent = new Intent(mCtx, ErrorActivity.class);
        if (isNetError) {
            mc_intent.putExtra("error_msg", mCtx.getString(R.string.no_net_msg));
        } else {
            mc_intent.putExtra("error_msg", mCtx.getString(R.string.something_err_msg));
        }
        mc_intent.putExtra("isNetError", isNetError);
        ((Activity) mCtx).startActivityForResult(mc_intent, errorActivityCode);
    }

    /**
     * Same as the overload above, but the result comes back under the caller's request code
     * instead of errorActivityCode.
     */
    public static void callErrorActivity(Context mCtx, boolean isNetError, int requestCode) {
        Intent mc_intent = new Intent(mCtx, ErrorActivity.class);
        if (isNetError) {
            mc_intent.putExtra("error_msg", mCtx.getString(R.string.no_net_msg));
        } else {
            mc_intent.putExtra("error_msg", mCtx.getString(R.string.something_err_msg));
        }
        mc_intent.putExtra("isNetError", isNetError);
        ((Activity) mCtx).startActivityForResult(mc_intent, requestCode);
    }

    /**
     * A network that is still connecting counts as available, so this can return true before
     * traffic can actually flow.
     */
    public static boolean checkInternetavilabel(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Sends the referral code as plain text through the system share chooser, with description as
     * the chooser title.
     */
    public static void shareCode(String referralCode, Context context, String description) {
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.TEXT", referralCode);
        context.startActivity(Intent.createChooser(sharingIntent, description));
    }

    /**
     * Routes a deep link by keyword, checked in this order: "shareAndEarn" (logged-in users only),
     * then "promo", then "pass". indexOf(...) > 0 means a keyword at the very start of the text
     * does not count. A null or empty link, or one with none of the keywords, does nothing.
     */
    public static void openParticularScreen(String deepLink, Context context) {
        try {
            if (deepLink != null) {
                String screenURL = deepLink;
                if (!screenURL.isEmpty()) {
                    // A logged-out user's shareAndEarn link falls through to the promo and pass
                    // checks instead of stopping here.
                    if (isUserLogin() && screenURL.indexOf("shareAndEarn") > 0) {
                        AppController.getInstance().isDeepLinking = false;
                        context.startActivity(new Intent(context, ReferEarn.class));
                    } else if (screenURL.indexOf("promo") > 0) {
                        // Skips the five characters of "promo", so the rest keeps its leading
                        // slash. For example, ".../promo/x/12/34" leaves "/x/12/34".
                        String pathAfterPromo = screenURL.substring(screenURL.indexOf("promo") + 5);
                        // Number of path segments after "promo" decides category vs. sub-category links
                        int slashCount = pathAfterPromo.replaceAll("[^/]", "").length();
                        // Four slashes and any count other than 2 or 3 are ignored. With 3
                        // slashes, "/x/12/34" gives category "12" and sub-category "34". With 2
                        // slashes, "/x/12" gives category "12" and an empty sub-category.
                        if (slashCount != 4) {
                            if (slashCount == 3) {
                                // Drops the last segment to reach the category segment. The
                                // sub-category is kept in AppController for the category screen to
                                // pick up.
                                String categoryPath = pathAfterPromo.substring(0, pathAfterPromo.lastIndexOf("/"));
                                AppController.getInstance().catDeepLinking = categoryPath.substring(categoryPath.lastIndexOf("/") + 1);
                                AppController.getInstance().subcatDeepLinking = pathAfterPromo.substring(pathAfterPromo.lastIndexOf("/") + 1);
                                if (AppController.getInstance().catDeepLinking != null && !AppController.getInstance().catDeepLinking.isEmpty()) {
                                    openCategoryPage(AppController.getInstance().catDeepLinking);
                                }
                            } else if (slashCount == 2) {
                                AppController.getInstance().catDeepLinking = pathAfterPromo.substring(pathAfterPromo.lastIndexOf("/") + 1);
                                AppController.getInstance().subcatDeepLinking = "";
                                if (AppController.getInstance().catDeepLinking != null && !AppController.getInstance().catDeepLinking.isEmpty()) {
                                    openCategoryPage(AppController.getInstance().catDeepLinking);
                                }
                            }
                        }
                    } else if (screenURL.indexOf("pass") > 0) {
                        // Unlike the promo branch, this clears isDeepLinking before opening the
                        // plan screen.
                        try {
                            AppController.getInstance().isDeepLinking = false;
                            String[] strArray = screenURL.split("/");
                            // Takes the last path segment as the plan ID. For example,
                            // ".../pass/77" opens plan "77", while a link ending in "pass" itself
                            // opens nothing.
                            String planId = strArray[strArray.length - 1];
                            if (planId != null && !planId.isEmpty() && !planId.equalsIgnoreCase("pass")) {
                                Intent mc_intent = new Intent(context, SubscriptionPlanDetail.class);
                                mc_intent.putExtra("plan_id", planId);
                                context.startActivity(mc_intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Passes the category ID as "KEY_CAT_ID" to a new category fragment and shows it through the
     * home activity kept in DraviVoHomepageData. Any exception is printed and swallowed.
     */
    private static void openCategoryPage(String catId) {
        try {
            FragmentCategoryTabs category = new FragmentCategoryTabs();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_CAT_ID", catId);
            category.setArguments(bundle);
            DraviVoHomepageData.getInstance().getHomeActivityInstance().replaceFragment(category);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the application context, so it can be called without an activity. A missing key gives
     * "".
     */
    public static String getStringFromPref(String key) {
        return AppController.getAppContext().getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getStringFromPref(Context context, String key) {
        return context.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString(key, "");
    }

    /**
     * Blocking loader: unlike showLoaderNew it cannot be cancelled, so the user cannot dismiss it
     * and it stays until code calls dismissLoader or dismissLoaderNew. It keeps the shared dialog
     * rule that a loader already showing is left alone.
     */
    public static void showLoader(Activity activity) {
        if (loaderDialog == null || !loaderDialog.isShowing()) {
            loaderDialog = new android.app.Dialog(activity);
            loaderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            loaderDialog.requestWindowFeature(1);
            loaderDialog.setCancelable(false);
            loaderDialog.setContentView(R.layout.custom_loading_layout);
            loaderDialog.show();
        }
    }

    public static void dismissLoader() {
        if (loaderDialog != null && loaderDialog.isShowing()) {
            loaderDialog.dismiss();
        }
    }

    /**
     * Makes a random UUID on first call and saves it. Later calls return the same value until the
     * app's data is cleared.
     */
    public static String getSomeDeviceId(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
        String uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
        if (uniqueID == null) {
            uniqueID = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(PREF_UNIQUE_ID, uniqueID);
            editor.commit();
        }
        return uniqueID;
    }

    /**
     * Tries Display.getSize first, then DisplayMetrics, then the older getWidth/getHeight. It
     * moves to the next source only while either dimension is still 0.
     */
    public static int[] getScreenSize(Context c) {
        int[] size = new int[]{0, 0};
        Display display = ((WindowManager) c.getSystemService("window")).getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        size[WIDTH_INDEX] = point.x;
        size[HEIGHT_INDEX] = point.y;
        // Fall back to older APIs if the size could not be read
        if (!isScreenSizeRetrieved(size)) {
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            size[WIDTH_INDEX] = metrics.widthPixels;
            size[HEIGHT_INDEX] = metrics.heightPixels;
        }
        if (!isScreenSizeRetrieved(size)) {
            size[WIDTH_INDEX] = display.getWidth();
            size[HEIGHT_INDEX] = display.getHeight();
        }
        return size;
    }

    /**
     * A size counts as retrieved only when both width and height are non-zero.
     */
    private static boolean isScreenSizeRetrieved(int[] size) {
        if (size[WIDTH_INDEX] == 0 || size[HEIGHT_INDEX] == 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns false for any address holding a forbidden character, lacking "@", with an empty
     * local or domain part, with "..", or with a dot at the start or next to "@". It also rejects
     * a second "@", no dot at all, or fewer than two characters after the last dot. The EditText
     * argument is not read.
     */
    public static boolean validateEmailID(String obj_email, EditText obj_edt_email) {
        String fieldValueEmail = obj_email.trim();
        // The spaces between symbols are part of the set, so any space left inside the trimmed
        // address also fails.
        String invalidChars = "! # $ % & ' * + () \";: /\\[] = ? ^  ` { | } ~";
        for (int j = 0; j < invalidChars.length(); j++) {
            if (fieldValueEmail.indexOf(invalidChars.charAt(j)) >= 0) {
                return false;
            }
        }
        String revEmail = new StringBuffer(fieldValueEmail).reverse().toString();
        // At this point fieldValueEmail comes from trim() and is never null. Only the length and
        // "@" tests can fail.
        if (fieldValueEmail == null || fieldValueEmail.length() == 0 || fieldValueEmail.indexOf("@") == -1) {
            return false;
        }
        int fieldLength = fieldValueEmail.length();
        int atPos = fieldValueEmail.indexOf("@");
        // Distance of the last '.' from the end of the address
        int dotPos = revEmail.indexOf(".");
        // The split uses the first "@". Any later "@" ends up in the domain and is rejected below.
        String userid = fieldValueEmail.substring(0, atPos);
        String domain = fieldValueEmail.substring(atPos + 1, fieldLength);
        if (userid.length() == 0 || domain.length() == 0) {
            return false;
        }
        // Reject consecutive dots
        int i = 0;
        while (fieldValueEmail.length() - 1 > i) {
            char current = fieldValueEmail.charAt(i);
            i++;
            char next = fieldValueEmail.charAt(i);
            if (current == '.' && next == '.') {
                return false;
            }
        }
        if (fieldValueEmail.charAt(atPos - 1) == '.' || fieldValueEmail.charAt(0) == '.' || fieldValueEmail.charAt(atPos + 1) == '.' || domain.indexOf("@") != -1 || dotPos < 2) {
            return false;
        }
        return true;
    }

    /**
     * A Volley NoConnectionError while the device still reports a network gets the generic error
     * screen. Without a network it gets the no-internet screen. Every other error gets the generic
     * screen. The context must be an Activity.
     */
    public static void parseErrorResponse(VolleyError error, Context mCtx) {
        if (error instanceof NoConnectionError) {
            if (checkInternetavilabel(mCtx)) {
                callErrorActivity(mCtx, false);
            } else {
                callErrorActivity(mCtx, true);
            }
        } else {
            callErrorActivity(mCtx, false);
        }
    }

    /**
     * Reads "CurrentStatus" from the login data file and returns "" when it was never set.
     */
    public static String getLoginStatus(Activity activity) {
        return activity.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString("CurrentStatus", "");
    }

    /**
     * Once setCopiedLastAppData runs, this stays true, because nothing here resets the flag.
     */
    public static boolean isCopiedLastAppData(Activity activity) {
        return activity.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getBoolean("CopiedLastAppData", false);
    }

    public static void setCopiedLastAppData(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).edit();
        editor.putBoolean("CopiedLastAppData", true);
        editor.commit();
    }

    /**
     * These readers use literal keys such as "customerid" and "email", not the userIDKey/emailKey
     * constants. Each returns "" when its key is absent.
     */
    public static String getCustomerId(Context mCtx) {
        return mCtx.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString("customerid", "");
    }

    public static String getEmailId(Context mCtx) {
        return mCtx.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString("email", "");
    }

    public static String getMobileNumber(Context mCtx) {
        return mCtx.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString("mobile", "");
    }

    public static String getFirstName(Context mCtx) {
        return mCtx.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString("firstname", "");
    }

    public static String getLastName(Context mCtx) {
        return mCtx.getSharedPreferences(preferenceFileKey, Context.MODE_PRIVATE).getString("lastname", "");
    }
}
