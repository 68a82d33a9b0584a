/*
 * Two string key constants, one for user info and one for the user's store.
 */
package com.dravivo.storage;

public interface PrefKeys {

	public static String USER_INFO = "userInfo";
	public static String USER_STORE = "userStore";

}
