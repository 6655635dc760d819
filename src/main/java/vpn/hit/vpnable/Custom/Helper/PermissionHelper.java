/*
 * Persists a permission-granted flag in its own private preferences file, which init must open
 * first. Until then, reads return false and onPermissionGranted does nothing. Recording the grant
 * may also show an interstitial ad.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.content.Context;
import android.content.SharedPreferences;

import vpn.hit.vpnable.Custom.Ads.Advance.AdmobManager;
import vpn.hit.vpnable.Custom.Application.MyApplication;

public class PermissionHelper{

    private static SharedPreferences sharedPreferences;
    private static final String KEY_IS_PERMISSION_GRANTED = "KEY_IS_PERMISSION_GRANTED";

    public static void onPermissionGranted(){

        if(sharedPreferences == null){
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(KEY_IS_PERMISSION_GRANTED , true);
        editor.apply();

        // The interstitial is shown only when both AdmobManager checks pass. MyApplication.context
        // is used here, so MyApplication must already have been created.
        if (AdmobManager.canShowAdsOnBeforeConnect(MyApplication.context) && AdmobManager.isAdReadyToShow()) {
            AdmobManager.showInterstitialAd(null);
        }
    }

    /**
     * Check whether the user has granted the permission
     */
    public static boolean isPermissionGranted(){

        if(sharedPreferences == null){
            return false;
        }

        return sharedPreferences.getBoolean(KEY_IS_PERMISSION_GRANTED , false);
    }

    public static void init(Context context){
        // MyApplication.onCreate calls this, so the flag is stored in the PermissionHelper file
        // and survives restarts.
        sharedPreferences =  context.getSharedPreferences("PermissionHelper" , Context.MODE_PRIVATE);
    }

}
