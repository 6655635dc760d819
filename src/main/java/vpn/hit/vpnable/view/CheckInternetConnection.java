/*
 * Reports whether the device has an active network that is connected or connecting, reading the
 * connectivity service through the application context held in MyApplication.
 */
package vpn.hit.vpnable.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vpn.hit.vpnable.Custom.Application.MyApplication;

public class CheckInternetConnection {


    public boolean netCheck() {
        /** CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT */
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network (airplane mode, for example) yields null, which counts as offline
        // here.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
