/*
 * Answers device-state queries: whether the active network is connected, whether a location
 * provider is on, an interface's hardware address and the telephony device id. Both network checks
 * go through getActiveNetwork. They differ only in how an unavailable network is reported: a toast
 * from the app context, or an error screen opened through the given activity.
 */
package com.dravivo.Utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dravivo.Activities.R;
import com.dravivo.base.AppController;
import com.dravivo.common.utils.ToastUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ConnectivityUtils {

	private final static String LOG_TAG = "ConnectivityUtils";
	/**
	 * Uses the application context, so it needs no activity; a network that exists but is only
	 * connecting counts as unavailable.
	 */
	public static boolean isNetworkEnabled(boolean showError) {

		final Context context = AppController.getAppContext();
		final NetworkInfo activeNetworkInfo = getActiveNetwork(context);
		final boolean isNetworkAvailable =  activeNetworkInfo != null
				&& activeNetworkInfo.isConnected();
		if (showError && !isNetworkAvailable) {
			ToastUtils.showToast(context,
					context.getString(R.string.error_network_not_available));
		}

		return isNetworkAvailable;
	}

	public static boolean isNetworkEnabled(Activity currentActivity,boolean showError) {

		final NetworkInfo activeNetwork = getActiveNetwork(AppController.getAppContext());
		final boolean isNetworkAvailable =  activeNetwork != null
				&& activeNetwork.isConnected();
		if (showError && !isNetworkAvailable) {
			// The activity argument is used only here, to open the error screen when showError is
			// set.
			Utils.callErrorActivity(currentActivity, true);
		}

		return isNetworkAvailable;
	}

	public static void logNetworkState(final Context context) {
		final NetworkInfo activeNetwork = getActiveNetwork(context);
		// Null means the connectivity service is missing or no network is active.
		if (activeNetwork == null) {
			Log.i(LOG_TAG, "No any active network found.");
			return;
		}

		Log.i(LOG_TAG, "Active Network. Type: " + activeNetwork.getTypeName());

		Log.i(LOG_TAG, "Active Network. isConnected: " + activeNetwork.isConnected());

		Log.i(LOG_TAG, "Active Network. isConnectedOrConnecting: " + activeNetwork.isConnectedOrConnecting());

		Log.i(LOG_TAG, "Active Network. N/W State Reason: " + activeNetwork.getReason());
	}

	/**
	 * Returns null rather than throwing when the connectivity service is unavailable, so every
	 * caller null-checks the result.
	 */
	private static NetworkInfo getActiveNetwork(final Context context) {
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = null;
		if (connectivityManager != null) {
			activeNetwork = connectivityManager.getActiveNetworkInfo();
		}
		return activeNetwork;
	}

	public static boolean isGpsEnabled(Context context) {
		final LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Either GPS or the network location provider is enough; a missing location service gives
		// false.
		return locationManager != null&&(locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/**
	 * A null name matches the first interface listed; if the first matching interface has no
	 * hardware address the result is "" without trying others. Each byte is printed as two
	 * uppercase hex digits, e.g. {0x02, 0xAB} gives "02:AB:" and the trailing colon is removed to
	 * give "02:AB".
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (interfaceName != null) {
					if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
				}
				byte[] mac = intf.getHardwareAddress();
				if (mac==null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx=0; idx<mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
				return buf.toString();
			}
		} catch (Exception ex) { }
		return "";
	}

	public static String getImeiNumber(Context context){
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}
}
