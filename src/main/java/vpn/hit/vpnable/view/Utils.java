package vpn.hit.vpnable.view;

import vpn.hit.vpnable.BuildConfig;

public class Utils {

    /**
     * A URL of one of this app's drawables that an image loader such as Glide can load.
     */
    public static String getImgURL(int resourceId) {
        return "android.resource://" + BuildConfig.APPLICATION_ID + "/" + resourceId;
    }
}
