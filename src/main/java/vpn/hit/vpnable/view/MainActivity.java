/*
 * Hosts the main VPN screen. It takes a connection request group from the launching intent or from
 * the server, turns its requests into an ordered list of Server entries, saves the current one to
 * shared preferences and hands it to MainFragment through ChangeServer. goToNextServer marks the
 * current request FAILED and advances the index. Past the last server it reports all statuses and
 * asks for a fresh group, which initServer loads from index 0. onConnectedSuccessfully marks
 * statuses and sends a report. Every change to the group is persisted through
 * updateConnectionRequestGroup, which sends the user back to SplashActivity when the group is null
 * or empty.
 */
package vpn.hit.vpnable.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import vpn.hit.vpnable.Custom.Ads.Advance.AHAFour;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAOne;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAThree;
import vpn.hit.vpnable.Custom.Ads.Advance.AHATwo;
import vpn.hit.vpnable.Custom.Ads.Advance.AdmobManager;
import vpn.hit.vpnable.Custom.Ads.Advance.OnAdClosedListener;
import vpn.hit.vpnable.Custom.Ads.Local.AdsHelper;
import vpn.hit.vpnable.Custom.Api.DynamicRequest;
import vpn.hit.vpnable.Custom.Api.OnRequestStateChange;
import vpn.hit.vpnable.Custom.Api.Request.ConnectionReportAndGetServerRequest;
import vpn.hit.vpnable.Custom.Api.Request.ConnectionReportRequest;
import vpn.hit.vpnable.Custom.Api.Request.JustGetServersRequest;
import vpn.hit.vpnable.Custom.Api.Response.ConnectionReportAndGetServerResponse;
import vpn.hit.vpnable.Custom.Api.Response.ConnectionReportResponse;
import vpn.hit.vpnable.Custom.Api.Response.JustGetServersResponse;
import vpn.hit.vpnable.Custom.Application.MyApplication;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Helper.Lg;
import vpn.hit.vpnable.Custom.Helper.RateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.UtilsDso;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Interface.OnRetryRequestedListener;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.ConnectionRequest;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Ui.SplashActivity;
import vpn.hit.vpnable.Custom.Ui.VpnStateServiceHelper;
import vpn.hit.vpnable.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Extra keys read in onCreate: the group arrives as a Serializable, operator and isp as plain
     * strings.
     */
    public static final String ARG_CONNECTION_REQUEST_GROUP = "ARG_CONNECTION_REQUEST_GROUP";
    public static final String ARG_OPERATOR = "ARG_OPERATOR";
    public static final String ARG_ISP = "ARG_ISP";
    public static final String ARG_COUNTRY = "ARG_COUNTRY";
    /**
     * Status values written into each ConnectionRequest before the group's requests are sent to
     * the server in a report.
     */
    public static final String STATUS_CONNECTED = "CONNECTED";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_NO_NEED_TO_CONNECT = "NO_NEED_TO_CONNECT";

    /**
     * The group in use; replaced by server replies and persisted through ApplicationUtility after
     * each change of status or content.
     */
    private ConnectionRequestGroup connectionRequestGroup;
    private SharedPreference sharedPreference;
    private TextView txtConnectButton;

    /**
     * Both come from the launching intent and are passed unchanged into the server list and
     * report-and-refetch requests.
     */
    private String operator;
    private String isp;

    /**
     * Index into both serverLists and the group's request list; the two stay aligned because
     * serverLists is built from the requests in the same order. initServer resets it to 0.
     */
    private int currentServerIndex = 0;
    private ArrayList<Server> serverLists;
    private Fragment fragment;
    /**
     * Used once in initializeAll; a FragmentTransaction can be committed only once.
     */
    private FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    /**
     * The same MainFragment instance, seen through ChangeServer so the activity can push servers
     * to it.
     */
    private ChangeServer changeServer;
    private ImageView imgConnectionStatusImage;
    /**
     * Stays null until the first banner is added, which makes loadAdmobBanner insert a banner at
     * most once.
     */
    private LinearLayout lnlAdContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The run count is raised before the group check, so it grows even when the early return
        // below is taken.
        ApplicationUtility.with(this).increaseRunCount();

        Bundle bundle = getIntent().getExtras();

        // Without this extra the field stays null, and the check below shows the error dialog.
        if (bundle != null && bundle.containsKey(ARG_CONNECTION_REQUEST_GROUP)) {
            connectionRequestGroup = (ConnectionRequestGroup) bundle.getSerializable(ARG_CONNECTION_REQUEST_GROUP);
            operator = bundle.getString(ARG_OPERATOR);
            isp = bundle.getString(ARG_ISP);
            // Persisted at once, so the stored copy matches the intent even if validation fails
            // next.
            ApplicationUtility.with(this).setConnectionRequestGroup(connectionRequestGroup);
        }

        // An invalid group stops setup here: no fragment, server list, preferences or ads are
        // created, and the dialog's single button leads back to SplashActivity.
        if (!isConnectionRequestGroupValid()) {
            showConnectionRequestGroupErrorDialog();
            return;
        } else {
            updateConnectionRequestGroup();
        }


        // Order matters: initializeAll builds serverLists from the validated group, and
        // setDefaultServer needs both serverLists and the sharedPreference created just before it.
        initializeAll();
        initUi();

        sharedPreference = new SharedPreference(this);
        setDefaultServer();

        VpnStateServiceHelper.setActivity(this);
        VpnStateServiceHelper.firstInit();


        AdsHelper.preLoadImages(MainActivity.this);
        // The rate dialog result is passed to the first opened ads; when an update is available
        // its dialog is shown instead of those ads.
        boolean wasRateDialogShown = RateDialogHelper.show(MainActivity.this);
        AdsHelper helper = new AdsHelper();
        helper.showAdsUnderToolbar(this);
        helper.showAdsOnBottomOfScreen(this);
        if (UpdateDialogHelper.isNewUpdateAvailable()) {
            UpdateDialogHelper.showUpdateDialog(this);
        } else {
            helper.showFirstOnMainActivityOpenedAds(this, wasRateDialogShown);
        }

        initAdmob();
    }

    /**
     * Starts the Admob SDK with the stored app id, adds a banner only when the banner key is
     * valid, then lets AdmobManager load. When Admob is inactive, AHAOne to AHAFour each get
     * setActivity(null, "", null).
     */
    private void initAdmob() {
        AdmobDetails admobDetails = ApplicationUtility.with(this).getAdmobDetails();

        if (AdmobManager.isAdmobActive(this)) {
            MobileAds.initialize(getApplicationContext(), admobDetails.getAPP());
            if (Validator.isValid(admobDetails.getBNR()))
                loadAdmobBanner(admobDetails.getBNR());
            AdmobManager.load(MainActivity.this);
        } else {
            AHAOne.setActivity(null, "", null);
            AHATwo.setActivity(null, "", null);
            AHAThree.setActivity(null, "", null);
            AHAFour.setActivity(null, "", null);
        }
    }

    /**
     * Builds a smart banner with the given unit id and makes it the only child of lnlAdContainer;
     * once the field is set, later calls do nothing.
     */
    private void loadAdmobBanner(String admobBannerKey) {
        if (lnlAdContainer == null) {

            AdView adView = new AdView(this);
            adView.setAdUnitId(admobBannerKey);
            adView.setAdSize(AdSize.SMART_BANNER);

            lnlAdContainer = findViewById(R.id.lnlAdContainer);
            lnlAdContainer.removeAllViews();
            lnlAdContainer.addView(adView);

            // The ad request is made only after the view has been attached to the container.
            adView.loadAd(new AdRequest.Builder().build());


        }
    }

    /**
     * Must run after the group is validated, because getServerList reads every request of
     * connectionRequestGroup.
     */
    private void initializeAll() {

        fragment = new MainFragment();
        serverLists = getServerList();
        // The fragment must implement ChangeServer, or this cast throws ClassCastException.
        changeServer = (ChangeServer) fragment;
        transaction.add(R.id.container, fragment);
        transaction.commit();

    }

    /**
     * Maps each ConnectionRequest to a view Server in order, so index i here matches request i in
     * the group. Every entry gets the same power icon URL. Example: three requests give three
     * servers, index 1 holding the second request's country, ovpn body and credentials.
     */
    private ArrayList<Server> getServerList() {
        ArrayList<Server> tempserverLists = new ArrayList<>();
        int size = connectionRequestGroup.getConnectionRequests().size();
        for (int i = 0; i < size; i++) {

            ConnectionRequest request = connectionRequestGroup.getConnectionRequests().get(i);

            // Written fully qualified because this package has its own Server class, which the
            // list holds.
            vpn.hit.vpnable.Custom.Model.Server server = request.getServer();
            tempserverLists.add(new Server(
                    server.getCountry(),
                    Utils.getImgURL(R.drawable.ht_ic_power_png),
                    server.getOvpnFileBody(),
                    request.getServer().getUsername(),
                    request.getServer().getPassword())
            );
        }

        return tempserverLists;
    }

    /**
     * Setup the default server in the shared prefs
     */
    public void setDefaultServer() {
        // If the index is at or past the end, for example 3 with three servers, nothing is saved
        // and the previous choice stays in preferences.
        int size = serverLists.size();
        if (currentServerIndex < size) {
            sharedPreference.saveServer(serverLists.get(currentServerIndex));
        }
    }

    // It will be used to change server when one server gets failed to connect.
    public void goToNextServer() {

        // The request at the current index must exist; it is persisted as FAILED before the index
        // moves on.
        ConnectionRequest connectionRequest = connectionRequestGroup.getConnectionRequests().get(currentServerIndex);
        connectionRequest.setStatus(STATUS_FAILED);
        updateConnectionRequestGroup();

        int size = serverLists.size();

        // Example with three servers at index 1: the index becomes 2, server 2 is saved and sent
        // to the fragment; from index 2 it becomes 3 and the report-and-refetch path runs instead.
        currentServerIndex++;
        if (currentServerIndex < size) {
            sharedPreference.saveServer(serverLists.get(currentServerIndex));
            changeServer.newServer(serverLists.get(currentServerIndex));
        } else {
            onServerNotFound();
        }

    }

    /**
     * Sends the statuses and asks for a fresh group; a valid reply restarts from index 0 through
     * initServer.
     */
    public void onServerNotFound() {
        sendReportToServer(true);
    }

    public void onConnectedSuccessfully() {
        // The current request becomes CONNECTED and every later one NO_NEED_TO_CONNECT, while
        // earlier ones keep the status they already had. Example: success at index 1 of 4 leaves 0
        // as set before (FAILED if goToNextServer passed it), 1 CONNECTED, and 2 and 3
        // NO_NEED_TO_CONNECT.
        ConnectionRequest connectionRequest = connectionRequestGroup.getConnectionRequests().get(currentServerIndex);
        connectionRequest.setStatus(STATUS_CONNECTED);

        for (int i = currentServerIndex + 1; i < connectionRequestGroup.getConnectionRequests().size(); i++) {
            ConnectionRequest request = connectionRequestGroup.getConnectionRequests().get(i);
            request.setStatus(STATUS_NO_NEED_TO_CONNECT);
        }
        updateConnectionRequestGroup();
        // false means report only, and the report is skipped once the group records a successful
        // send.
        sendReportToServer(false);
    }

    /*############## ON CLICKS ################*/
    public void onShareClick(View view) {
        UtilsDso.shareApplicationUrl(this);
    }

    /**
     * Does nothing without a valid ip check URL. When an interstitial is allowed and ready, the
     * URL opens only after the ad closes; otherwise it opens at once.
     */
    public void onPrivacyPolicyClicked(View view) {
        final String ipCheckUrl = ApplicationUtility.with(this).getIpCheckUrl();

        if (Validator.isValid(ipCheckUrl)) {
            if (AdmobManager.canShowAdsOnIpCheckClicked(MainActivity.this) && AdmobManager.isAdReadyToShow()) {
                AdmobManager.showInterstitialAd(new OnAdClosedListener() {
                    @Override
                    public void onAdClosed(String adUnit) {
                        UtilsDso.openUrl(MainActivity.this, ipCheckUrl);
                    }
                });
            } else {
                UtilsDso.openUrl(this, ipCheckUrl);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdmobManager.onStart();
    }

    @Override
    protected void onStop() {
        // AdmobManager is notified before the activity's own stop runs.
        AdmobManager.onStop();
        super.onStop();
    }


    /*############## UI ############*/

    private void initUi() {
        txtConnectButton = findViewById(R.id.txtConnectButton);
        imgConnectionStatusImage = findViewById(R.id.imgConnectionStatusImage);

        // One listener serves both the text button and the status image.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String lastState = VpnStateServiceHelper.getLastConnectionStatus();
                final View vpnBtn = findViewById(R.id.vpnBtn);
                // Only a disconnected state runs the checks below; in any other state the click
                // goes straight to vpnBtn, which is looked up by id on each click.
                if (lastState.equals(VpnStateServiceHelper.STATE_DISCONNECTED)) {
                    // An interstitial is shown if allowed and loaded, else AdsHelper's fallback
                    // ads. Either way the flow below continues without waiting for the ad to
                    // close.
                    if (
                            AdmobManager.canShowAdsOnBeforeConnect(MyApplication.context) && AdmobManager.isAdReadyToShow()
                    ) {
                        AdmobManager.showInterstitialAd(null);
                    } else {
                        AdsHelper helper = new AdsHelper();
                        helper.showFirstOnBcAdmobAdsFailedToLoadAds(MainActivity.this);
                    }

                    // A forced update blocks connecting, while a non-forced one does not.
                    if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce()) {
                        UpdateDialogHelper.showUpdateDialog(MainActivity.this);
                    } else {
                        // An empty list, or a group whose date time is no longer valid, triggers a
                        // fresh fetch instead of connecting.
                        if (serverLists.size() > 0) {
                            if (!new CheckInternetConnection().netCheck()) {
                                // Retry re-runs this whole listener through callOnClick, ad step
                                // included.
                                showInternetAlertDialog(new OnRetryRequestedListener() {
                                    @Override
                                    public void onRetryRequested() {
                                        txtConnectButton.callOnClick();
                                    }
                                });
                            } else if (connectionRequestGroup.isDateTimeValid()) {
                                // The connect itself is left to the vpnBtn view's own click
                                // handler.
                                vpnBtn.performClick();
                            } else {
                                getServerListFromServer();
                            }
                        } else {
                            getServerListFromServer();
                        }
                    }
                } else {
                    vpnBtn.performClick();
                }
            }
        };

        txtConnectButton.setOnClickListener(clickListener);
        imgConnectionStatusImage.setOnClickListener(clickListener);

        // Without a valid URL the ip check icon is hidden; INVISIBLE keeps the space it takes in
        // the layout.
        final String ipCheckUrl = ApplicationUtility.with(this).getIpCheckUrl();
        ImageView imgPrivacyPolicy = findViewById(R.id.imgPrivacyPolicy);
        imgPrivacyPolicy.setVisibility(Validator.isValid(ipCheckUrl) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The dialog cannot be cancelled by back or outside touches. The positive button rechecks
     * connectivity and calls the listener only when online, otherwise it reopens this dialog with
     * the same listener. The negative button only closes it.
     */
    private void showInternetAlertDialog(final OnRetryRequestedListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HtAlertDialog);

        builder
                .setTitle(R.string.ht_ip_title)
                .setMessage(R.string.ht_ip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ht_ip_positive_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (new CheckInternetConnection().netCheck()) {
                            if (listener != null) {
                                listener.onRetryRequested();
                            }
                        } else {
                            showInternetAlertDialog(listener);
                        }
                    }
                })
                .setNegativeButton(R.string.ht_ip_negative_label_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
        ;

        builder.create().show();
    }

    /*############## PRIVATE METHODS ############*/

    private void initServer(ConnectionRequestGroup connectionRequestGroup) {

        // Rebuilds serverLists from the given group starting at index 0, saves the first server
        // and pushes it to the fragment. Both callers pass only a group that passed
        // isConnectionRequestGroupValid, so index 0 exists.
        currentServerIndex = 0;
        serverLists = new ArrayList<>();
        int size = connectionRequestGroup.getConnectionRequests().size();

        for (int i = 0; i < size; i++) {

            ConnectionRequest request = connectionRequestGroup.getConnectionRequests().get(i);
            vpn.hit.vpnable.Custom.Model.Server server = request.getServer();
            serverLists.add(new Server(
                    server.getCountry(),
                    Utils.getImgURL(R.drawable.ht_ic_power_png),
                    server.getOvpnFileBody(),
                    request.getServer().getUsername(),
                    request.getServer().getPassword())
            );
        }

        setDefaultServer();
        changeServer.newServer(serverLists.get(currentServerIndex));
    }

    /**
     * true sends statuses and fetches a new group. false sends a plain report, skipped when the
     * group already records a successful send.
     */
    private void sendReportToServer(boolean needNewServerList) {
        if (!needNewServerList) {
            if (!connectionRequestGroup.isWasReportSendToServer()) {
                sendConnectionsReportToServer();
            }
        } else {
            sendReportToServerAndGetNewServers();
        }
    }

    private void getServerListFromServer() {
        // The forced update check is repeated here because the network error retry reaches this
        // method without going through the click listener.
        if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce()) {
            UpdateDialogHelper.showUpdateDialog(MainActivity.this);
        } else {
            boolean isIranian = ApplicationUtility.with(this).isIranian();
            JustGetServersRequest request = new JustGetServersRequest(
                    ApplicationUtility.with(this).getUserHash(),
                    operator,
                    isp,
                    isIranian
            );

            DynamicRequest<JustGetServersResponse> dynamicRequest = new DynamicRequest<>(
                    this,
                    request,
                    new OnRequestStateChange<JustGetServersResponse>() {
                        @Override
                        public void onResponse(JustGetServersResponse response) {
                            Lg.MA("getServerListFromServer -> onResponse");
                            // The field is replaced before validation, so a null or empty reply
                            // also becomes the stored group.
                            connectionRequestGroup = response.getConnectionRequestGroup();
                            if (connectionRequestGroup != null) {
                                // Receipt time comes from the device clock, not from the server.
                                connectionRequestGroup.setDeviceTimeWhenGroupReceived(System.currentTimeMillis());
                            }
                            updateConnectionRequestGroup();
                            // initServer rebuilds the list and pushes its first server to the
                            // fragment; an invalid group gets the error dialog instead.
                            if (isConnectionRequestGroupValid()) {
                                initServer(connectionRequestGroup);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A network error offers a retry that calls this method again with the
                            // same operator and isp.
                            showInternetAlertDialog(new OnRetryRequestedListener() {
                                @Override
                                public void onRetryRequested() {
                                    getServerListFromServer();
                                }
                            });
                        }

                        @Override
                        public void onStart() {
                        }
                    }
            );

            dynamicRequest.send();
        }
    }

    /**
     * Reports the current statuses with the user hash and the group hash. Errors are ignored and
     * leave the sent flag unchanged.
     */
    private void sendConnectionsReportToServer() {
        boolean isIranian = ApplicationUtility.with(this).isIranian();
        ConnectionReportRequest request = new ConnectionReportRequest(
                ApplicationUtility.with(this).getUserHash(),
                connectionRequestGroup.getHash(),
                connectionRequestGroup.getConnectionRequests(),
                isIranian
        );

        DynamicRequest<ConnectionReportResponse> dynamicRequest = new DynamicRequest<>(
                this,
                request,
                new OnRequestStateChange<ConnectionReportResponse>() {
                    @Override
                    public void onResponse(ConnectionReportResponse response) {
                        Lg.MA("sendConnectionsReportToServer -> onResponse");
                        // An unsuccessful response stores false, so the next
                        // sendReportToServer(false) sends the report again.
                        connectionRequestGroup.setWasReportSendToServer(response.isSuccessful());
                        updateConnectionRequestGroup();
                    }

                    @Override
                    public void onError(VolleyError error) {
                    }

                    @Override
                    public void onStart() {
                    }
                }
        );

        dynamicRequest.send();
    }

    /**
     * Reports statuses and asks for replacement servers in one call, also passing operator and
     * isp.
     */
    private void sendReportToServerAndGetNewServers() {
        boolean isIranian = ApplicationUtility.with(this).isIranian();
        ConnectionReportAndGetServerRequest request = new ConnectionReportAndGetServerRequest(
                ApplicationUtility.with(this).getUserHash(),
                connectionRequestGroup.getHash(),
                connectionRequestGroup.getConnectionRequests(),
                operator,
                isp,
                isIranian
        );

        DynamicRequest<ConnectionReportAndGetServerResponse> dynamicRequest = new DynamicRequest<>(
                this,
                request,
                new OnRequestStateChange<ConnectionReportAndGetServerResponse>() {
                    @Override
                    public void onResponse(ConnectionReportAndGetServerResponse response) {
                        connectionRequestGroup = response.getConnectionRequestGroup();
                        // A null or empty group is still persisted, so updateConnectionRequestGroup
                        // shows the error dialog. Only a valid group replaces the server list.
                        if (connectionRequestGroup != null) {
                            connectionRequestGroup.setDeviceTimeWhenGroupReceived(System.currentTimeMillis());
                        }
                        updateConnectionRequestGroup();
                        if (isConnectionRequestGroupValid()) {
                            initServer(response.getConnectionRequestGroup());
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Errors offer a retry that sends the same report again with the group's
                        // current statuses.
                        showInternetAlertDialog(new OnRetryRequestedListener() {
                            @Override
                            public void onRetryRequested() {
                                sendReportToServerAndGetNewServers();
                            }
                        });
                    }

                    @Override
                    public void onStart() {
                    }
                }
        );

        dynamicRequest.send();
    }

    /**
     * Persists the field even when it is null or empty, then shows the error dialog in that case.
     * Every status change and server reply passes through here.
     */
    private void updateConnectionRequestGroup() {
        ApplicationUtility.with(this).setConnectionRequestGroup(connectionRequestGroup);
        if (!isConnectionRequestGroupValid()) {
            showConnectionRequestGroupErrorDialog();
        }
    }

    /**
     * A group is valid when it is non-null and has a non-null, non-empty request list. The
     * statuses of the requests are not checked.
     */
    private boolean isConnectionRequestGroupValid() {

        if (connectionRequestGroup == null) {
            return false;
        }

        if (connectionRequestGroup.getConnectionRequests() == null) {
            return false;
        }

        if (connectionRequestGroup.getConnectionRequests().size() == 0) {
            return false;
        }

        return true;
    }

    /**
     * The dialog cannot be cancelled, and its single button starts SplashActivity and finishes
     * this activity, so the user can only leave through it.
     */
    private void showConnectionRequestGroupErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.HtAlertDialog);

        builder
                .setTitle(R.string.ht_ns_title)
                .setMessage(R.string.ht_ns_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ht_ns_negative_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                })
        ;

        builder.create().show();
    }
}
