/*
 * Stores the newest version code and force flag passed to it, compares them with the installed
 * version code, and shows an update dialog that sends the user to the store page. init() must run
 * first, because every other public method reads the static preferences, and isNewUpdateAvailable
 * also needs the cached installed version. In forced mode the dialog cannot be cancelled. Its
 * positive button opens the store without closing the dialog, and its negative button ends the
 * process.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import vpn.hit.vpnable.R;

public class UpdateDialogHelper {
    private static final String KEY_FINAL_VERSION_CODE = "KEY_FINAL_VERSION_CODE";
    private static final String KEY_IS_FORCE = "KEY_IS_FORCE";
    private static SharedPreferences sharedPreferences;
    /**
     * Installed version code, read once in init(); it stays 0 if the package lookup fails.
     */
    private static int currentVersion;

    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("UpdateDialogHelper", Context.MODE_PRIVATE);
        currentVersion = getVersionCode(context);
    }

    /**
     * Reads PackageInfo's int versionCode. On NameNotFoundException it returns 0, so any stored
     * final version code above 0 then counts as an update.
     */
    private static int getVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return packageInfo.versionCode;
    }

    public static void showUpdateDialog(final Activity activity) {
        String title = activity.getString(R.string.ht_ud_title);
        // isForce() is read at each use. The message, button label and cancelable flag take the
        // value at build time, while the click handlers read it again when pressed.
        String message = activity.getString(isForce() ? R.string.ht_ud_negative_message_force : R.string.ht_ud_negative_message);
        String negativeButtonTxt = activity.getString(isForce() ? R.string.ht_ud_negative_label_force : R.string.ht_ud_negative_label);
        String positiveButtonTxt = activity.getString(R.string.ht_ud_positive_label);
        final AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.HtAlertDialog)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!isForce())
                .setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(negativeButtonTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When forced, System.exit(0) ends the whole process. Otherwise the
                        // default button handling just dismisses the dialog.
                        if (isForce()) {
                            System.exit(0);
                        }
                    }
                })
                .create();
        // Replace the positive button's click handling so a forced update keeps the dialog open
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // getButton only returns the button once the dialog is shown, which is why this
                // lookup runs in onShow rather than right after create().
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openPlayStoreAppPage(activity);
                        // Not forced: the store opens and the dialog closes. Forced: the store
                        // opens and the dialog stays up.
                        if (!isForce()) alertDialog.dismiss();
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Same store-first, web-fallback launch as in RateDialogHelper. An exception thrown by the web
     * fallback is not caught here and reaches the caller.
     */
    private static void openPlayStoreAppPage(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName));
            browserIntent.setPackage("com.android.vending");
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static boolean isNewUpdateAvailable() {
        // A missing key reads as 0. Stored 42 against installed 40 returns true; 40 against 40
        // returns false.
        return sharedPreferences.getInt(KEY_FINAL_VERSION_CODE, 0) > currentVersion;
    }

    /**
     * Both values go through one editor and one apply(), so readers see them change together. The
     * code version passed in is stored without comparing it to the installed one.
     */
    public static void setNewUpdateAvailable(int finalVersionCode, boolean isForce) {
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        sharedEditor.putInt(KEY_FINAL_VERSION_CODE, finalVersionCode);
        sharedEditor.putBoolean(KEY_IS_FORCE, isForce);
        sharedEditor.apply();
    }

    public static boolean isForce() {
        // Defaults to false, so with no stored flag the dialog is cancelable and the negative
        // button does not exit.
        return sharedPreferences.getBoolean(KEY_IS_FORCE, false);
    }
}
