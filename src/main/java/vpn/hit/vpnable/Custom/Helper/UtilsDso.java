package vpn.hit.vpnable.Custom.Helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages, web pages and the share sheet for the ads and the main screens.
 */
public class UtilsDso {

    public static void openPlayStoreAppPage(Context context, String packageName) {
        // Pinning the package makes startActivity throw when the store app is absent, which sends
        // control to the web page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openCafebazaar(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + packageName));
            intent.setPackage("com.farsitel.bazaar");
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://cafebazaar.ir/app/" + packageName);
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void shareApplicationUrl(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens the server-given ipCheckUrl; without one, nothing happens.
     */
    public static void openPrivacyPolicy(Activity activity) {
        String ipCheckUrl = ApplicationUtility.with(activity).getIpCheckUrl();
        if (Validator.isValid(ipCheckUrl)) {
            openUrl(activity, ipCheckUrl);
        }
    }
}
