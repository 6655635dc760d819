/*
 * The start command's entry (README): starts the app under Robolectric as the launcher would,
 * through AppHost, lets it settle, then prints the activity on screen with its visible texts.
 */
package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vpn.hit.vpnable.Custom.Ui.SecondActivity;
import vpn.hit.vpnable.view.MainActivity;
import vpn.hit.vpnable.view.Server;
import vpn.hit.vpnable.view.SharedPreference;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost("launcher-device");
        host.launchApp();
        long settleMillis = Long.getLong("settle.millis", 4000);
        // Waits up to 30 seconds of real time, in 20 ms looper steps, for either main screen or
        // any alert dialog to appear.
        host.runUntil(() -> host.current() instanceof MainActivity || host.current() instanceof SecondActivity
                || ShadowAlertDialog.getLatestAlertDialog() != null, 30000);
        // Runs settle.millis more (4000 ms by default) so that work started on arrival can finish
        // before the screen is read.
        host.run(settleMillis);
        Activity activity = host.current();
        StringBuilder screen = new StringBuilder("\n=== on screen: ")
                .append(activity == null ? "nothing" : activity.getClass().getName()).append('\n');
        if (activity != null) texts(activity.getWindow().getDecorView(), screen);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed, so only one still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            screen.append("--- dialog:\n");
            texts(dialog.getWindow().getDecorView(), screen);
        }
        Server server = new SharedPreference(RuntimeEnvironment.getApplication()).getServer();
        screen.append("--- current server: ").append(server == null ? "none" : server.getCountry()).append('\n');
        // Counts run from the backend's start or last reload, and the backend is shared by the
        // whole JVM, so earlier runs in the same JVM add to them.
        screen.append("--- backend answered: network details ").append(host.backend.calls("json/"))
                .append(", GET_SERVERS ").append(host.backend.calls("api/GetServers")).append('\n');
        System.out.println(screen);
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped with all its children, and each
     * non-empty TextView (buttons included) adds one indented line.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
