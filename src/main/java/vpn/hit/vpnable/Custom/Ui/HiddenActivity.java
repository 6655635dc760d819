/*
 * On launch, this either forwards straight to SplashActivity or loads network details and then the
 * server list. It does its own loading only when the cached ad settings ask for loading after
 * connecting and a permission is granted. The optional network-details request races a timer whose
 * delay comes from cached settings, and whichever of its response, its error or the timer fires
 * first starts the server-list request, guarded by a shared flag. The server-list response
 * overwrites several cached settings in ApplicationUtility, then picks SecondActivity or
 * SplashActivity from the ad details it just stored. Connectivity failures show a blocking dialog
 * whose retry re-enters the server-list step.
 */
package vpn.hit.vpnable.Custom.Ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import vpn.hit.vpnable.Custom.Ads.Local.AdsHelper;
import vpn.hit.vpnable.Custom.Api.DynamicRequest;
import vpn.hit.vpnable.Custom.Api.OnRequestStateChange;
import vpn.hit.vpnable.Custom.Api.Request.GetNetworkDetailsRequest;
import vpn.hit.vpnable.Custom.Api.Request.GetServersRequest;
import vpn.hit.vpnable.Custom.Api.Response.GetNetworkDetailsResponse;
import vpn.hit.vpnable.Custom.Api.Response.GetServersResponse;
import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.view.CheckInternetConnection;
import vpn.hit.vpnable.Custom.Helper.Lg;
import vpn.hit.vpnable.Custom.Helper.PermissionHelper;
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Model.NetworkDetails;
import vpn.hit.vpnable.Custom.Model.UserInsertRequest;
import vpn.hit.vpnable.R;

/**
 * Shows the splash layout while loading network details and the server list, caches the
 * received data and then forwards to the next activity.
 */
public class HiddenActivity extends AppCompatActivity {


    /**
     * Ensures the server-list step runs at most once. The network-details response, its error and
     * the threshold timer can each trigger it. The flag is set before the forced-update and
     * connectivity checks, so a dialog they show is not stacked again; only its retry calls again.
     */
    private boolean isDataLoadingStarted;

    /**
     * Splash messages are set before any loading starts, so the text shown comes from what an
     * earlier run cached, not from this run's response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_splash);
        setSplashMessages();
        checkSituation();
    }

    /**
     * Called from onCreate before setContentView, so the splash layout is laid out in a fullscreen
     * window.
     */
    private void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Reads the ad details cached by an earlier run. Any false condition hands off to
     * SplashActivity at once; for example, ads active but shouldLoadAfterConnected false goes
     * straight there without any request.
     */
    private void checkSituation() {
        AdmobDetails admobDetails = ApplicationUtility.with(this).getAdmobDetails();
        if (admobDetails.isAdmobActive() && admobDetails.isShouldLoadAfterConnected() && PermissionHelper.isPermissionGranted()) {
            getNetworkDetailsAndServerList();
        } else {
            goToSplashActivity();
        }
    }

    /**
     * finish() right after the start drops this activity, so it is not left behind the next
     * screen.
     */
    private void goToSplashActivity() {
        Intent intent = new Intent(HiddenActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Passes the connection group plus the cached operator and ISP as extras under
     * SecondActivity's keys. These details are whatever is cached when this runs, which may come
     * from an earlier run if this run's details request failed or lost the race with the timer.
     */
    private void goToSecondActivity(ConnectionRequestGroup connectionRequestGroup) {
        NetworkDetails networkDetails = ApplicationUtility.with(this).getNetworkDetails();

        Bundle bundle = new Bundle();
        bundle.putSerializable(SecondActivity.ARG_CONNECTION_REQUEST_GROUP, connectionRequestGroup);
        bundle.putSerializable(SecondActivity.ARG_OPERATOR, networkDetails.getOperator());
        bundle.putSerializable(SecondActivity.ARG_ISP, networkDetails.getIsp());
        Intent intent = new Intent(HiddenActivity.this, SecondActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * When the cached setting allows it, the details request and the timer run side by side;
     * otherwise no details are fetched this run. Example: with a threshold of 2000 ms and a
     * details reply at 3000 ms, the timer starts the server list at 2000 ms, and the late reply
     * only updates the cache.
     */
    private void getNetworkDetailsAndServerList() {
        if (ApplicationUtility.with(this).isNetworkDetailsFetchAllowed()) {
            getNetworkDetails();
            // Fall back to loading servers if network details take longer than the threshold
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // new Handler() is created here on the main thread, so this check runs on the
                    // main looper.
                    if (!isDataLoadingStarted)
                        getServerListFromServer();
                }
            }, ApplicationUtility.with(this).getNetworkDetailsThreshold());
        } else {
            getServerListFromServer();
        }
    }

    /**
     * On success, caches a fresh NetworkDetails with its fetch time and may mark the user as
     * Iranian, then continues to the server list unless the timer got there first. An error caches
     * nothing and continues the same way, so the server-list request carries whatever details were
     * cached before.
     */
    private void getNetworkDetails() {
        GetNetworkDetailsRequest request = new GetNetworkDetailsRequest();

        new DynamicRequest<GetNetworkDetailsResponse>(
                this,
                request,
                new OnRequestStateChange<GetNetworkDetailsResponse>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(GetNetworkDetailsResponse response) {
                        String countryCode = response.getCountryCode();
                        String operator = response.getOrg();
                        String isp = response.getIsp();

                        NetworkDetails networkDetails = new NetworkDetails();
                        // Each value that fails Validator.isValid becomes the literal "Empty", so
                        // the cached object holds no null field. Example: a reply with country
                        // "IR" and no org is stored as country "IR" and operator "Empty".
                        networkDetails.setCountry(Validator.isValid(countryCode) ? countryCode : "Empty");
                        networkDetails.setOperator(Validator.isValid(operator) ? operator : "Empty");
                        networkDetails.setIsp(Validator.isValid(isp) ? isp : "Empty");
                        networkDetails.setFetchTime(System.currentTimeMillis());

                        ApplicationUtility.with(HiddenActivity.this).setNetworkDetails(networkDetails);

                        // Lower-casing with Locale.ROOT makes "IR" and "ir" both match whatever
                        // the device locale is. This method only sets the flag to true and never
                        // back to false, so a later non-matching reply leaves an earlier true in
                        // place.
                        if (countryCode != null && countryCode.toLowerCase(Locale.ROOT).equals("ir")) {
                            ApplicationUtility.with(HiddenActivity.this).setIsIranian(true);
                        }

                        // Skipped when the timer already started the server list; the details
                        // above are still cached for SecondActivity and for later runs.
                        if (!isDataLoadingStarted)
                            getServerListFromServer();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        if (!isDataLoadingStarted)
                            getServerListFromServer();
                    }
                }
        ).send();
    }

    private void getServerListFromServer() {
        // Set first, so the timer or a late details callback cannot run this step a second time.
        isDataLoadingStarted = true;
        // A forced update blocks loading entirely. Only the dialog is shown.
        if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce()) {
            UpdateDialogHelper.showUpdateDialog(this);
        } else if (!new CheckInternetConnection().netCheck()) {
            showInternetAlertDialog();
        } else {
            // The request combines the device details with the cached network details, the Iranian
            // flag and the run count, all read at this moment.
            NetworkDetails networkDetails = ApplicationUtility.with(this).getNetworkDetails();
            boolean isIranian = ApplicationUtility.with(this).isIranian();
            int runIndex = ApplicationUtility.with(this).getRunCount();
            GetServersRequest request = new GetServersRequest(
                    getUserInsertRequest(),
                    networkDetails,
                    isIranian,
                    runIndex
            );

            new DynamicRequest<GetServersResponse>(
                    this,
                    request,
                    new OnRequestStateChange<GetServersResponse>() {

                        @Override
                        public void onStart() {
                            Lg.SPA("getServerListFromServer -> onStart");
                        }

                        @Override
                        public void onResponse(GetServersResponse getServersResponse) {
                            Lg.SPA("getServerListFromServer -> onResponse");

                            //Save data in cache
                            ApplicationUtility.with(HiddenActivity.this).setUserHash(getServersResponse.getUserHash());

                            //Check for new update!
                            UpdateDialogHelper.setNewUpdateAvailable(getServersResponse.getUpdate().getFinalVersionCode(), getServersResponse.getUpdate().isForce());
                            // Checked again with the values just set from this response, since the
                            // check at the top of this method used the state stored before it. A
                            // forced update stops here, and none of the settings below are cached.
                            if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce()) {
                                UpdateDialogHelper.showUpdateDialog(HiddenActivity.this);
                            } else {

                                // These cached values steer the next run: whether to fetch network
                                // details and how long the timer waits, the messages picked in
                                // setSplashMessages, and the ad details read by checkSituation.
                                ApplicationUtility.with(HiddenActivity.this).setAdmobDetails(getServersResponse.getAdmob());
                                ApplicationUtility.with(HiddenActivity.this).setIsNetworkDetailsFetchAllowed(getServersResponse.getNetwork().isNetworkDetailsFetchAllowed());
                                ApplicationUtility.with(HiddenActivity.this).setNetworkDetailsThreshold(getServersResponse.getNetwork().getGetNetworkDetailsThreshold());
                                ApplicationUtility.with(HiddenActivity.this).setReviewRunIndexes(getServersResponse.getReviewRunIndexes());
                                ApplicationUtility.with(HiddenActivity.this).setSplashMessages(getServersResponse.getSplashMessages());
                                ApplicationUtility.with(HiddenActivity.this).setAdsList(getServersResponse.getAdsList());

                                AdsHelper.preLoadImages(HiddenActivity.this);

                                ConnectionRequestGroup connectionRequestGroup = getServersResponse.getConnectionRequestGroup();
                                // The device's receipt time is stored on the group before it is
                                // handed to SecondActivity.
                                connectionRequestGroup.setDeviceTimeWhenGroupReceived(System.currentTimeMillis());

                                // Reads back the ad details just stored instead of using the
                                // response directly, and also requires valid APP and SP values. If
                                // any check fails, the flow falls back to SplashActivity even
                                // though the servers loaded.
                                AdmobDetails admobDetails = ApplicationUtility.with(HiddenActivity.this).getAdmobDetails();
                                if (admobDetails.isAdmobActive() && admobDetails.isShouldLoadAfterConnected() &&
                                        Validator.isValid(admobDetails.getAPP()) && Validator.isValid(admobDetails.getSP())) {
                                    goToSecondActivity(connectionRequestGroup);
                                } else {
                                    goToSplashActivity();
                                }
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // A failed server-list request shows the same dialog as lost
                            // connectivity. The flag stays true, so only the dialog's retry can
                            // send the request again.
                            showInternetAlertDialog();
                        }
                    }
            ).send();

        }
    }

    /**
     * Non-cancelable, so the user must pick retry or exit. Retry re-checks connectivity and either
     * re-enters getServerListFromServer or opens a new dialog; exit calls System.exit(0), which
     * ends the whole process.
     */
    private void showInternetAlertDialog() {
        AlertDialog dialog = new AlertDialog
                .Builder(this, R.style.HtAlertDialog)
                .setTitle(R.string.ht_ip_title)
                .setMessage(R.string.ht_ip_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ht_ip_positive_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (new CheckInternetConnection().netCheck())
                            getServerListFromServer();
                        else
                            showInternetAlertDialog();
                    }
                })
                .setNegativeButton(R.string.ht_ip_negative_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                })
                .create();
        // A finishing activity gets no dialog; it is finished instead, leaving no blocking dialog
        // on a screen that is going away.
        if (!isFinishing())
            dialog.show();
        else
            onDialogShowFailed();
    }

    /**
     * Any exception from finish() is printed, not propagated.
     */
    private void onDialogShowFailed() {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the package lookup fails, the version code stays 0 and the installation source stays the
     * empty string. A package found with no installer name reports "unknown".
     */
    private UserInsertRequest getUserInsertRequest() {
        int applicationVersionCode = 0;
        String installationSource = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            applicationVersionCode = pInfo.versionCode;
            installationSource = getPackageManager().getInstallerPackageName(getPackageName());
            if (installationSource == null || installationSource.isEmpty())
                installationSource = "unknown";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // The language code of the current configuration locale, such as "en"; a null or empty
        // code is sent as the literal "Null".
        String locale = getResources().getConfiguration().locale.getLanguage();
        locale = locale != null && !locale.isEmpty() ? locale : "Null";

        UserInsertRequest request = new UserInsertRequest();
        request.setAndroidId(androidId);
        request.setApplicationVersionCode(applicationVersionCode);
        request.setCellphoneBrand(Build.BRAND);
        request.setCellphoneModel(Build.MODEL);
        request.setInstallationSource(installationSource);
        request.setLocale(locale);
        request.setPackageName(getPackageName());

        return request;
    }

    /**
     * Picks one cached message at random, and with no cached list or an empty one shows a fixed
     * English line. Example: a cached list of 3 messages calls nextInt(3), which gives an index
     * from 0 to 2.
     */
    private void setSplashMessages() {
        ArrayList<String> splashMessages = ApplicationUtility.with(this).getSplashMessages();
        TextView txtSplashMessages = findViewById(R.id.txtSplashMessages);
        if (splashMessages == null || splashMessages.size() == 0)
            txtSplashMessages.setText("Free, strong and fast vpn");
        else
            txtSplashMessages.setText(splashMessages.get(new Random().nextInt(splashMessages.size())));
    }

    /**
     * Empty override, so the back button does nothing while loading; the dialog's exit button is
     * the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
