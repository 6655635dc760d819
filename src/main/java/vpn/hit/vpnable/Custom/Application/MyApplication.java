/*
 * Application subclass that, on creation, stores itself in the static context, loads the native
 * library, and then initializes PermissionHelper and UpdateDialogHelper with that context.
 */
package vpn.hit.vpnable.Custom.Application;

import android.app.Application;
import android.content.Context;

import vpn.hit.vpnable.Custom.Helper.PermissionHelper;
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;

public class MyApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;

        // Load the native library.
        System.loadLibrary("native-lib");

        PermissionHelper.init(context);

        UpdateDialogHelper.init(context);

    }

}
