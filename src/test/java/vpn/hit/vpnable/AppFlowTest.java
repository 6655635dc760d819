/*
 * End-to-end Robolectric runs of the app against the host's backend; each test edits the backend's
 * JSON data before launching, to steer the server's answers. Tests start at the launcher or at
 * SplashActivity and wait with runUntil for the screen or VPN state they expect. They then check
 * cached settings in ApplicationUtility, dialog messages, server-list call counts and the
 * connection reports the backend received. Reports read "groupHash:country:status", and with the
 * default data a connect runs DE into FAILED before NL connects. Network loss is set through the
 * ConnectivityManager shadow.
 */
package vpn.hit.vpnable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Helper.PermissionHelper;
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Ui.HiddenActivity;
import vpn.hit.vpnable.Custom.Ui.SecondActivity;
import vpn.hit.vpnable.Custom.Ui.SplashActivity;
import vpn.hit.vpnable.Custom.Ui.VpnStateServiceHelper;
import vpn.hit.vpnable.Custom.Ads.Local.AdsFullPageTypeOneActivity;
import vpn.hit.vpnable.view.MainActivity;
import vpn.hit.vpnable.view.SharedPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's jobs run as a user runs them: launcher, splash, main screen, connect, failover, report.
 */
public class AppFlowTest extends AppTestBase {

    /**
     * Waits up to 20000 for the splash to hand over to MainActivity, then runs 300 more so the
     * main screen's posted dialogs and ads exist before tests read them.
     */
    private MainActivity startAtMain() {
        host.launch(SplashActivity.class, new Intent());
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000));
        host.run(300);
        return (MainActivity) host.current();
    }

    private boolean connected() {
        // True once VpnStateServiceHelper's last status reads CONNECTED within 20000, and false on
        // timeout, which the callers' asserts turn into a failure.
        return host.runUntil(() -> VpnStateServiceHelper.getLastConnectionStatus().equals("CONNECTED"), 20000);
    }

    /**
     * Going offline stores the active NetworkInfo and clears it, and going online restores the
     * stored one. setNetwork(true) must therefore follow a setNetwork(false); otherwise saved is
     * null and the device stays offline.
     */
    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!connected) saved = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(connected ? saved : null);
    }

    private android.net.NetworkInfo saved;

    /**
     * Leaves the unreachable DE server alone in the data file; returns the reachable NL one.
     */
    private JsonElement keepOnlyFirstServer() {
        // remove(1) deletes the second server from the data and returns it, so a test can add it
        // back later, as allServersFailedBringsANewGroup does.
        return host.backend.data().getAsJsonArray("servers").remove(1);
    }

    /**
     * Admob details cached by an earlier run that load ads after connecting, and a granted VPN.
     */
    private void cacheAdsAfterConnect() {
        // Both the backend data and the cached details get shouldLoadAfterConnected, so the
        // launcher's choice, made from the cache, agrees with the splash's fresh answer.
        host.backend.data().getAsJsonObject("admob").addProperty("shouldLoadAfterConnected", true);
        AdmobDetails details = admob(true);
        details.setShouldLoadAfterConnected(true);
        ApplicationUtility.with(context).setAdmobDetails(details);
        PermissionHelper.onPermissionGranted();
    }

    @Test
    public void launcherRoutesToSplashWithoutCachedAdmobDetails() throws Exception {
        // With no cached details the launcher finishes at once, and the next step shows
        // SplashActivity.
        assertTrue(host.launchApp().isFinishing());
        host.step();
        assertTrue(host.current() instanceof SplashActivity);
    }

    @Test
    public void launcherRoutesToSecondActivityWhenAdsLoadAfterConnect() throws Exception {
        cacheAdsAfterConnect();
        // With the network off, a network-details threshold of 300 lets run(600) reach the retry
        // dialog.
        ApplicationUtility.with(context).setNetworkDetailsThreshold(300);
        setNetwork(false);

        // The cached load-after-connect details send the launcher to HiddenActivity instead.
        assertTrue(host.launchApp() instanceof HiddenActivity);
        host.run(600);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        setNetwork(true);
        // Retrying after the network returns ends in SecondActivity, whose intent carries the
        // two-request group and the operator.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof SecondActivity, 20000));
        ConnectionRequestGroup group = (ConnectionRequestGroup) host.current().getIntent()
                .getSerializableExtra("ARG_CONNECTION_REQUEST_GROUP");
        assertEquals(2, group.getConnectionRequests().size());
        assertEquals("Loopback Telecom", host.current().getIntent().getStringExtra("ARG_OPERATOR"));
    }

    @Test
    public void splashCachesTheServerAnswerAndOpensMain() {
        host.backend.data().addProperty("admobThreshold", 90);
        MainActivity main = startAtMain();
        ApplicationUtility settings = ApplicationUtility.with(context);
        // All of these come from the splash's answer: a "user-" hash, the ip-check URL, the edited
        // admob threshold of 90, a network-details threshold of 3000, the Iranian flag, six ads
        // and two splash messages.
        assertTrue(settings.getUserHash().startsWith("user-"));
        assertEquals(host.backend.url("ipcheck"), settings.getIpCheckUrl());
        assertEquals(90, settings.getAdmobThreshold());
        assertEquals(3000, settings.getNetworkDetailsThreshold());
        assertTrue(settings.isIranian());
        assertEquals(6, settings.getAdsList().size());
        assertEquals(2, settings.getSplashMessages().size());
        assertEquals("Loopback ISP", main.getIntent().getStringExtra("ARG_ISP"));
        // The group is stamped with the device time when it arrives, so the value is above 0.
        assertTrue(settings.getConnectionRequestGroup().getDeviceTimeWhenGroupReceived() > 0);

        // A second splash shows one of the cached messages.
        SplashActivity splash = host.launch(SplashActivity.class, new Intent());
        assertTrue(settings.getSplashMessages().contains(
                ((TextView) splash.findViewById(R.id.txtSplashMessages)).getText().toString()));
    }

    @Test
    public void splashShowsTheLocalFullPageAdWhenNoInterstitialWasShown() {
        // With Admob inactive and the run count raised twice, the splash opens the local full-page
        // ad titled "While you wait".
        host.backend.data().getAsJsonObject("admob").addProperty("isAdmobActive", false);
        ApplicationUtility.with(context).increaseRunCount();
        ApplicationUtility.with(context).increaseRunCount();
        host.launch(SplashActivity.class, new Intent());
        assertTrue(host.runUntil(() -> host.current() instanceof AdsFullPageTypeOneActivity, 20000));
        assertEquals("While you wait", text(R.id.txtTitle));

        host.current().findViewById(R.id.imgClose).performClick();
        // Closing it leads to MainActivity and a "4:2" report, with the "4:1" impression sent
        // once.
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity
                && host.backend.adActions().containsKey("4:2"), 20000));
        assertEquals(Integer.valueOf(1), host.backend.adActions().get("4:1"));
    }

    @Test
    public void splashWithoutInternetAsksToRetry() {
        setNetwork(false);
        ApplicationUtility.with(context).setNetworkDetailsThreshold(300);
        host.launch(SplashActivity.class, new Intent());
        host.run(600);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = dialog();
        assertEquals(context.getString(R.string.ht_ip_message), message(dialog));
        // Offline, the splash never calls api/GetServers; the retry after the network returns
        // reaches MainActivity.
        assertEquals(0, host.backend.calls("api/GetServers"));

        setNetwork(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity, 20000));
    }

    @Test
    public void splashShowsTheRetryDialogWhenTheRequestFails() {
        // Without a "servers" entry the request fails, and the splash shows the same retry dialog
        // and stays open.
        host.backend.data().remove("servers");
        host.launch(SplashActivity.class, new Intent());
        assertTrue(host.runUntil(() -> dialog() != null, 20000));
        assertEquals(context.getString(R.string.ht_ip_message), message(dialog()));
        assertTrue(host.current() instanceof SplashActivity);
    }

    @Test
    public void forcedUpdateStopsTheStartAtTheUpdateDialog() {
        JsonObject update = host.backend.data().getAsJsonObject("update");
        // A final version code of 3 with isForce set stops the start at the forced-update message,
        // and the ads list stays empty.
        update.addProperty("finalVersionCode", 3);
        update.addProperty("isForce", true);
        host.launch(SplashActivity.class, new Intent());
        assertTrue(host.runUntil(() -> dialog() != null, 20000));
        host.run(300);
        assertEquals(context.getString(R.string.ht_ud_negative_message_force), message(dialog()));
        assertTrue(host.current() instanceof SplashActivity);
        assertTrue(ApplicationUtility.with(context).getAdsList().isEmpty());
    }

    @Test
    public void mainScreenShowsServerStateAndAds() {
        MainActivity main = startAtMain();
        // After one counted run: a single child in the container, DE saved as the current server,
        // the button reading disconnected, the news title, the bottom ad, one ad in lnlAdContainer
        // and the Welcome popup.
        assertEquals(1, ApplicationUtility.with(context).getRunCount());
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.container)).getChildCount());
        assertEquals("DE", new SharedPreference(main).getServer().getCountry());
        assertEquals(context.getString(R.string.ht_disconnected), text(R.id.txtConnectButton));
        assertEquals("Loopback news", text(R.id.txtTitle));
        assertEquals("Try our other app", text(R.id.txtBottomAdsDescription));
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.lnlAdContainer)).getChildCount());
        assertEquals("Welcome", ((TextView) dialog().findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void mainScreenWithoutAGroupLeadsBackToSplash() {
        // MainActivity opened with no cached group shows the no-server message, and its positive
        // button goes back to SplashActivity.
        host.launch(MainActivity.class, new Intent());
        AlertDialog dialog = dialog();
        assertEquals(context.getString(R.string.ht_ns_message), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertTrue(host.current() instanceof SplashActivity);
    }

    @Test
    public void connectFailsOverReportsAndDisconnects() {
        MainActivity main = startAtMain();
        // The click tries DE, which fails, and then NL. SharedPreference ends up holding NL, and
        // the button takes the connected text and colour.
        main.findViewById(R.id.txtConnectButton).performClick();
        assertTrue(connected());
        assertEquals("NL", new SharedPreference(main).getServer().getCountry());
        assertEquals(context.getString(R.string.ht_connected), text(R.id.txtConnectButton));
        assertEquals(context.getColor(R.color.colorTextCtaConnected),
                ((TextView) main.findViewById(R.id.txtConnectButton)).getCurrentTextColor());
        assertTrue(PermissionHelper.isPermissionGranted());
        // Two reports arrive in order, DE FAILED then NL CONNECTED, both under the group's hash,
        // and the group is then marked as reported.
        assertTrue(host.runUntil(() -> host.backend.reports().size() == 2, 5000));
        String group = ApplicationUtility.with(context).getConnectionRequestGroup().getHash();
        assertEquals(group + ":DE:FAILED", host.backend.reports().get(0));
        assertEquals(group + ":NL:CONNECTED", host.backend.reports().get(1));
        assertTrue(host.runUntil(() -> ApplicationUtility.with(context).getConnectionRequestGroup().isWasReportSendToServer(), 5000));

        // A second click disconnects, and the button returns to the disconnected text.
        main.findViewById(R.id.txtConnectButton).performClick();
        assertTrue(host.runUntil(() -> VpnStateServiceHelper.getLastConnectionStatus().equals("DISCONNECTED"), 5000));
        assertEquals(context.getString(R.string.ht_disconnected), text(R.id.txtConnectButton));
    }

    @Test
    public void expiredGroupIsFetchedAgainBeforeConnecting() {
        // A validation period of 0 expires the group just after the splash. After run(50), a click
        // on the status image fetches api/JustGetServers once before connecting.
        host.backend.data().addProperty("validationPeriodInMinutes", 0);
        MainActivity main = startAtMain();
        host.run(50);
        main.findViewById(R.id.imgConnectionStatusImage).performClick();
        assertTrue(connected());
        assertEquals(1, host.backend.calls("api/JustGetServers"));
    }

    @Test
    public void connectWithoutInternetOffersRetry() {
        MainActivity main = startAtMain();
        setNetwork(false);
        // Offline, a connect click shows the retry dialog and the status stays DISCONNECTED; the
        // retry after the network returns connects.
        main.findViewById(R.id.txtConnectButton).performClick();
        assertEquals(context.getString(R.string.ht_ip_message), message(dialog()));
        host.run(200);
        assertEquals("DISCONNECTED", VpnStateServiceHelper.getLastConnectionStatus());

        setNetwork(true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(connected());
    }

    @Test
    public void forcedUpdateBlocksConnecting() {
        MainActivity main = startAtMain();
        // A forced update flagged after start-up stops the click at the update message, and no
        // tunnel starts.
        UpdateDialogHelper.setNewUpdateAvailable(3, true);
        main.findViewById(R.id.txtConnectButton).performClick();
        host.run(300);
        assertEquals(context.getString(R.string.ht_ud_negative_message_force), message(dialog()));
        assertEquals("DISCONNECTED", VpnStateServiceHelper.getLastConnectionStatus());
    }

    @Test
    public void allServersFailedBringsANewGroup() {
        // The group holds only DE, and NL is added back to the backend after start-up. Once DE
        // fails, the fresh answer brings a group whose only request is NL, and the DE failure is
        // the first report.
        JsonElement reachable = keepOnlyFirstServer();
        MainActivity main = startAtMain();
        host.backend.data().getAsJsonArray("servers").add(reachable);
        main.findViewById(R.id.txtConnectButton).performClick();
        assertTrue(connected());
        ConnectionRequestGroup group = ApplicationUtility.with(context).getConnectionRequestGroup();
        assertEquals(1, group.getConnectionRequests().size());
        assertEquals("NL", group.getConnectionRequests().get(0).getServer().getCountry());
        assertTrue(host.backend.reports().get(0).endsWith(":DE:FAILED"));
    }

    @Test
    public void noServerLeftShowsTheErrorDialog() {
        // With DE the only server, its failure ends in the no-server dialog after one
        // api/ConnectionReportAndGetServer call.
        keepOnlyFirstServer();
        MainActivity main = startAtMain();
        main.findViewById(R.id.txtConnectButton).performClick();
        assertTrue(host.runUntil(() -> dialog() != null
                && message(dialog()).equals(context.getString(R.string.ht_ns_message)), 20000));
        assertEquals(1, host.backend.calls("api/ConnectionReportAndGetServer"));

        // That dialog's button restarts through the splash: a new MainActivity instance, a second
        // api/GetServers call and a one-request group.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity && host.current() != main, 20000));
        assertEquals(2, host.backend.calls("api/GetServers"));
        ConnectionRequestGroup group = ApplicationUtility.with(context).getConnectionRequestGroup();
        assertEquals(1, group.getConnectionRequests().size());
    }

    @Test
    public void aServerListWithoutAGroupShowsTheErrorDialog() {
        // An expired group plus an empty server list gives the no-server dialog on connect.
        host.backend.data().addProperty("validationPeriodInMinutes", 0);
        MainActivity main = startAtMain();
        ConnectionRequestGroup expired = ApplicationUtility.with(context).getConnectionRequestGroup();
        host.backend.data().add("servers", new JsonArray());
        main.findViewById(R.id.txtConnectButton).performClick();
        assertTrue(host.runUntil(() -> dialog() != null
                && message(dialog()).equals(context.getString(R.string.ht_ns_message)), 20000));

        int shown = ShadowDialog.getShownDialogs().size();
        // SecondActivity launched with the expired group shows that dialog exactly once; the extra
        // run(100) checks that no second copy follows.
        host.launch(SecondActivity.class, groupIntent(expired));
        assertTrue(host.runUntil(() -> ShadowDialog.getShownDialogs().size() > shown, 5000));
        host.run(100);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(context.getString(R.string.ht_ns_message), message(dialog()));
    }

    @Test
    public void secondActivityWithoutAdmobEndsItsSplashOnConnect() throws Exception {
        cacheAdsAfterConnect();
        host.launchApp();
        assertTrue(host.runUntil(() -> host.current() instanceof SecondActivity, 20000));
        SecondActivity second = (SecondActivity) host.current();
        // Admob is turned off only after SecondActivity has started, so on connect its splash
        // closes with no ad in lnlAdContainer, and back finishes it.
        ApplicationUtility.with(context).setAdmobDetails(admob(false));
        assertTrue(connected());
        assertEquals(android.view.View.GONE, second.findViewById(R.id.lnlSplashContainer).getVisibility());
        assertEquals(0, ((LinearLayout) second.findViewById(R.id.lnlAdContainer)).getChildCount());
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }

    @Test
    public void splashAdLoadedWhileAwayEndsTheSplashAtItsTimeout() throws Exception {
        cacheAdsAfterConnect();
        // An spTimeoutInSeconds of 2, and a null prepare result, which makes VpnService.prepare
        // report that no consent is needed.
        host.backend.data().getAsJsonObject("admob").addProperty("spTimeoutInSeconds", 2);
        ShadowVpnService.setPrepareResult(null);
        host.launchApp();
        assertTrue(host.runUntil(() -> host.current() instanceof SecondActivity, 20000));
        SecondActivity second = (SecondActivity) host.current();
        // Another activity sits in front while the tunnel connects; once it finishes, the splash
        // closes at its timeout with one ad in place.
        android.app.Activity away = host.launch(androidx.appcompat.app.AppCompatActivity.class, new Intent());
        assertTrue(connected());
        host.run(100);
        away.finish();
        assertTrue(host.runUntil(() -> second.findViewById(R.id.lnlSplashContainer).getVisibility()
                == android.view.View.GONE, 5000));
        assertEquals(1, ((LinearLayout) second.findViewById(R.id.lnlAdContainer)).getChildCount());
    }

    @Test
    public void secondActivityConnectsByItselfAndShowsAdsAfterTheSplashAd() throws Exception {
        cacheAdsAfterConnect();
        ApplicationUtility.with(context).setIpCheckUrl(host.backend.url("ipcheck"));
        host.launchApp();
        assertTrue(host.runUntil(() -> host.current() instanceof SecondActivity, 20000));
        SecondActivity second = (SecondActivity) host.current();
        // SecondActivity starts with its splash visible and connects without a click. It then
        // hides the splash, shows lnlContainer with one ad, and sends two reports ending with NL
        // CONNECTED.
        assertEquals(android.view.View.VISIBLE, second.findViewById(R.id.lnlSplashContainer).getVisibility());

        assertTrue(connected());
        assertTrue(host.runUntil(() -> second.findViewById(R.id.lnlSplashContainer).getVisibility()
                == android.view.View.GONE, 5000));
        assertEquals(android.view.View.VISIBLE, second.findViewById(R.id.lnlContainer).getVisibility());
        assertEquals(1, ((LinearLayout) second.findViewById(R.id.lnlAdContainer)).getChildCount());
        assertTrue(host.runUntil(() -> host.backend.reports().size() == 2, 5000));
        assertTrue(host.backend.reports().get(1).endsWith(":NL:CONNECTED"));

        // The privacy-policy action opens the cached ip-check URL.
        second.onPrivacyPolicyClicked(null);
        host.step();
        assertEquals(host.backend.url("ipcheck"), host.externalIntents.get(host.externalIntents.size() - 1).getDataString());
    }

    @Test
    public void rateDialogTakesTwoStepsToTheStore() {
        // Adding run index 1 makes the first run show the rate dialog; two positive answers open
        // the app's Play Store page.
        host.backend.data().getAsJsonArray("reviewRunIndexes").add(1);
        startAtMain();
        AlertDialog first = dialog();
        assertEquals(context.getString(R.string.ht_f_alert_message), message(first));
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        AlertDialog second = dialog();
        assertEquals(context.getString(R.string.ht_s_alert_message), message(second));
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        Intent store = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals("market://details?id=vpn.hit.vpnable", store.getDataString());
    }

    @Test
    public void optionalUpdateDialogIsDismissable() {
        // A final version code of 3 without isForce shows the optional update message, which the
        // negative button dismisses.
        host.backend.data().getAsJsonObject("update").addProperty("finalVersionCode", 3);
        startAtMain();
        AlertDialog dialog = dialog();
        assertEquals(context.getString(R.string.ht_ud_negative_message), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.step();
        assertNull(dialog());
    }

    @Test
    public void shareAndIpCheckOpenTheirPages() {
        MainActivity main = startAtMain();
        main.onShareClick(null);
        main.findViewById(R.id.imgPrivacyPolicy).performClick();
        host.step();
        // The host records the ip-check page at index 0 and the chooser at index 1; the chooser's
        // inner intent carries text ending with the app's package id.
        Intent share = host.externalIntents.get(1);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=vpn.hit.vpnable"));
        assertEquals(host.backend.url("ipcheck"), host.externalIntents.get(0).getDataString());
    }
}
