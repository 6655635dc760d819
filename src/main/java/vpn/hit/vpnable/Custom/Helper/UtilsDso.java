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

    private static final String PLAY_STORE_WEB_PAGE = "https://play.google.com/store/apps/details?id=";

    public static void openPlayStoreAppPage(Context context, String packageName) {
        openStore(context, "market://details?id=" + packageName, "com.android.vending",
                PLAY_STORE_WEB_PAGE + packageName);
    }

    public static void openCafebazaar(Context context, String packageName) {
        openStore(context, "bazaar://details?id=" + packageName, "com.farsitel.bazaar",
                "https://cafebazaar.ir/app/" + packageName);
    }

    /**
     * Pinning the store's package makes startActivity throw when the store app is absent, which
     * sends control to the store's web page.
     */
    private static void openStore(Context context, String storeUri, String storePackage, String webPage) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri));
            intent.setPackage(storePackage);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, webPage);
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
        intent.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_WEB_PAGE + activity.getPackageName());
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
