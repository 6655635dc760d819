/*
 * Sets up every Robolectric test in this package as if the app had just started in a new process.
 * Before each test, newProcess stops OpenVPNThread and resets the mutable statics of the listed
 * classes by reflection. It then takes the application context, builds an AppHost for the test
 * class and reloads the host's backend. The helpers build ad settings and activity intents, and
 * read shown dialogs and view texts. They rely on host, so they only work after newProcess has
 * run.
 */
package vpn.hit.vpnable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import de.blinkt.openvpn.core.OpenVPNThread;
import host.AppHost;
import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperAC;
import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperAD;
import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperBC;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAFour;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAOne;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAThree;
import vpn.hit.vpnable.Custom.Ads.Advance.AHATwo;
import vpn.hit.vpnable.Custom.Ads.Advance.AHFOne;
import vpn.hit.vpnable.Custom.Ads.Advance.AHFThree;
import vpn.hit.vpnable.Custom.Ads.Advance.AHFTwo;
import vpn.hit.vpnable.Custom.Ads.Advance.AHNOne;
import vpn.hit.vpnable.Custom.Ads.Advance.AHNThree;
import vpn.hit.vpnable.Custom.Ads.Advance.AHNTwo;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Helper.ExitingDetectHelper;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Ui.VpnStateServiceHelper;

/**
 * Every test class runs in this one Robolectric sandbox (native-lib loads into one class loader).
 * The app keeps process-wide statics that a new process would not have: they are cleared here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Holds every class whose static, non-final fields are reset before each test; a class that
     * gains static state must be added here, or its values leak from one test into the next.
     */
    private static final Class<?>[] STATEFUL = {
            ApplicationUtility.class, ExitingDetectHelper.class, VpnStateServiceHelper.class,
            AHAOne.class, AHATwo.class, AHAThree.class, AHAFour.class, AHFOne.class, AHFTwo.class,
            AHFThree.class, AHNOne.class, AHNTwo.class, AHNThree.class,
            AdmobHelperAC.class, AdmobHelperAD.class, AdmobHelperBC.class};

    protected AppHost host;
    protected Context context;

    @Before
    public void newProcess() throws Exception {
        OpenVPNThread.stop();
        for (Class<?> type : STATEFUL) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Finals are skipped because they hold constants, and Field.set would throw on a
                // static final field even after setAccessible.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                // Booleans become false, except isUserPresent, which becomes true. Ints and longs
                // become zero, a field named lastConnectionStatus becomes "DISCONNECTED" and
                // everything else becomes null. The (Object) casts keep 0 as an Integer instead of
                // widening it to long in the nested ternary. A static of another primitive type,
                // such as float, would receive null, and set would throw.
                field.set(null, fieldType == boolean.class ? field.getName().equals("isUserPresent")
                        : fieldType == int.class ? (Object) 0 : fieldType == long.class ? (Object) 0L
                        : field.getName().equals("lastConnectionStatus") ? "DISCONNECTED" : null);
            }
        }
        context = RuntimeEnvironment.getApplication();
        // The device name is derived from the test class, e.g. "device-RulesTest".
        host = new AppHost("device-" + getClass().getSimpleName());
        host.backend.reload();
    }

    protected AdmobDetails admob(boolean active) {
        // Builds a new AdmobDetails from the "admob" entry of the backend data on each call and
        // overrides only its active flag.
        AdmobDetails details = new Gson().fromJson(host.backend.data().get("admob"), AdmobDetails.class);
        details.setAdmobActive(active);
        return details;
    }

    protected Intent groupIntent(ConnectionRequestGroup group) {
        Bundle bundle = new Bundle();
        // Activities read these extra keys; operator and ISP are fixed so tests can compare
        // against the same strings.
        bundle.putSerializable("ARG_CONNECTION_REQUEST_GROUP", group);
        bundle.putSerializable("ARG_OPERATOR", "Loopback Telecom");
        bundle.putSerializable("ARG_ISP", "Loopback ISP");
        return new Intent().putExtras(bundle);
    }

    protected static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Yields null both when no dialog was shown and when the latest one was dismissed;
        // message() must not be given that null.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
