/*
 * Reports whether the device has an active network that is both available and connected, using the
 * system ConnectivityManager.
 */
package com.meldemex.manager;

import android.content.Context;
import android.net.ConnectivityManager;

public class connectionManager {
	
	public static boolean checkInternetConnection(Context context) 
	{
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// All three checks must pass; a null active network info, such as with no network, makes
		// it return false before the other calls run.
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable() && conMgr.getActiveNetworkInfo().isConnected()) 
			return true;
		else
			return false;
	}
}
