/*
 * Shows the VPN screen for a connection request group, which is a list of servers with per-server
 * statuses received through intent extras. The group is turned into a parallel Server list, and
 * one server at a time goes to a MainFragment through ChangeServer, with currentServerIndex
 * pointing into both lists. Connection outcomes write statuses into the group and report them to
 * the backend. When every server has failed, a fresh group is fetched and the list is rebuilt from
 * index 0. Every change to the group goes through updateConnectionRequestGroup, which persists it
 * and sends the user back to SplashActivity when it is null or empty. A splash overlay covers the
 * content until the interstitial ad flow finishes, tracked by isAdmobLoadingFinished, which also
 * gates the back button.
 */
package vpn.hit.vpnable.Custom.Ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperAC;
import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperAD;
import vpn.hit.vpnable.Custom.Ads.Admob.AdmobHelperBC;
import vpn.hit.vpnable.Custom.Ads.Local.AdsHelper;
import vpn.hit.vpnable.Custom.Api.DynamicRequest;
import vpn.hit.vpnable.Custom.Api.OnRequestStateChange;
import vpn.hit.vpnable.Custom.Api.Request.ConnectionReportAndGetServerRequest;
import vpn.hit.vpnable.Custom.Api.Request.ConnectionReportRequest;
import vpn.hit.vpnable.Custom.Api.Request.JustGetServersRequest;
import vpn.hit.vpnable.Custom.Api.Response.ConnectionReportAndGetServerResponse;
import vpn.hit.vpnable.Custom.Api.Response.ConnectionReportResponse;
import vpn.hit.vpnable.Custom.Api.Response.JustGetServersResponse;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.view.CheckInternetConnection;
import vpn.hit.vpnable.Custom.Helper.Lg;
import vpn.hit.vpnable.Custom.Helper.RateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.UtilsDso;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Interface.OnRetryRequestedListener;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.ConnectionRequest;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.R;
import vpn.hit.vpnable.view.ChangeServer;
import vpn.hit.vpnable.view.MainFragment;
import vpn.hit.vpnable.view.Server;
import vpn.hit.vpnable.view.SharedPreference;
import vpn.hit.vpnable.view.Utils;

public class SecondActivity extends AppCompatActivity {

    /**
     * Created when the activity object is built and committed once, in initializeAll, to attach
     * the fragment.
     */
    private FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    /**
     * Same object as fragment, cast to ChangeServer; each server chosen after the first is pushed
     * to it through newServer.
     */
    private ChangeServer changeServer;
    /**
     * Extra keys read in onCreate; operator and isp are later forwarded in every server-list
     * request.
     */
    public static final String ARG_CONNECTION_REQUEST_GROUP = "ARG_CONNECTION_REQUEST_GROUP";
    public static final String ARG_OPERATOR = "ARG_OPERATOR";
    public static final String ARG_ISP = "ARG_ISP";
    /**
     * Built in the same order as connectionRequestGroup.getConnectionRequests(), so one index
     * addresses both lists.
     */
    private ArrayList<Server> serverLists;
    private Fragment fragment;
    private SharedPreference sharedPreference;
    /**
     * Starts at 0, is reset to 0 by initServer and can equal serverLists.size() after the last
     * server fails.
     */
    private int currentServerIndex = 0;
    private ConnectionRequestGroup connectionRequestGroup;
    private String operator;
    private String isp;


    /**
     * Status values written into each ConnectionRequest before the group is reported to the
     * server.
     */
    public static final String STATUS_CONNECTED = "CONNECTED";
    public static final String STATUS_FAILED = "FAILED";
    public static final String STATUS_NO_NEED_TO_CONNECT = "NO_NEED_TO_CONNECT";

    private ImageView imgConnectionStatusImage;
    private TextView txtConnectButton;
    private LinearLayout lnlAdContainer;
    /**
     * Once true, the splash phase is over; it stops the timeout, load and failure callbacks from
     * finishing the splash twice, and it enables the back button.
     */
    private boolean isAdmobLoadingFinished;
    /**
     * True only between onStart and onStop; ads and the banner are shown only while it is set.
     */
    private boolean isUserPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // Counts this launch in the run counter kept by ApplicationUtility.
        ApplicationUtility.with(this).increaseRunCount();

        Bundle data = getIntent().getExtras();
        // Without extras the group stays null, so the validity check below fails and only the
        // error dialog is shown.
        if (data != null) {
            if (data.containsKey(ARG_CONNECTION_REQUEST_GROUP)) {

                connectionRequestGroup = (ConnectionRequestGroup) data.getSerializable(ARG_CONNECTION_REQUEST_GROUP);
                operator = data.getString(ARG_OPERATOR);
                isp = data.getString(ARG_ISP);
                //keep a copy of connection request group in local storage always
                ApplicationUtility.with(this).setConnectionRequestGroup(connectionRequestGroup);
            }
        }

        // Returning here skips all UI and fragment setup, so the error dialog, which leads back to
        // the splash screen, is the only way forward.
        if (!isConnectionRequestGroupValid()) {
            //something went wrong try again from splash
            showConnectionRequestGroupErrorDialog();
            return;
        }

        // The group has passed the check at this point, so this only stores it.
        updateConnectionRequestGroup();


        // initializeAll must run first: it builds serverLists, which setDefaultServer and the
        // connect click listener read.
        initializeAll();
        initUi();


        // sharedPreference has to exist before setDefaultServer saves the first server into it.
        sharedPreference = new SharedPreference(this);
        setDefaultServer();
        // The helper gets this activity before firstInit, so its first state work can reach the
        // screen.
        VpnStateServiceHelper.setActivity(this);
        VpnStateServiceHelper.firstInit();
        new AdsHelper().showAdsUnderToolbar(this);

        //When new update available show the update dialog
        if (UpdateDialogHelper.isNewUpdateAvailable()) {
            UpdateDialogHelper.showUpdateDialog(this);
        }
        // The runnable runs after onCreate has returned; a disconnected VPN is connected
        // automatically by clicking the connect button, and any other state goes straight to
        // loading ads. On the auto-connect path initAdmob runs later, from
        // onConnectedSuccessfully.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (VpnStateServiceHelper.getLastConnectionStatus().equals(VpnStateServiceHelper.STATE_DISCONNECTED)) {
                    TextView btnConnect = findViewById(R.id.txtConnectButton);
                    btnConnect.performClick();
                } else {
                    initAdmob();
                }

            }
        }, 100);
    }


    /**
     * Runs after a connection exists (from onCreate or onConnectedSuccessfully), so it can run
     * more than once; after the splash has ended, the flag skips the splash step and only the
     * three ad helpers load again.
     */
    private void initAdmob() {

        AdmobDetails admobDetails = ApplicationUtility.with(this).getAdmobDetails();
        // All three conditions are needed: admob active, loading allowed after connection, and a
        // valid app id; otherwise the else branch removes the splash at once.
        if (admobDetails.isAdmobActive() && admobDetails.isShouldLoadAfterConnected()
                && Validator.isValid(admobDetails.getAPP())) {
            MobileAds.initialize(getApplicationContext(), admobDetails.getAPP());
            // The splash interstitial is tried only when its id is valid and the splash is still
            // showing; its timeout, load or failure then ends the splash.
            if (Validator.isValid(admobDetails.getSP()) && !isAdmobLoadingFinished) {
                //Show splash ads first
                loadSplashInterstitial(admobDetails.getSP(), admobDetails.getSpTimeoutInSeconds());
            } else if (!isAdmobLoadingFinished) {
                // No splash interstitial to wait for, so the splash ends now.
                isAdmobLoadingFinished = true;
                onShowingSplashAdsFinished(false);
            }

            // Each helper gets this activity and its own ad id, then preloads, so an ad is ready
            // when the connect button or the end of the splash asks for one.
            if (Validator.isValid(admobDetails.getBC())) {
                AdmobHelperBC.setActivity(this, admobDetails.getBC());
                AdmobHelperBC.load();
            }
            if (Validator.isValid(admobDetails.getAC())) {
                AdmobHelperAC.setActivity(this, admobDetails.getAC());
                AdmobHelperAC.load();
            }
            if (Validator.isValid(admobDetails.getAD())) {
                AdmobHelperAD.setActivity(this, admobDetails.getAD());
                AdmobHelperAD.load();
            }
        } else {
            // Detaches all three helpers from this activity because admob is off for this session.
            AdmobHelperAC.setActivity(null, "");
            AdmobHelperAD.setActivity(null, "");
            AdmobHelperBC.setActivity(null, "");
            // No splash interstitial to wait for: the overlay goes, with no admob banner.
            isAdmobLoadingFinished = true;
            // The overlay is switched off directly, without onShowingSplashAdsFinished, so no
            // banner, rate dialog or local ads follow on this path.
            findViewById(R.id.lnlSplashContainer).setVisibility(View.GONE);
            findViewById(R.id.lnlContainer).setVisibility(View.VISIBLE);
        }

    }


    /**
     * The null lnlAdContainer field acts as a once-only guard: the first call builds and loads the
     * banner, and later calls do nothing.
     */
    private void loadAdmobBanner(final String bannerAdmobId) {

        if (lnlAdContainer == null) {
            AdView adView = new AdView(this);
            adView.setAdUnitId(bannerAdmobId);
            // SMART_BANNER lets the banner size follow the screen width.
            adView.setAdSize(AdSize.SMART_BANNER);
            lnlAdContainer = findViewById(R.id.lnlAdContainer);
            lnlAdContainer.removeAllViews();
            lnlAdContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Needs a valid connectionRequestGroup; the fragment must implement ChangeServer or the cast
     * below throws ClassCastException.
     */
    private void initializeAll() {
        fragment = new MainFragment();
        serverLists = getServerList();
        changeServer = (ChangeServer) fragment;
        transaction.add(R.id.container, fragment);
        transaction.commit();
    }


    /**
     * Maps each ConnectionRequest, in order, to a view Server holding its country, a fixed power
     * icon, the ovpn file body, and the username and password.
     */
    private ArrayList<Server> getServerList() {
        ArrayList<Server> serverArrayList = new ArrayList<>();

        for (int i = 0; i < connectionRequestGroup.getConnectionRequests().size(); i++) {
            ConnectionRequest connectionRequest = connectionRequestGroup.getConnectionRequests().get(i);
            vpn.hit.vpnable.Custom.Model.Server server = connectionRequest.getServer();
            Server s = new Server(server.getCountry(), Utils.getImgURL(R.drawable.ht_ic_power_png), server.getOvpnFileBody(), connectionRequest.getServer().getUsername(), connectionRequest.getServer().getPassword());
            serverArrayList.add(s);
        }

        return serverArrayList;
    }

    /**
     * Saves the server at currentServerIndex as the selected one; the size check makes this a
     * no-op when the list is empty or the index is past its end.
     */
    public void setDefaultServer() {

        if (serverLists.size() > currentServerIndex) {
            sharedPreference.saveServer(serverLists.get(currentServerIndex));
        }
    }

    /**
     * Called when the current server fails. For example, with 3 servers and the index at 2, the
     * index becomes 3, which is not below 3, so onServerNotFound reports the failures and fetches
     * new servers.
     */
    public void goToNextServer() {
        connectionRequestGroup.getConnectionRequests().get(currentServerIndex).setStatus(STATUS_FAILED);
        // Persists the FAILED status before moving on, so the stored group matches what will be
        // reported.
        updateConnectionRequestGroup();
        int serverSize = serverLists.size();
        currentServerIndex++;
        if (currentServerIndex < serverSize) {

            // The next server is saved as selected before the fragment is told, so both agree on
            // it.
            sharedPreference.saveServer(serverLists.get(currentServerIndex));
            changeServer.newServer(serverLists.get(currentServerIndex));
        } else {
            onServerNotFound();
        }

    }

    /**
     * This method is called when no server can connect to it and server not
     * available
     */
    public void onServerNotFound() {
        //send report to server about failed connections and get new servers
        sendReportToServer(true);

    }

    /**
     * This method is called when connected to server successfully
     */
    public void onConnectedSuccessfully() {
        // Earlier entries are already FAILED from goToNextServer. For example, with 4 servers and
        // a connection on index 1, the statuses become FAILED, CONNECTED, NO_NEED_TO_CONNECT,
        // NO_NEED_TO_CONNECT.
        connectionRequestGroup.getConnectionRequests().get(currentServerIndex).setStatus(STATUS_CONNECTED);
        for (int i = currentServerIndex + 1; i < connectionRequestGroup.getConnectionRequests().size(); i++) {
            connectionRequestGroup.getConnectionRequests().get(i).setStatus(STATUS_NO_NEED_TO_CONNECT);
        }

        updateConnectionRequestGroup();
        // Sends the report only if this group has not yet been reported successfully; no new
        // servers are requested.
        sendReportToServer(false);
        // Ads are loaded only after a connection succeeds.
        initAdmob();
    }

    public void onShareClick(View view) {
        UtilsDso.shareApplicationUrl(this);
    }

    public void onPrivacyPolicyClicked(View view) {
        UtilsDso.openPrivacyPolicy(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onAdLoaded and onShowingSplashAdsFinished read this flag to decide whether ads may be
        // shown.
        isUserPresent = true;
    }

    @Override
    protected void onStop() {
        // The flag is cleared before the helpers stop, so a splash ad that loads while the user is
        // away is not shown.
        isUserPresent = false;
        AdmobHelperBC.onStop();
        AdmobHelperAC.onStop();
        AdmobHelperAD.onStop();
        super.onStop();
    }

    /**
     * One listener serves both the text button and the status image. A disconnected state runs the
     * pre-connect checks, and any other state hands the click to vpnBtn unchanged.
     */
    private void initUi() {
        txtConnectButton = findViewById(R.id.txtConnectButton);
        imgConnectionStatusImage = findViewById(R.id.imgConnectionStatusImage);

        View.OnClickListener onConnectClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = VpnStateServiceHelper.getLastConnectionStatus();
                final View vpnButton = findViewById(R.id.vpnBtn);
                if (status.equals(VpnStateServiceHelper.STATE_DISCONNECTED)) {
                    AdmobDetails admobDetails = ApplicationUtility.with(SecondActivity.this).getAdmobDetails();
                    // A preloaded ad is shown before connecting, tried in the order AD, AC, BC,
                    // and at most one of them is shown.
                    if (admobDetails.isAdmobActive() && admobDetails.isBcEnable()) {
                        if (AdmobHelperAD.isAdsExists()) {
                            AdmobHelperAD.show();
                        } else if (AdmobHelperAC.isAdsExists()) {
                            AdmobHelperAC.show();
                        } else if (AdmobHelperBC.isAdsExists()) {
                            AdmobHelperBC.show();
                        }
                    }


                    // A forced update blocks the connect; the update dialog is shown instead.
                    if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce()) {
                        UpdateDialogHelper.showUpdateDialog(SecondActivity.this);
                    } else {

                        if (serverLists.size() > 0) {
                            if (!new CheckInternetConnection().netCheck()) {
                                showInternetAlertDialog(new OnRetryRequestedListener() {
                                    @Override
                                    public void onRetryRequested() {
                                        // Retry re-runs the whole click handler, including the
                                        // pre-connect ad check.
                                        txtConnectButton.callOnClick();
                                    }
                                });
                            } else {
                                //check validation of server
                                if (connectionRequestGroup.isDateTimeValid()) {
                                    // The actual connect is left to the click handler of the
                                    // vpnBtn view.
                                    vpnButton.performClick();
                                } else {
                                    getServerListFromServer();
                                }

                            }
                        } else {
                            // With no servers in the list, a new group is requested instead of
                            // connecting.
                            getServerListFromServer();
                        }
                    }
                } else {
                    vpnButton.performClick();
                }
            }
        };

        txtConnectButton.setOnClickListener(onConnectClick);
        imgConnectionStatusImage.setOnClickListener(onConnectClick);

        // swallow clicks on the splash overlay
        LinearLayout lnlSplashContainer = findViewById(R.id.lnlSplashContainer);
        lnlSplashContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //Show a random splash message
        setSplashMessages();
    }


    /**
     * The dialog cannot be cancelled. The positive button checks the network again and either
     * calls the listener or shows a fresh copy of this dialog, and the negative button only closes
     * it without retrying. A null listener is allowed.
     */
    private void showInternetAlertDialog(final OnRetryRequestedListener listener) {
        //No network connected
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.HtAlertDialog);
        alertDialogBuilder.setTitle(R.string.ht_ip_title);
        alertDialogBuilder
                .setMessage(R.string.ht_ip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ht_ip_positive_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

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
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Rebuilds serverLists from the given group, resets the index to 0, saves the first server and
     * pushes it to the fragment. The group must not be empty, or get(0) throws; both callers check
     * validity first.
     */
    private void initServer(ConnectionRequestGroup connectionRequestGroup) {
        currentServerIndex = 0;
        serverLists = new ArrayList<>();
        for (int i = 0; i < connectionRequestGroup.getConnectionRequests().size(); i++) {
            ConnectionRequest connectionRequest = connectionRequestGroup.getConnectionRequests().get(i);
            vpn.hit.vpnable.Custom.Model.Server server = connectionRequest.getServer();
            Server s = new Server(server.getCountry(), Utils.getImgURL(R.drawable.ht_ic_power_png), server.getOvpnFileBody(), connectionRequest.getServer().getUsername(), connectionRequest.getServer().getPassword());
            serverLists.add(s);
        }

        setDefaultServer();
        changeServer.newServer(serverLists.get(currentServerIndex));
    }

    /**
     * false means a connection exists, and the statuses are reported once per group; true means
     * every server failed, and one request reports them and asks for replacement servers.
     */
    private void sendReportToServer(boolean needNewServerList) {
        if (!needNewServerList) {
            //we have a connection then we must send report to server
            if (!connectionRequestGroup.isWasReportSendToServer()) {
                sendConnectionsReportToServer();
            }
        } else {
            //we dont have a connection
            sendReportToServerAndGetNewServers();
        }
    }

    /**
     * Fetches a new group without sending a report, using the user hash, operator, isp and the
     * isIranian flag. A network error offers a retry of the same fetch.
     */
    private void getServerListFromServer() {
        //check if there is a new update available and it is mandatory then you should show it
        if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce()) {
            UpdateDialogHelper.showUpdateDialog(SecondActivity.this);
        } else {
            boolean isIranian = ApplicationUtility.with(this).isIranian();
            JustGetServersRequest justGetServersRequest = new JustGetServersRequest(
                    ApplicationUtility.with(this).getUserHash(), operator, isp, isIranian);
            DynamicRequest<JustGetServersResponse> req = new DynamicRequest<>(
                    this, justGetServersRequest, new OnRequestStateChange<JustGetServersResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(JustGetServersResponse response) {
                    Lg.MA("getServerListFromServer -> onResponse");
                    // The field is replaced by whatever the response holds, even null, before
                    // validity is checked.
                    connectionRequestGroup = response.getConnectionRequestGroup();
                    if (connectionRequestGroup != null) {
                        // Records when this group arrived on this device.
                        connectionRequestGroup.setDeviceTimeWhenGroupReceived(System.currentTimeMillis());
                    }
                    // An invalid group opens the error dialog here and replaces no servers.
                    updateConnectionRequestGroup();
                    if (isConnectionRequestGroupValid()) {
                        initServer(connectionRequestGroup);
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    showInternetAlertDialog(new OnRetryRequestedListener() {
                        @Override
                        public void onRetryRequested() {
                            getServerListFromServer();
                        }
                    });
                }
            });

            req.send();
        }
    }

    /**
     * The statuses are sent under the group's hash. Only a successful response sets
     * wasReportSendToServer, so after a failure the next successful connection reports again.
     */
    private void sendConnectionsReportToServer() {
        boolean isIranian = ApplicationUtility.with(this).isIranian();
        ConnectionReportRequest connectionReportRequest = new ConnectionReportRequest(
                ApplicationUtility.with(this).getUserHash(), connectionRequestGroup.getHash(), connectionRequestGroup.getConnectionRequests(), isIranian);
        DynamicRequest<ConnectionReportResponse> req = new DynamicRequest<>(
                this, connectionReportRequest, new OnRequestStateChange<ConnectionReportResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ConnectionReportResponse response) {
                Lg.MA("sendConnectionsReportToServer -> onResponse");
                // The updated flag is persisted at once, so the stored copy also knows the report
                // was sent.
                connectionRequestGroup.setWasReportSendToServer(response.isSuccessful());
                updateConnectionRequestGroup();
            }

            @Override
            public void onError(VolleyError e) {
                //We dont show anything to user in here
            }
        });

        req.send();
    }

    /**
     * Reports the failed statuses and requests a replacement group in one call. A network error
     * offers a retry that sends the whole report again.
     */
    private void sendReportToServerAndGetNewServers() {
        boolean isIranian = ApplicationUtility.with(this).isIranian();
        ConnectionReportAndGetServerRequest connectionReportAndGetServerRequest = new ConnectionReportAndGetServerRequest(
                ApplicationUtility.with(this).getUserHash(), connectionRequestGroup.getHash(), connectionRequestGroup.getConnectionRequests(), operator, isp, isIranian);

        DynamicRequest<ConnectionReportAndGetServerResponse> req = new DynamicRequest<>(
                this, connectionReportAndGetServerRequest, new OnRequestStateChange<ConnectionReportAndGetServerResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ConnectionReportAndGetServerResponse response) {
                // The field is replaced before validity is checked, as in getServerListFromServer.
                connectionRequestGroup = response.getConnectionRequestGroup();
                // The response may carry no group or an empty one. It is still persisted below,
                // which opens the error dialog, and initServer is skipped.
                if (connectionRequestGroup != null) {
                    connectionRequestGroup.setDeviceTimeWhenGroupReceived(System.currentTimeMillis());
                }
                updateConnectionRequestGroup();
                if (isConnectionRequestGroupValid()) {
                    // The response's group is the same object just stored in the field, so
                    // initServer rebuilds from the new group.
                    initServer(response.getConnectionRequestGroup());
                }

            }

            @Override
            public void onError(VolleyError e) {
                showInternetAlertDialog(new OnRetryRequestedListener() {
                    @Override
                    public void onRetryRequested() {
                        sendReportToServerAndGetNewServers();
                    }
                });
            }
        });

        req.send();
    }

    /**
     * Persists the group even when it is null or empty, and then shows the error dialog for that
     * case. It is called after every status change, so the stored copy follows the in-memory one.
     */
    private void updateConnectionRequestGroup() {
        ApplicationUtility.with(this).setConnectionRequestGroup(connectionRequestGroup);
        if (!isConnectionRequestGroupValid()) {
            //Something went wrong show dialog
            showConnectionRequestGroupErrorDialog();
        }
    }

    /**
     * Valid means a non-null group with a non-null, non-empty request list; a group with one
     * request passes.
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
     * The dialog cannot be cancelled and has one button, which opens SplashActivity and finishes
     * this activity, so the user cannot stay on this screen with an unusable group.
     */
    private void showConnectionRequestGroupErrorDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.HtAlertDialog);
        alertDialogBuilder.setTitle(R.string.ht_ns_title);
        alertDialogBuilder
                .setMessage(R.string.ht_ns_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ht_ns_negative_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        //goto splash
                        Intent intent = new Intent(SecondActivity.this, SplashActivity.class);
                        startActivity(intent);
                        SecondActivity.this.finish();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Ends the splash overlay and starts the ads that follow it. The flag is true only from
     * onAdClosed, after the splash interstitial was seen; false comes from the timeout, a load
     * failure or the case with no splash id.
     */
    private void onShowingSplashAdsFinished(boolean wasCalledFromAdister) {
        LinearLayout lnlSplashContainer = findViewById(R.id.lnlSplashContainer);
        LinearLayout lnlContainer = findViewById(R.id.lnlContainer);

        // Only lnlContainer is null-checked; when it exists, the overlay is hidden and the content
        // shown.
        if (lnlContainer != null) {
            lnlSplashContainer.setVisibility(View.GONE);
            lnlContainer.setVisibility(View.VISIBLE);
        }

        //show another ads
        if (isUserPresent) {
            AdmobHelperBC.onStart();
            AdmobHelperAC.onStart();
            AdmobHelperAD.onStart();
            AdmobDetails admobDetails = ApplicationUtility.with(this).getAdmobDetails();
            if (Validator.isValid(admobDetails.getBNR())) {
                loadAdmobBanner(admobDetails.getBNR());
            }
        }
        // After an interstitial has been seen, the rate dialog is shown and local ads follow,
        // instead of another admob ad.
        if (wasCalledFromAdister) {

            //Rate the application dialog
            boolean wasShowRateApp = RateDialogHelper.show(this);

            //Local ads or custom ads
            //Note: rate application must be fist priority and ads must be second
            if (!UpdateDialogHelper.isNewUpdateAvailable()) {
                // wasShowRateApp is passed on so the local ads can take an open rate dialog into
                // account; a pending update suppresses them.
                new AdsHelper().showFirstOnMainActivityOpenedAds(this, wasShowRateApp);
            }
        } else {
            // No interstitial was seen, so one preloaded ad is shown in the same AD, AC, BC order
            // as on the connect click.
            if (AdmobHelperAD.isAdsExists()) {
                AdmobHelperAD.show();
            } else if (AdmobHelperAC.isAdsExists()) {
                AdmobHelperAC.show();
            } else if (AdmobHelperBC.isAdsExists()) {
                AdmobHelperBC.show();
            }
        }


    }

    /**
     * Loads the splash interstitial and finishes the splash after the timeout
     */
    public void loadSplashInterstitial(String splashAdmobId, int timeoutInSeconds) {

        // Whichever of this timeout, onAdLoaded (with the user present) or onAdFailedToLoad runs
        // first sets isAdmobLoadingFinished, and the other two then do nothing. The delay is in
        // milliseconds, so a timeout of 5 seconds gives 5000.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A finishing activity is left alone, so the overlay is not changed on a closing
                // screen.
                if (!isFinishing()) {
                    if (!isAdmobLoadingFinished) {
                        isAdmobLoadingFinished = true;
                        onShowingSplashAdsFinished(false);
                    }
                }
            }
        }, timeoutInSeconds * 1000);

        // The listener is attached right after loadAd, so it handles every callback of this single
        // load.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(splashAdmobId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Lg.SPA("loadSplashInterstitial -> onAdLoaded");
                // While the user is away the flag stays unset, so the timeout still ends the
                // splash.
                if (!isAdmobLoadingFinished && isUserPresent) {
                    isAdmobLoadingFinished = true;
                    // The splash is not ended here; it ends in onAdClosed, once the user closes
                    // the ad. If the user is away, the ad stays unshown and the timeout ends the
                    // splash.
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Lg.SPA("loadSplashInterstitial -> onAdFailedToLoad : " + i);
                // A failure ends the splash at once, unless the timeout already did.
                if (!isAdmobLoadingFinished) {
                    isAdmobLoadingFinished = true;
                    onShowingSplashAdsFinished(false);
                }

            }

            @Override
            public void onAdOpened() {
                Lg.SPA("loadSplashInterstitial -> onAdOpened");
            }

            @Override
            public void onAdClicked() {
                Lg.SPA("loadSplashInterstitial -> onAdClicked");
            }

            @Override
            public void onAdLeftApplication() {
                Lg.SPA("loadSplashInterstitial -> onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Lg.SPA("loadSplashInterstitial -> onAdClosed");
                // Passes true so the rate dialog and local ads follow rather than another admob
                // ad. The flag was set in onAdLoaded, so the timeout does nothing afterwards.
                onShowingSplashAdsFinished(true);
            }
        });
    }

    /**
     * Picks one message uniformly: with 3 messages nextInt(3) returns 0, 1 or 2. A null or empty
     * list falls back to the fixed text.
     */
    private void setSplashMessages() {
        ArrayList<String> splashMessages = ApplicationUtility.with(this).getSplashMessages();
        TextView txtSplashMessages = findViewById(R.id.txtSplashMessages);
        if (splashMessages != null && splashMessages.size() != 0) {
            Random random = new Random();
            int randomNumber = random.nextInt(splashMessages.size());
            String message = splashMessages.get(randomNumber);
            txtSplashMessages.setText(message);
        } else {
            txtSplashMessages.setText("Free, strong and fast vpn");
        }
    }

    /**
     * Back is ignored until the splash phase ends. For example, during auto-connect, before any
     * connection succeeds, the flag is still false and back does nothing; after the splash ends,
     * the default behaviour returns.
     */
    @Override
    public void onBackPressed() {
        if (isAdmobLoadingFinished) {
            super.onBackPressed();
        }
    }


}
