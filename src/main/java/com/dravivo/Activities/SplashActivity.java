/*
 * Runs the launch screen: it copies a logged-in user's saved details into the shared preference
 * file once, reads a deep-link URL from a VIEW intent, and waits for one location fix. That fix is
 * reverse-geocoded and passed to the store presenter, whose callback fetches the app settings from
 * the server. The settings response saves the ecash settings, compares the server version with the
 * built-in one and either shows an update dialog or routes to MainActivity. baseVo and
 * deepLinkingUrl carry state across these asynchronous steps, so the order is location fix, store
 * lookup, settings request, then navigation.
 */
package com.dravivo.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.location.LocationListener;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;
import com.dravivo.baseActivity.LocationBaseActivity;
import com.dravivo.home.activities.MainActivity;
import com.dravivo.location.activities.LocationSearch;
import com.dravivo.location.presenters.UserStorePresenter;
import com.dravivo.location.presenters.UserStorePresenterImpl;
import com.dravivo.location.views.LocationView;
import com.dravivo.models.BaseVO;
import com.dravivo.network.InitRequest;
import com.dravivo.register.models.UserInfo;
import com.dravivo.register.models.UserStoreModel;
import com.dravivo.register.models.UserStoreVO;
import com.dravivo.staticScreen.activities.StaticActivity;
import com.preference.PowerPreference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends LocationBaseActivity implements LocationView{
	StringTokenizer tokenizer;
	boolean isMaintenance=false;
	/**
	 * Stays empty unless onResume finds a VIEW intent with data; whatever it holds is passed to
	 * MainActivity as the KEY_DEEPLINKING extra on every route to it.
	 */
	String deepLinkingUrl = "";
	String maintanenceMsg = "";
	private UserStorePresenter storePresenter;


	ImageView dravivo_loader;
	/**
	 * Holds the presenter's store result from startMainActivity; goToMainActivity casts it to
	 * UserStoreVO, and onActivityResult uses null here to choose between restarting the settings
	 * request and asking for location again.
	 */
	BaseVO baseVo;
	Location fetchedLocation;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

        // A layout failure is only logged, so the rest of the start-up still runs.
        try {
            setContentView(R.layout.activity_splash);
        }catch (Exception e){
            e.printStackTrace();
        }


		dravivo_loader = (ImageView) findViewById(R.id.dravivo_loader);
		Glide.with(this).load(R.drawable.splash_loader_new).into(dravivo_loader);

		// The presenter gets this activity as its LocationView, so its results come back through
		// startMainActivity, goToLocationActivity and goToStaticActivity.
		storePresenter = new UserStorePresenterImpl(this);
		try {
			// Being offline opens the error screen, but the steps below still run;
			// onActivityResult picks the flow up again when that screen returns RESULT_OK.
			if (!Utils.checkInternetavilabel(this)){
				Utils.callErrorActivity(this, true);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}

        // The listener has to exist before onPermissionResult registers it, or registration would
        // receive an unset field.
        locationListener();

        AppController.getInstance().isLocationFromHomePage=true;

        try {
            maintainOldDravivoUserStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
		
	}

    /**
     * Runs once per install: the copied flag is set whether or not the stored status is "login"
     * (compared case-insensitively), so later launches skip the copy; any failure is only logged.
     */
    private void maintainOldDravivoUserStatus(){
        try {
            String status=Utils.getLoginStatus(this);
            if(!Utils.isCopiedLastAppData(this)) {
                if (status.equalsIgnoreCase("login")) {
                    UserInfo user = new UserInfo();
                    user.setCustomerId(Utils.getCustomerId(this));
                    user.setEmail(Utils.getEmailId(this));
                    user.setMobileNumber(Utils.getMobileNumber(this));
                    user.setFirstName(Utils.getFirstName(this));
                    user.setLastName(Utils.getLastName(this));
                    PowerPreference.getDefaultFile().set("userInfo", user);
                }
                Utils.setCopiedLastAppData(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void locationListener(){
        // Handles only the first fix: it resolves area and city, starts the store lookup, then
        // unregisters so that no second lookup is sent.
        locationChangeListner=new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fetchedLocation=location;
                String area="";
                String city="";
                try {
                    // Each index is read in its own try, so a one-element result still keeps the
                    // area and leaves the city empty, and a failed lookup leaves both empty while
                    // the store request still goes out.
                    String[] parsed_address=Utils.getAreaAndCity(SplashActivity.this,fetchedLocation.getLatitude(),location.getLongitude());
                    try{
                        area=parsed_address[0];
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        city=parsed_address[1];
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                // The literal text "null" is treated like a missing value, so the presenter
                // receives an empty string rather than that word.
                if(area==null || area.equalsIgnoreCase("null"))
                    area="";
                if(city==null || city.equalsIgnoreCase("null"))
                    city="";

                storePresenter.getUserStore(fetchedLocation.getLatitude(),fetchedLocation.getLongitude(),area,city);
                unregisterLocationUpdates();
                try{
                    // The full address is saved for display only when it is non-empty; a failure
                    // here is logged and does not affect the store lookup already started.
                    String address= Utils.getCompleteAddressString(SplashActivity.this,fetchedLocation.getLatitude(),fetchedLocation.getLongitude());
                    if(address!=null && !address.isEmpty()){
                        Utils.saveStringToPref(AppController.getAppContext(), Utils.displayAreaKeyForStatic,address);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }
    
	void showMaintenancemsg(){
		
	}
	
	
	LocationListener locationChangeListner;
	    @Override
        protected void onResume() {
		    super.onResume();
            // Runs on each resume, so the deep link is read after onCreate and before any
            // navigation the asynchronous steps trigger; only ACTION_VIEW intents count, and a
            // failed read resets the URL to empty.
            Intent intent=getIntent();
            String action=intent.getAction();
            if(intent!=null && action!=null){
                if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
                    Uri data=intent.getData();
                    try{
                        deepLinkingUrl=data.toString();
                        if(!deepLinkingUrl.isEmpty()){
                            // Marks the app-wide deep-link flag only for a non-empty URL.
                            AppController.getInstance().isDeepLinking=true;

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        deepLinkingUrl="";
                    }
                }
            }

        }



    /**
     * Logs one Base64 SHA digest for each signing certificate of this package; both the
     * missing-algorithm case and other failures are logged at error level and the method returns
     * without throwing.
     */
    public static void printHashKey(Context pContext) {
		try {
			PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.i("tag", "printHashKey() Hash Key: " + hashKey);
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e("tag", "printHashKey()", e);
		} catch (Exception e) {
			Log.e("tag", "printHashKey()", e);
		}
	}

	@Override
    protected void onPermissionResult(int requestCode) {
        switch (requestCode) {
            // location permission granted
            case REQUEST_PERMISSION_LOCATIONS_RESULT_CODE:
                registerLocationUpdates(locationChangeListner);
                break;

            // location permission not granted
            case REQUEST_PERMISSION_LOCATIONS_DENIED_RESULT_CODE:
                String storeId=Utils.getStringFromPref(this,Utils.storeIdKey);
                if(storeId.isEmpty()) {
                    Intent intent = new Intent(this, LocationSearch.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("KEY_DEEPLINKING",deepLinkingUrl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLocationUpdates();
    }

    @Override
    public void startMainActivity(BaseVO vo) {
	    baseVo=vo;
        getAppSettings();
    }

    /**
     * Handles the settings array. If the server ver is newer than 6.3, for example "6.4", then
     * force 0 shows a dialog offering the store page or continuing, force 1 offers only the store
     * page, and any other force value neither shows a dialog nor navigates. An equal or older ver,
     * for example "6.3", goes straight to goToMainActivity.
     */
    Response.Listener<JSONArray> resListnerSettings = new Response.Listener<JSONArray>() {

        @Override
        public void onResponse(JSONArray response) {
            JSONArray resArray = response;
            JSONObject resObj;

            AppController.getInstance().log("app","settings"+ response.toString());


            try {

                // An empty array throws here; the catch below only logs, so the splash stays open
                // with no navigation.
                resObj = resArray.getJSONObject(0);

                if (resObj.has("ecash_settings")) {
                    JSONObject tempObject = resObj.getJSONObject("ecash_settings");
                    if (tempObject.has("maintenance_mode"))
                        isMaintenance = tempObject.getBoolean("maintenance_mode");
                    if (tempObject.has("maintenance_msg"))
                        maintanenceMsg = tempObject.getString("maintenance_msg");


                    // The whole ecash_settings object is persisted twice, as data and as messages,
                    // before the version check runs.
                    Utils.saveEcashData(resObj.getJSONObject("ecash_settings"), SplashActivity.this);
                    Utils.saveEcashMessages(resObj.getJSONObject("ecash_settings"));
                    try {
                        // show_pass_popup is optional; if it is missing, only the exception is
                        // logged and the static keeps its earlier value.
                        AppController.show_pass_popup = tempObject.getString("show_pass_popup");
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }
                //check for application update

                float verCode = Float.valueOf("6.3");


                // force and ver are read as strings and parsed; a missing or non-numeric value
                // throws, and the catch below stops the flow without navigating.
                int force = Integer.valueOf(resObj.getString("force"));
                if (verCode < Float.valueOf(((String) resObj.getString("ver")))) {
                    if (force == 0) {

                        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setMessage("A new version of the app is available. Please download the latest version to avail new features.")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dravivo.Activities"));
                                                startActivity(in);
                                                finish();
                                            }
                                        })
                                .setNegativeButton(android.R.string.no,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                dialog.dismiss();
                                                goToMainActivity();

                                            }
                                        })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        finish();

                                    }
                                }).create();
                        // Touches outside the dialog do nothing, so the user must pick a button or
                        // cancel with back, and cancelling finishes the activity.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                    } else if (force == 1) {
                        AlertDialog alertDialog = new AlertDialog.Builder(SplashActivity.this,
                                AlertDialog.THEME_HOLO_LIGHT)
                                .setMessage("A new version of the app is available. Please download the latest version to avail new features.")
                                .setPositiveButton(android.R.string.ok,
                                        new DialogInterface.OnClickListener() {

                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                                Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dravivo.Activities"));
                                                startActivity(in);
                                                finish();
                                            }
                                        })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {

                                        finish();

                                    }
                                }).create();
                        // Same as the optional dialog except that it has no way to continue, so
                        // the only exits are the store page or closing the app.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();


                    }
                } else {
                    goToMainActivity();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * When online, this requests the version-check endpoint for the android type as a JSON array;
     * when offline, it opens the error screen instead, and onActivityResult calls this again once
     * the connection returns. Exceptions here are swallowed silently.
     */
    void getAppSettings() {
        try {
            //check for internet connection
            boolean chk=Utils.checkInternetavilabel(this);
            if(chk){
                InitRequest req = new InitRequest();
                String url= "https://api.mealkit.example/mobileapi/v6.3/check_version.php?type=android";
                req.getJsonArrayRequest(this, url, null, resListnerSettings, errorListenerSettings);
            }else{
                Utils.callErrorActivity(this,true);}
        } catch (Exception e) {}

    }

    /**
     * Errors go to Utils.parseErrorResponse; this listener does not navigate by itself.
     */
    Response.ErrorListener errorListenerSettings = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            Utils.parseErrorResponse(error, SplashActivity.this);

        }
    };

    /**
     * With no saved store, the looked-up location is saved from baseVo and MainActivity opens.
     * With a saved store and a lookup result, the result's store is compared with the saved one.
     * If baseVo is null, the location is saved from it anyway and MainActivity opens. Every branch
     * passes the deep link and clears the back stack with CLEAR_TOP.
     */
    private void goToMainActivity(){
        String storeId=Utils.getStringFromPref(this,Utils.storeIdKey);
        if(storeId.isEmpty()) {
            Utils.parseAndSaveUserLocation(baseVo);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("KEY_DEEPLINKING",deepLinkingUrl);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else{
            if(baseVo!=null){
                UserStoreVO vo=(UserStoreVO)baseVo;
                String selId="";
                // Keeps the last store in the list, so for stores "12" then "15" the comparison
                // uses "15"; an empty list leaves it empty and no popup is flagged.
                for(UserStoreModel storeModel:vo.getUserStore()){
                    selId=storeModel.getStore();
                }
                String prevId=Utils.getStringFromPref(this,Utils.storeIdKey);
                if(prevId!=null && !prevId.isEmpty()) {
                    // A lookup store that differs from the saved one marks the
                    // location-changed popup for MainActivity. The same store, or none, goes on
                    // without it.
                    if (selId != null && !selId.isEmpty() && !prevId.equalsIgnoreCase(selId)) {
                        // Example: saved "12" and lookup "15" sets this flag before MainActivity
                        // opens; a lookup of "12" falls to the branch below without it.
                        AppController.getInstance().isLocationChangedPopupShown=true;
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("KEY_DEEPLINKING",deepLinkingUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("KEY_DEEPLINKING",deepLinkingUrl);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }
            }else {
                Utils.parseAndSaveUserLocation(baseVo);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("KEY_DEEPLINKING",deepLinkingUrl);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }


    /**
     * Left empty, so the splash shows no dialog of its own while the presenter is working.
     */
    @Override
    public void showLoadingDialogView() {

    }

    @Override
    public void hideLoadingDialogView(String message) {
    }

    @Override
    public void goToLocationActivity(){
        Intent intent = new Intent(SplashActivity.this,LocationSelection.class);
        intent.putExtra("not_serving", 1);
        startActivity(intent);
        finish();

    }

    @Override
    public void goToStaticActivity(String message) {

        Intent intent=new Intent(SplashActivity.this,StaticActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideProgressView(String message) {


    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the error screen rechecks the connection and reopens it while still
        // offline; online, the start goes on where it stopped. Other results go to the base class.
        if(requestCode== Utils.errorActivityCode && resultCode== Activity.RESULT_OK){

            try {
                boolean chk=Utils.checkInternetavilabel(this);
                if(!chk)
                    Utils.callErrorActivity(this,true);
                else if(baseVo!=null)
                    getAppSettings();
                else
                    requestLocationPermission();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else
            super.onActivityResult(requestCode, resultCode, data);

    }
}
