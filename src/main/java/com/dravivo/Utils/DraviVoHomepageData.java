/*
 * Holds screen and session state shared across the app in one lazily created instance: homepage,
 * hamburger and category JSON, the chosen store, tab, position and addresses, reorder and refresh
 * flags, a deep-link URL, the main activity and a list of out-of-stock product ids. Nearly all
 * members are plain getters and setters with no checks, so whatever one screen stores another
 * reads back unchanged. saveAddress is the one member that persists anything, merging a new
 * address into a JSON array kept in shared preferences. getInstance creates the instance on first
 * call without locking, so a single instance holds only if it is called from one thread.
 */
package com.dravivo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravivo.base.AppController;
import com.dravivo.home.activities.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraviVoHomepageData {
    /**
     * Created by the first getInstance call and never reset here, so its state lasts for the whole
     * process.
     */
    static DraviVoHomepageData gInstance;
    JSONArray homepageData;
    JSONObject homepageDataObject;
    JSONObject hamburgerData;
    /**
     * Overwritten with the stored array whenever saveAddress can parse it; otherwise the in-memory
     * array keeps growing and is what gets written back.
     */
    JSONArray jsonArrayAddress = new JSONArray();
    MainActivity homeActivityInstance;
    String saveAddressOnCart;
    String currentSelectedAddress;

    String deepLinkingURL=null;

    private  String currentTemplate;



    public String getDeepLinkingURL() {
        return deepLinkingURL;
    }

    public void setDeepLinkingURL(String deepLinkingURL) {
        this.deepLinkingURL = deepLinkingURL;
    }

    /**
     * Starts as an empty object, so getSearchAddress returns "{}" until a caller sets one; the
     * getter serializes on every call.
     */
    private JSONObject searchAddress = new JSONObject();

    public String getSearchAddress() {
        return searchAddress.toString();
    }

    public void setSearchAddress(JSONObject searchAddress) {
        this.searchAddress = searchAddress;
    }

    private Boolean onReOrderClick =false;

    public Boolean getOnReOrderClick() {
        return onReOrderClick;
    }

    public void setOnReOrderClick(Boolean onReOrderClick) {
        this.onReOrderClick = onReOrderClick;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    int tabIndex;

    public String getReOrderAddressSave() {
        return reOrderAddressSave;
    }

    public void setReOrderAddressSave(String reOrderAddressSave) {
        this.reOrderAddressSave = reOrderAddressSave;
    }

    String reOrderAddressSave;

    public JSONObject getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(JSONObject categoryData) {
        this.categoryData = categoryData;
    }

    JSONObject categoryData;

    public int getAddressPosition() {
        return addressPosition;
    }

    public void setAddressPosition(int addressPosition) {
        this.addressPosition = addressPosition;
    }

    int addressPosition;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        AppController.getInstance().log("in","set pos");
        this.position = position;
    }

    int position;

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    String viewType = null;

    public MainActivity getHomeActivityInstance() {
        return homeActivityInstance;
    }

    public void setHomeActivityInstance(MainActivity homeActivityInstance) {
        this.homeActivityInstance = homeActivityInstance;
    }

    /**
     * Backing field for getHomepageOuterObject and setHomepageOuterObject despite its setter-like
     * name.
     */
    JSONObject setHomepageOuterObject;

    public JSONObject getHomepageOuterObject() {
        return setHomepageOuterObject;
    }

    public void setHomepageOuterObject(JSONObject setHomepageOuterObject) {
        this.setHomepageOuterObject = setHomepageOuterObject;


    }



    /**
     * Held as a string defaulting to "1", separate from the int orderType in UserCartInfo, which
     * defaults to 0.
     */
    String orderType = "1";

    public Boolean getSetRefresh() {
        return setRefresh;
    }

    public void setSetRefresh(Boolean setRefresh) {
        this.setRefresh = setRefresh;
    }

    /**
     * Public, so it can be changed directly as well as through its getter and setter.
     */
    public Boolean setRefresh=false;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    String storeId=null;


    public Boolean getStoreChanged() {
        return isStoreChanged;
    }

    public void setStoreChanged(Boolean storeChanged) {
        isStoreChanged = storeChanged;
    }

    Boolean isStoreChanged=false;

    public static DraviVoHomepageData getInstance(){
        if(null == gInstance){
            gInstance = new DraviVoHomepageData();
        }
        return gInstance;
    }

    public JSONArray getHomepageData() {
        return homepageData;
    }

    public void setHomepageData(JSONArray homepageData) {
        this.homepageData = homepageData;
    }

    public JSONObject getHomepageDataObject() {
        return homepageDataObject;
    }

    public void setHomepageDataObject(JSONObject homepageDataObject) {
        this.homepageDataObject = homepageDataObject;
    }

    public JSONObject getHamburgerData() {
        return hamburgerData;
    }

    public void setHamburgerData(JSONObject hamburgerData) {
        this.hamburgerData = hamburgerData;
    }

    public String getCurrentTemplate() {
        return currentTemplate;
    }

    public void setCurrentTemplate(String currentTemplate) {
        this.currentTemplate = currentTemplate;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The out-of-stock ids are kept free of duplicates by putProductOutOfBoxInList; matching uses
     * String.equals.
     */
    ArrayList<String>productOutOfStockList = new ArrayList<String>();

    public void putProductOutOfBoxInList(String productId){
        // A linear indexOf scan, e.g. adding "p1" twice leaves one entry.
        if(productOutOfStockList.indexOf(productId)<0)
            productOutOfStockList.add(productId);
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter the shared state.
     */
    public ArrayList<String> getListProductOutOfStock(){
       return productOutOfStockList;
    }

    public void removeProductFromOutOfStockList(String productId){
        // An absent id gives index -1 and nothing is removed; the log line records the index, id
        // and whole list first.
        int index =productOutOfStockList.indexOf(productId);
        AppController.getInstance().log("Home page data","index is"+index+"id is"+ productId
        +" List is"+productOutOfStockList.toString());
        if(index>=0){
            productOutOfStockList.remove(index);
        }
    }

    /**
     * Loads the stored array under SaveAddressJsonArray, appends to it, then rewrites the whole
     * array as a string under the same key. apply writes asynchronously.
     */
    public void saveAddress(Activity activity, JSONObject json) {
        SharedPreferences preferences = activity.getSharedPreferences("SavedAddress", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Null when nothing has been saved yet, in which case the new address is appended to the
        // in-memory array, empty on first use.
        String stored = preferences.getString("SaveAddressJsonArray", null);
        if (stored != null) {
            try {
                // If parsing fails, jsonArrayAddress keeps its previous contents, and those, plus
                // the new address, replace the unreadable stored string.
                jsonArrayAddress = new JSONArray(stored);
            } catch (JSONException e) {
                AppController.getInstance().log("Home page data", "stored addresses unreadable");
            }
        }
        // E.g. stored [A] and a new B give [A,B]; the same address saved twice is stored twice.
        jsonArrayAddress.put(json);
        editor.putString("SaveAddressJsonArray", jsonArrayAddress.toString());
        editor.apply();
    }

    public String getSaveAddressOnCart() {
        return saveAddressOnCart;
    }

    public void setSaveAddressOnCart(String saveAddressOnCart) {
        this.saveAddressOnCart = saveAddressOnCart;
    }

    public void setCurrentSelectedAddress(String address){
        this.currentSelectedAddress =address;
    }
    public String getCurrentSelectedAddress(){
        return currentSelectedAddress;
    }
    /**
     * Clears to an empty string, not null, so the getter returns null before any set but "" after
     * a clear.
     */
    public void clearCurrentSelectedAddress(){
        this.currentSelectedAddress ="";
    }
}
