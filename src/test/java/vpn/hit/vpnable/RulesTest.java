/*
 * Checks the rules the app's flows rest on, each test starting from the reset statics and fresh
 * host of the base class. They cover stored settings and their limits, the time validity of
 * connection groups, the exiting detector's call order, and how engine states map to the main
 * screen. They also cover the rate and update dialogs, DynamicRequest answers and errors against
 * the backend, report payloads, fallbacks for empty input, custom widgets and the addresses built
 * by ApiConstants. The group helper supplies one single-request group shared by several tests.
 */
package vpn.hit.vpnable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vpn.hit.vpnable.Custom.Api.ApiConstants;
import vpn.hit.vpnable.Custom.Api.DynamicRequest;
import vpn.hit.vpnable.Custom.Api.OnRequestStateChange;
import vpn.hit.vpnable.Custom.Api.Request.AbstractRequest;
import vpn.hit.vpnable.Custom.Api.Request.ConnectionReportAndGetServerRequest;
import vpn.hit.vpnable.Custom.Api.Request.ConnectionReportRequest;
import vpn.hit.vpnable.Custom.Api.Request.GetNetworkDetailsRequest;
import vpn.hit.vpnable.Custom.Api.Request.GetServersRequest;
import vpn.hit.vpnable.Custom.Api.Response.GetNetworkDetailsResponse;
import vpn.hit.vpnable.Custom.Api.WebServiceType;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Helper.ExitingDetectHelper;
import vpn.hit.vpnable.Custom.Helper.Lg;
import vpn.hit.vpnable.Custom.Helper.RateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Model.ConnectionRequest;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Model.NetworkDetails;
import vpn.hit.vpnable.Custom.Model.Server;
import vpn.hit.vpnable.Custom.Model.UserInsertRequest;
import vpn.hit.vpnable.Custom.Ui.IransansTextView;
import vpn.hit.vpnable.Custom.Ui.JustIransansTextView;
import vpn.hit.vpnable.Custom.Ui.SecondActivity;
import vpn.hit.vpnable.Custom.Ui.SquareImageView;
import vpn.hit.vpnable.Custom.Ui.VpnStateServiceHelper;
import vpn.hit.vpnable.view.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the jobs rest on: stored settings, validity, state UI, dialogs, requests, native-lib.
 */
public class RulesTest extends AppTestBase {

    /**
     * Builds a group holding one FAILED request to a DE server, with hashes "group-a" and
     * "request-a". receivedAt is a device time in milliseconds, and minutes is the validity
     * period. The request list is an ArrayList, so code under test may change it.
     */
    private static ConnectionRequestGroup group(long receivedAt, int minutes) {
        Server server = new Server();
        server.setCountry("DE");
        server.setOvpnFileBody("remote 127.0.0.1 9");
        ConnectionRequest request = new ConnectionRequest();
        request.setHash("request-a");
        request.setStatus("FAILED");
        request.setServer(server);
        ConnectionRequestGroup group = new ConnectionRequestGroup();
        group.setHash("group-a");
        group.setValidationPeriodInMinutes(minutes);
        group.setDeviceTimeWhenGroupReceived(receivedAt);
        group.setConnectionRequests(new ArrayList<>(Collections.singletonList(request)));
        return group;
    }

    @Test
    public void storedSettingsHaveTheirDefaultsAndLimits() {
        ApplicationUtility settings = ApplicationUtility.with(context);
        // These values are the defaults of a fresh store.
        assertEquals(5000, settings.getNetworkDetailsThreshold());
        assertTrue(settings.isNetworkDetailsFetchAllowed());
        assertEquals(120, settings.getAdmobThreshold());
        settings.setAdmobThreshold(30);
        // Shows a lower bound: a threshold of 30 reads back as 60.
        assertEquals(60, settings.getAdmobThreshold());
        assertFalse(settings.getAdmobDetails().isAdmobActive());
        assertNull(settings.getConnectionRequestGroup());

        settings.setReviewRunIndexes(new ArrayList<>(Arrays.asList(3, 10)));
        // A null list is ignored, so the earlier [3, 10] stays stored.
        settings.setReviewRunIndexes(null);
        assertEquals(Arrays.asList(3, 10), settings.getReviewRunIndexes());

        NetworkDetails details = new NetworkDetails();
        details.setOperator("Loopback Telecom");
        // Details fetched just over three minutes ago (181 s) read back with operator "Empty",
        // i.e. treated as stale; the same details with the current time keep "Loopback Telecom".
        details.setFetchTime(System.currentTimeMillis() - 181000);
        settings.setNetworkDetails(details);
        assertEquals("Empty", settings.getNetworkDetails().getOperator());
        details.setFetchTime(System.currentTimeMillis());
        settings.setNetworkDetails(details);
        assertEquals("Loopback Telecom", settings.getNetworkDetails().getOperator());
    }

    @Test
    public void groupIsValidForItsPeriodOnTheDeviceClock() {
        long now = System.currentTimeMillis();
        // With a 30-minute period, a group received 29 min 55 s ago is valid and one received 30
        // min 5 s ago is not. A period of 0 is invalid even 5 s after receipt.
        assertTrue(group(now - 30 * 60000L + 5000, 30).isDateTimeValid());
        assertFalse(group(now - 30 * 60000L - 5000, 30).isDateTimeValid());
        assertFalse(group(now - 5000, 0).isDateTimeValid());
    }

    @Test
    public void exitingNeedsAReconnectThenNoProcessWithoutManualDisconnect() {
        ExitingDetectHelper.reset();
        // A no-process status alone does not count as exiting. Reconnecting after it does, and
        // exitingCalled clears it again.
        ExitingDetectHelper.noProcessStatusCalled();
        assertFalse(ExitingDetectHelper.isExiting());
        ExitingDetectHelper.reconnectingCalled();
        assertTrue(ExitingDetectHelper.isExiting());
        ExitingDetectHelper.exitingCalled();
        assertFalse(ExitingDetectHelper.isExiting());

        ExitingDetectHelper.reset();
        // After a connect retry and a no-process status, a manual disconnect keeps isExiting
        // false.
        ExitingDetectHelper.connectRetryCalled();
        ExitingDetectHelper.noProcessStatusCalled();
        ExitingDetectHelper.disconnectManuallyCalled();
        assertFalse(ExitingDetectHelper.isExiting());
    }

    @Test
    public void stateUiFollowsTheEngineStates() {
        // The group is freshly received and valid for 30 minutes; an empty group would make the
        // activity show the no-servers dialog instead.
        Activity main = host.launch(MainActivity.class, groupIntent(group(System.currentTimeMillis(), 30)));
        TextView cta = main.findViewById(R.id.txtConnectButton);
        View connecting = main.findViewById(R.id.imgConnectingStatusImage);

        VpnStateServiceHelper.check("connecting");
        assertEquals(context.getString(R.string.ht_connecting), cta.getText().toString());
        assertEquals(View.VISIBLE, connecting.getVisibility());
        // A DISCONNECTED that comes straight after connecting does not replace the last status,
        // and a NONETWORK after WAIT is likewise ignored.
        VpnStateServiceHelper.check("DISCONNECTED");
        assertEquals("connecting", VpnStateServiceHelper.getLastConnectionStatus());
        VpnStateServiceHelper.check("WAIT");
        VpnStateServiceHelper.check("NONETWORK");
        assertEquals("WAIT", VpnStateServiceHelper.getLastConnectionStatus());

        VpnStateServiceHelper.check("CONNECTED");
        assertEquals(context.getString(R.string.ht_connected), cta.getText().toString());
        assertEquals(context.getColor(R.color.colorTextCtaConnected), cta.getCurrentTextColor());
        assertEquals(View.GONE, connecting.getVisibility());
        // Once CONNECTED was reached, DISCONNECTED does take effect: the colour resets and the
        // power icon returns.
        VpnStateServiceHelper.check("DISCONNECTED");
        assertEquals(context.getColor(R.color.colorTextCtaDisconnected), cta.getCurrentTextColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgPowerIcon).getVisibility());

        // Goes through the broadcast path instead of check(). host.step() runs the receiver before
        // the log, duration and byte fields are read.
        Intent state = new Intent("connectionState").setPackage(context.getPackageName())
                .putExtra("state", "AUTH").putExtra("duration", "00:01:02")
                .putExtra("byteIn", "2048").putExtra("byteOut", "1024");
        context.sendBroadcast(state);
        host.step();
        assertEquals("AUTH", ((TextView) main.findViewById(R.id.logTv)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.durationTv)).getText().toString().contains("00:01:02"));
        assertTrue(((TextView) main.findViewById(R.id.byteInTv)).getText().toString().contains("2048"));
    }

    @Test
    public void rateDialogShowsOnlyOnAListedRunIndex() {
        Activity activity = host.launch(AppCompatActivity.class, new Intent());
        // Each show() call counts as one run, so with [2] the calls answer false, true, false.
        ApplicationUtility.with(context).setReviewRunIndexes(new ArrayList<>(Collections.singletonList(2)));
        assertFalse(RateDialogHelper.show(activity));
        assertTrue(RateDialogHelper.show(activity));
        assertFalse(RateDialogHelper.show(activity));
    }

    @Test
    public void updateIsNewOnlyAboveThisVersionAndForcedStaysOpen() {
        // Code 2 is not counted as new and code 3 is; true marks the update as forced.
        UpdateDialogHelper.setNewUpdateAvailable(2, true);
        assertFalse(UpdateDialogHelper.isNewUpdateAvailable());
        UpdateDialogHelper.setNewUpdateAvailable(3, true);
        assertTrue(UpdateDialogHelper.isNewUpdateAvailable());

        Activity activity = host.launch(AppCompatActivity.class, new Intent());
        UpdateDialogHelper.showUpdateDialog(activity);
        host.step();
        AlertDialog dialog = dialog();
        // For a forced update, the positive button opens the store listing but the dialog stays
        // open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.step();
        assertTrue(dialog.isShowing());
        assertEquals("market://details?id=vpn.hit.vpnable", host.externalIntents.get(0).getDataString());
    }

    @Test
    public void dynamicRequestParsesAnswersAndReportsErrors() {
        // Records each answer as the parsed object, a ParseError as "parse error", and any other
        // error as its HTTP status. The listener relies on that error carrying a network response.
        final List<Object> results = new ArrayList<>();
        OnRequestStateChange<Object> listener = new OnRequestStateChange<Object>() {
            public void onStart() {
            }

            public void onError(VolleyError error) {
                results.add(error instanceof ParseError ? "parse error" : error.networkResponse.statusCode);
            }

            public void onResponse(Object response) {
                results.add(response);
            }
        };
        // Sends three requests: network details that parse, an unknown path the backend answers
        // with 404, and the json/ object read as a List<String>, which fails to parse. runUntil
        // waits for all three before asserting.
        new DynamicRequest<GetNetworkDetailsResponse>(context, new GetNetworkDetailsRequest(), listener).send();
        new DynamicRequest<String>(context, request("api/Missing", WebServiceType.STRING), listener).send();
        new DynamicRequest<List<String>>(context, request("json/", new TypeToken<List<String>>() {
        }.getType()), listener).send();
        assertTrue(host.runUntil(() -> results.size() == 3, 10000));
        GetNetworkDetailsResponse details = (GetNetworkDetailsResponse) results.stream()
                .filter(result -> result instanceof GetNetworkDetailsResponse).findFirst().get();
        assertEquals("IR", details.getCountryCode());
        assertEquals("Loopback ISP", details.getIsp());
        assertTrue(results.contains(404));
        assertTrue(results.contains("parse error"));
    }

    /**
     * Builds a minimal GET request to a backend path with no parameters and the given response
     * type.
     */
    private AbstractRequest request(final String path, final Type type) {
        return new AbstractRequest() {
            public String getUrl() {
                return host.backend.url(path);
            }

            public Type getResponseType() {
                return type;
            }

            public Map<String, String> getParameters() {
                return new HashMap<>();
            }

            public int getMethod() {
                return Request.Method.GET;
            }
        };
    }

    @Test
    public void reportRequestsCarryEachHashAndStatus() {
        List<ConnectionRequest> requests = group(0, 30).getConnectionRequests();
        // The report travels as one JSON string under the "data" parameter. Each request entry
        // carries only its hash and status, not the server.
        JsonObject report = JsonParser.parseString(new ConnectionReportRequest("user-a", "group-a", requests, true)
                .getParameters().get("data")).getAsJsonObject();
        assertEquals("group-a", report.get("groupHash").getAsString());
        JsonObject first = report.getAsJsonArray("connectionRequestReports").get(0).getAsJsonObject();
        assertEquals("request-a", first.get("hash").getAsString());
        assertEquals("FAILED", first.get("status").getAsString());
        assertNull(first.get("server"));

        // A null request list still yields an empty connectionRequestReports array, and the
        // operator is sent under "Oprtr".
        JsonObject withServers = JsonParser.parseString(new ConnectionReportAndGetServerRequest("user-a", "group-a",
                null, "Loopback Telecom", "Loopback ISP", false).getParameters().get("data")).getAsJsonObject();
        assertEquals("Loopback Telecom", withServers.get("Oprtr").getAsString());
        assertEquals(0, withServers.getAsJsonArray("connectionRequestReports").size());
    }

    @Test
    public void harmlessMistakesAreHandled() {
        assertFalse(Validator.isValid(""));
        assertFalse(Validator.isValid(null));
        UserInsertRequest user = new UserInsertRequest();
        // A blank user and the default network details fill the form with "Empty" instead of
        // leaving the keys absent.
        Map<String, String> form = new GetServersRequest(user, ApplicationUtility.with(context).getNetworkDetails(), false, 0)
                .getParameters();
        assertEquals("Empty", form.get("Oprtr"));
        assertEquals("Empty", form.get("sh"));

        // An empty group makes MainActivity show the no-servers message. SecondActivity also shows
        // a dialog for it, so two have been shown.
        host.launch(MainActivity.class, groupIntent(new ConnectionRequestGroup()));
        assertEquals(context.getString(R.string.ht_ns_message), message(dialog()));
        host.launch(SecondActivity.class, groupIntent(new ConnectionRequestGroup()));
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void widgetsUseTheBundledFontsAndSquareImages() {
        Activity activity = host.launch(AppCompatActivity.class, new Intent());
        assertNotNull(new IransansTextView(activity).getTypeface());
        assertNotNull(new JustIransansTextView(activity).getTypeface());
        SquareImageView image = new SquareImageView(activity);
        // Measured at exactly 120 by 40, the view still comes out square.
        image.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        assertEquals(image.getMeasuredWidth(), image.getMeasuredHeight());
    }

    @Test
    public void nativeLibBuildsEveryAddressFromTheBackendSetting() {
        // Each address is the backend base URL plus its API path.
        assertEquals(host.backend.url("api/GetServers"), ApiConstants.GET_SERVERS());
        assertEquals(host.backend.url("api/ConnectionReport"), ApiConstants.CONNECTION_REPORT());
        assertEquals(host.backend.url("api/ConnectionReportAndGetServer"), ApiConstants.CONNECTION_REPORT_AND_GET_SERVER());
        assertEquals(host.backend.url("api/JustGetServers"), ApiConstants.JUST_GET_SERVERS());
        assertEquals(host.backend.url("api/ReportAdsAction"), ApiConstants.REPORT_ADS_ACTION());
        // Each logging method is only called, so a failure here would surface as an exception;
        // nothing is asserted.
        Lg.AHAC("a");
        Lg.AHAD("b");
        Lg.MA("c");
        Lg.SPA("d");
        Lg.Fcm("e");
        Lg.WS("f");
        Lg.AHBC("g");
        Lg.VSSH("h");
    }
}
