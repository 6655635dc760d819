/*
 * Decides on each call whether to ask the user for a store rating, using a request counter saved
 * in a private preferences file. show() binds the static preferences to the given context, raises
 * the stored count by one, then looks for the new count in the run-index list from
 * ApplicationUtility. On a match it opens a two-step dialog whose second confirmation launches the
 * app's Play Store page. The count survives restarts, so the dialog appears only on requests whose
 * number is in the list.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;

import vpn.hit.vpnable.R;

public class RateDialogHelper {
    private static final String KEY_SHOW_REQUEST_COUNT = "KEY_SHOW_REQUEST_COUNT";
    /**
     * Reassigned on every show() call; the private helpers below read it, so they may run only
     * after initializeSharedPreferences.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Returns true only when the dialog was shown. With review indexes [3, 10], the third and
     * tenth calls show it and every other call returns false.
     */
    public static boolean show(final Activity activity) {
        initializeSharedPreferences(activity);
        // Incrementing before the check means the first call ever tests count 1, not 0.
        increaseShowRequestCount();
        if (canShowRateDialog(activity)) {
            showRateDialog(activity);
            return true;
        }
        return false;
    }

    private static void showRateDialog(final Activity activity) {
        // Only the first dialog's positive button opens the second dialog, and only the second
        // dialog's positive button opens the store. Both are non-cancelable, so the user must pick
        // a button. A null negative listener just dismisses the dialog.
        new AlertDialog.Builder(activity, R.style.HtAlertDialog)
                .setMessage(R.string.ht_f_alert_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ht_f_alert_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new AlertDialog.Builder(activity, R.style.HtAlertDialog)
                                .setMessage(R.string.ht_s_alert_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.ht_s_alert_positive, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        openPlayStoreAppPage(activity);
                                    }
                                })
                                .setNegativeButton(R.string.ht_s_alert_negative, null)
                                .show();
                    }
                })
                .setNegativeButton(R.string.ht_f_alert_negative, null)
                .show();
    }

    private static void openPlayStoreAppPage(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            // Pinning the intent to the store app's package tries the native store first. If no
            // activity handles it, the ActivityNotFoundException sends the same package name to
            // the web page instead.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName));
            browserIntent.setPackage("com.android.vending");
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private static void initializeSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("RateDialogHelper", Context.MODE_PRIVATE);
    }

    private static void increaseShowRequestCount() {
        int showRequestCount = getShowRequestCount();
        SharedPreferences.Editor sharedEditor = sharedPreferences.edit();
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // the getShowRequestCount() in canShowRateDialog already sees the new value.
        sharedEditor.putInt(KEY_SHOW_REQUEST_COUNT, ++showRequestCount);
        sharedEditor.apply();
    }

    private static int getShowRequestCount() {
        // A missing key reads as 0.
        return sharedPreferences.getInt(KEY_SHOW_REQUEST_COUNT, 0);
    }

    private static boolean canShowRateDialog(Context context) {
        int showRequestCount = getShowRequestCount();
        ArrayList<Integer> reviewRunIndexes = ApplicationUtility.with(context).getReviewRunIndexes();
        // Linear scan. An empty list means the dialog never shows, and duplicate indexes have no
        // extra effect.
        for (int i = 0; i < reviewRunIndexes.size(); i++) {
            if (showRequestCount == reviewRunIndexes.get(i)) {
                return true;
            }
        }
        return false;
    }
}
