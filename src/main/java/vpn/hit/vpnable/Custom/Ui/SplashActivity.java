/*
 * Runs the app's launch sequence and ends by opening MainActivity. When allowed, it first fetches
 * the device's network details (country, operator, ISP), with a timer as fallback. It then
 * requests the server list, stores the settings that come back and tries to show a splash
 * interstitial ad. Control passes getNetworkDetails → onGetNetworkDetailsFinished →
 * getServerListFromServer → onGetDataFromServerFinished → goToMainActivity. The flags
 * isDataLoadingStarted and isAdmobProcessFinished stop racing callbacks and timers from repeating
 * a step. A network failure leads to a retry dialog, and a forced update stops the flow at the
 * update dialog.
 */
package vpn.hit.vpnable.Custom.Ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import de.blinkt.openvpn.core.OpenVPNThread;

import java.util.ArrayList;
import java.util.Random;

import vpn.hit.vpnable.Custom.Ads.Advance.AHAFour;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAOne;
import vpn.hit.vpnable.Custom.Ads.Advance.AHAThree;
import vpn.hit.vpnable.Custom.Ads.Advance.AHATwo;
import vpn.hit.vpnable.Custom.Ads.Advance.AdmobListener;
import vpn.hit.vpnable.Custom.Ads.Advance.AdmobManager;
import vpn.hit.vpnable.Custom.Ads.Advance.OnAdClosedListener;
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
import vpn.hit.vpnable.Custom.Helper.UpdateDialogHelper;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Model.NetworkDetails;
import vpn.hit.vpnable.Custom.Model.UserInsertRequest;
import vpn.hit.vpnable.R;
import vpn.hit.vpnable.view.MainActivity;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request code passed to AdsHelper; onActivityResult matches only this code and then calls
     * goToMainActivity(true), so the AdsHelper step cannot start again.
     */
    private static final int ADS_SAFR = 1001;
    /**
     * Filled from the server-list response and stamped with the device time before it is handed to
     * MainActivity.
     */
    private ConnectionRequestGroup connectionRequestGroup;
    /**
     * Set once the server-list step starts; the network-details callbacks and the threshold timer
     * check it so only the first of them runs it. A dialog it shows is retried from that dialog.
     */
    private boolean isDataLoadingStarted;
    /**
     * Decides the splash-ad race: the timeout, the first loaded ad and the last load failure each
     * check it and set it, so only one of them moves on.
     */
    private boolean isAdmobProcessFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_splash);
        // The messages come from storage, written by an earlier run's server response, so a first
        // launch shows the built-in text.
        setSplashMessages();

        // When allowed, the network-details request and a threshold timer race; whichever reaches
        // onGetNetworkDetailsFinished first while isDataLoadingStarted is false starts the
        // server-list step. postDelayed reads the stored threshold as milliseconds.
        if (ApplicationUtility.with(this).isNetworkDetailsFetchAllowed()) {
            getNetworkDetails();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!isDataLoadingStarted) {
                        // On timeout the VPN is stopped before the server request, the same as on
                        // the network-details error path.
                        disconnectVpnIfConnected();
                        onGetNetworkDetailsFinished();
                    }
                }
            }, ApplicationUtility.with(SplashActivity.this).getNetworkDetailsThreshold());
        } else
            onGetNetworkDetailsFinished();
    }

    public void disconnectVpnIfConnected() {
        // Compares the stored status text to CONNECTED; any other value leaves the VPN alone.
        if (VpnStateServiceHelper.getLastConnectionStatus().equals(VpnStateServiceHelper.STATE_CONNECTED)) {
            try {OpenVPNThread.stop();}
            catch (Exception e) {e.printStackTrace();}
        }
    }

    private void hideStatusBar() {
        Window rootWindow = getWindow();
        rootWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void goToMainActivity(boolean isSpAdmobAdsShow) {
        // Ad, timer and dialog callbacks can arrive after navigation has already called finish();
        // this return stops a second MainActivity launch, for example when onAdClosed fires twice.
        if (isFinishing())
            return;

        AdsHelper adsHelper = new AdsHelper();

        // With false (no Admob ad shown) and a stored fallback ad present, that ad is shown first
        // under ADS_SAFR; the result comes back with true, which skips this branch, so it runs
        // once.
        if (!isSpAdmobAdsShow && adsHelper.isOnSplashAdmobAdsFailedToLoadAdsExits(this)) {
            adsHelper.showFirstOnSplashAdmobAdsFailedToLoadAds(this, ADS_SAFR);
        } else {
            NetworkDetails networkDetails = ApplicationUtility.with(this).getNetworkDetails();
            Bundle arguments = new Bundle();
            arguments.putSerializable(MainActivity.ARG_CONNECTION_REQUEST_GROUP, connectionRequestGroup);
            arguments.putSerializable(MainActivity.ARG_OPERATOR, networkDetails.getOperator());
            arguments.putSerializable(MainActivity.ARG_ISP, networkDetails.getIsp());

            Intent intent = new Intent(this, MainActivity.class);
            // Together with finish() below, this removes the splash screen so it is not left on
            // the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(arguments);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Overridden without calling super, so the back key does nothing while the launch sequence
     * runs.
     */
    @Override
    public void onBackPressed() {
    }

    private void showInternetAlertDialog() {
        AlertDialog internetAlertDialog = new AlertDialog.Builder(SplashActivity.this, R.style.HtAlertDialog)
                .setTitle(R.string.ht_ip_title).setMessage(R.string.ht_ip_message).setCancelable(false)
                .setPositiveButton(R.string.ht_ip_positive_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry checks connectivity again: if online, it goes straight to the
                        // server list, skipping network details; if offline, the dialog reopens.
                        if (new CheckInternetConnection().netCheck())
                            getServerListFromServer();
                        else
                            showInternetAlertDialog();
                    }
                }).setNegativeButton(R.string.ht_ip_negative_label, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the whole process rather than only this activity.
                        System.exit(0);
                    }
                }).create();

        // A finishing activity cannot show the dialog, so it finishes instead of waiting on a
        // dialog that never appears.
        if (!isFinishing())
            internetAlertDialog.show();
        else
            onDialogShowFailed();
    }

    private UserInsertRequest getUserInsertRequest() {
        // If the package lookup throws, versionCode stays 0 and the installer stays empty, because
        // the "unknown" substitution below is skipped.
        int versionCode = 0;
        String packageInstaller = "";

        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The installer name can be null, for example for sideloaded installs; null and empty
            // values become "unknown".
            packageInstaller = getPackageManager().getInstallerPackageName(getPackageName());
            if (packageInstaller == null || packageInstaller.isEmpty()) {packageInstaller = "unknown";}
        } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String lang = getResources().getConfiguration().locale.getLanguage();

        // An empty language is sent as the literal text "Null".
        if (lang == null || lang.isEmpty()) {lang = "Null";}
        UserInsertRequest userInsertRequest = new UserInsertRequest();
        userInsertRequest.setAndroidId(androidId);
        userInsertRequest.setApplicationVersionCode(versionCode);
        userInsertRequest.setCellphoneBrand(Build.BRAND);
        userInsertRequest.setCellphoneModel(Build.MODEL);
        userInsertRequest.setInstallationSource(packageInstaller);
        userInsertRequest.setLocale(lang);
        userInsertRequest.setPackageName(getPackageName());
        return userInsertRequest;
    }

    private void getServerListFromServer() {
        // Set first so the racing network-details paths do not run this step a second time.
        isDataLoadingStarted = true;
        // A forced update already known in this process blocks the request; the update dialog is
        // the end of the flow here.
        if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce())
            UpdateDialogHelper.showUpdateDialog(this);
        else if (!new CheckInternetConnection().netCheck())
            showInternetAlertDialog();
        else {
            NetworkDetails networkDetails = ApplicationUtility.with(this).getNetworkDetails();
            boolean isIranian = ApplicationUtility.with(this).isIranian();
            int runCount = ApplicationUtility.with(this).getRunCount();
            // Bundles device info, stored network details, the country flag and the run count into
            // one request.
            GetServersRequest getServersRequest = new GetServersRequest(getUserInsertRequest(), networkDetails, isIranian, runCount);
            DynamicRequest<GetServersResponse> serverListApiRequest = new DynamicRequest<>(this
                    , getServersRequest, new OnRequestStateChange<GetServersResponse>() {
                @Override
                public void onStart() {
                    Lg.SPA("getServerListFromServer -> onStart");
                }

                @Override
                public void onResponse(GetServersResponse getServersResponse) {
                    Lg.SPA("getServerListFromServer -> onResponse");
                    ApplicationUtility.with(SplashActivity.this).setUserHash(getServersResponse.getUserHash());
                    // Update info is stored first; on a forced update the settings below keep
                    // their previous stored values.
                    UpdateDialogHelper.setNewUpdateAvailable(getServersResponse.getUpdate().getFinalVersionCode(),
                            getServersResponse.getUpdate().isForce());
                    if (UpdateDialogHelper.isNewUpdateAvailable() && UpdateDialogHelper.isForce())
                        UpdateDialogHelper.showUpdateDialog(SplashActivity.this);
                    else {
                        // These values are saved for later use; for example, the fetch permission,
                        // threshold and splash messages shape the next launch's onCreate.
                        ApplicationUtility.with(SplashActivity.this).setIpCheckUrl(getServersResponse.getIpCheckUrl());
                        ApplicationUtility.with(SplashActivity.this).setAdmobDetails(getServersResponse.getAdmob());
                        ApplicationUtility.with(SplashActivity.this).setIsNetworkDetailsFetchAllowed(
                                getServersResponse.getNetwork().isNetworkDetailsFetchAllowed());
                        ApplicationUtility.with(SplashActivity.this).setNetworkDetailsThreshold(
                                getServersResponse.getNetwork().getGetNetworkDetailsThreshold());
                        ApplicationUtility.with(SplashActivity.this).setReviewRunIndexes(getServersResponse.getReviewRunIndexes());
                        ApplicationUtility.with(SplashActivity.this).setSplashMessages(getServersResponse.getSplashMessages());
                        ApplicationUtility.with(SplashActivity.this).setAdsList(getServersResponse.getAdsList());
                        ApplicationUtility.with(SplashActivity.this).setAdmobThreshold(getServersResponse.getAdmobThreshold());
                        // Runs after setAdsList so that the newly stored ad list is the one whose
                        // images are preloaded.
                        AdsHelper.preLoadImages(SplashActivity.this);
                        connectionRequestGroup = getServersResponse.getConnectionRequestGroup();
                        // Records the device clock at the moment the group was received, so
                        // elapsed time can be measured from it later.
                        connectionRequestGroup.setDeviceTimeWhenGroupReceived(System.currentTimeMillis());
                        onGetDataFromServerFinished();
                    }
                }

                @Override
                public void onError(VolleyError volleyError) {
                    volleyError.printStackTrace();
                    // Stops the VPN, then offers the retry dialog, whose retry calls this method
                    // again.
                    disconnectVpnIfConnected();
                    showInternetAlertDialog();
                }
            });

            serverListApiRequest.send();
        }
    }

    private void onDialogShowFailed() {
        try { finish(); }
        catch (Exception e) {e.printStackTrace();}
    }

    ////// Get Network Details ///////////////////////////////////////////
    private void getNetworkDetails() {
        GetNetworkDetailsRequest getNetworkDetailsRequest = new GetNetworkDetailsRequest();

        DynamicRequest<GetNetworkDetailsResponse> getNetworkDetailsResponseDynamicRequest =
                new DynamicRequest<>(this, getNetworkDetailsRequest, new OnRequestStateChange<GetNetworkDetailsResponse>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onResponse(GetNetworkDetailsResponse getNetworkDetailsResponse) {
                        String countryCode = getNetworkDetailsResponse.getCountryCode();
                        String operator = getNetworkDetailsResponse.getOrg();
                        String isp = getNetworkDetailsResponse.getIsp();
                        NetworkDetails networkDetails = new NetworkDetails();
                        // Values failing Validator.isValid are stored as "Empty", so each stored
                        // field holds text.
                        networkDetails.setCountry(Validator.isValid(countryCode) ? countryCode : "Empty");
                        networkDetails.setOperator(Validator.isValid(operator) ? operator : "Empty");
                        networkDetails.setIsp(Validator.isValid(isp) ? isp : "Empty");
                        networkDetails.setFetchTime(System.currentTimeMillis());
                        ApplicationUtility.with(SplashActivity.this).setNetworkDetails(networkDetails);
                        // The match ignores case, so both "IR" and "ir" set the flag; nothing here
                        // clears it, so a true from an earlier run stays.
                        if ("ir".equalsIgnoreCase(countryCode))
                            ApplicationUtility.with(SplashActivity.this).setIsIranian(true);
                        // A late response is still saved, but the server request already sent used
                        // the details stored before it.
                        if (!isDataLoadingStarted)
                            onGetNetworkDetailsFinished();
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        // The VPN is stopped as on timeout, and the flow continues with whatever
                        // details were stored before.
                        disconnectVpnIfConnected();

                        if (!isDataLoadingStarted)
                            onGetNetworkDetailsFinished();
                    }
                });

        getNetworkDetailsResponseDynamicRequest.send();
    }
    //// Get Network Details /////////////////////////////////////////

    private void setSplashMessages() {
        ArrayList<String> splashMessages = ApplicationUtility.with(this).getSplashMessages();
        TextView txtSplashMessages = findViewById(R.id.txtSplashMessages);

        // With three stored messages, nextInt(3) picks index 0, 1 or 2 with equal chance.
        if (splashMessages == null || splashMessages.size() == 0)
            txtSplashMessages.setText("Free, strong and fast vpn");
        else
            txtSplashMessages.setText(splashMessages.get(new Random().nextInt(splashMessages.size())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code and data are ignored; returning from the ADS_SAFR screen for any reason
        // continues.
        if (requestCode == ADS_SAFR)
            goToMainActivity(true);
    }

    //// Events ////////////////////////////////////////////////////////
    private void onGetNetworkDetailsFinished() {getServerListFromServer();}

    private void onGetDataFromServerFinished() {
        AdmobDetails admobDetails = ApplicationUtility.with(this).getAdmobDetails();
        // One tag for each of the four ad units; each failure removes its tag, and the flow moves
        // on only when all four have failed. If only two fail, waiting continues until the timeout
        // or a load succeeds.
        ArrayList<String> queueKeys = new ArrayList<>();
        queueKeys.add(AHAOne.TAG);
        queueKeys.add(AHATwo.TAG);
        queueKeys.add(AHAThree.TAG);
        queueKeys.add(AHAFour.TAG);
        // When splash ads are not allowed, the else branch clears the four holders and continues
        // with false.
        if (AdmobManager.canShowAdsOnSplash(this)) {
            MobileAds.initialize(getApplicationContext(), admobDetails.getAPP());
            // An ad that is already loaded is shown at once, with no timeout; navigation waits for
            // it to close.
            if (AdmobManager.isAdReadyToShow()) {
                AdmobManager.onStart();
                AdmobManager.showInterstitialAd(new OnAdClosedListener() {
                    @Override
                    public void onAdClosed(String tag) { goToMainActivity(true);}
                });
            } else {
                // The timeout is stored in seconds; a value of 5 posts the check after 5000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdmobProcessFinished) {
                            Log.e("SPA", "Timeout");
                            isAdmobProcessFinished = true;
                            goToMainActivity(false);
                        }
                    }
                }, admobDetails.getSpTimeoutInSeconds() * 1000);
                AdmobManager.load(this, new AdmobListener() {
                    @Override
                    public void onAdStartLoading(String tag) { Log.e(tag, "onAdStartLoading"); }

                    @Override
                    public void onAdLoaded(String tag, InterstitialAd interstitialAd) {
                        Log.e(tag, "onAdLoaded");
                        if (!isAdmobProcessFinished) {
                            isAdmobProcessFinished = true;
                            // Showing the ad does not navigate; onAdClosed below does that once
                            // the user closes it.
                            interstitialAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(String tag, int errorCode) {
                        Log.e(tag, "onAdFailedToLoad -> " + errorCode);
                        if (!isAdmobProcessFinished) {
                            // The contains check means a repeated failure from the same unit does
                            // not shrink the queue a second time.
                            if (queueKeys.contains(tag))
                                queueKeys.remove(tag);
                            if (queueKeys.size() == 0) {
                                isAdmobProcessFinished = true;
                                goToMainActivity(false);
                            }
                        }
                    }

                    @Override
                    public void onAdClosed(String tag) {
                        Log.e(tag, "onAdClosed");
                        // Closing does not check isAdmobProcessFinished; a repeated close is
                        // stopped by the isFinishing check in goToMainActivity.
                        goToMainActivity(true);
                    }
                });
            }
        } else {
            AHAOne.setActivity(null, "", null);
            AHATwo.setActivity(null, "", null);
            AHAThree.setActivity(null, "", null);
            AHAFour.setActivity(null, "", null);
            // Set so that no timer or ad callback from this run can move on a second time.
            isAdmobProcessFinished = true;
            goToMainActivity(false);
        }
    }
    //// Events ////////////////////////////////////////////////////////
}
