/*
 * Loads three typefaces from the app's assets once per process and hands them out through a
 * synchronized singleton. The main typeface is chosen from the device locale when the instance is
 * first built. A language string containing "fa" picks the same font file as the Iransans
 * typeface, and any other language picks the same file as the English one.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHelper {

    private static TypefaceHelper typefaceHelper;

    private static Typeface mainTypeface;
    private static Typeface englishTypeface;
    private static Typeface iransansTypeface;

    private TypefaceHelper(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        if (lang != null && lang.contains("fa")) {
            mainTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/irasns_mbl.ttf");
        } else { // RobotoRegular
            mainTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/rbt_rglr.ttf");
        }
        englishTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/rbt_rglr.ttf");
        iransansTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/irasns_mbl.ttf");
    }

    /**
     * The context passed on later calls is ignored, so a locale change after the first call does
     * not change the main typeface.
     */
    public static synchronized TypefaceHelper getInstance(Context context) {
        if (typefaceHelper == null) {
            typefaceHelper = new TypefaceHelper(context);
        }
        return typefaceHelper;
    }

    public Typeface getMainTypeface() {
        return mainTypeface;
    }

    public Typeface getEnglishTypeface() {
        return englishTypeface;
    }

    public Typeface getIransansTypeface() {
        return iransansTypeface;
    }
}
