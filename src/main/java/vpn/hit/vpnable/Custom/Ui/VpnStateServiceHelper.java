/*
 * Keeps the last VPN state string it acted on and repaints one activity's connect button, power
 * icons and spinner to show disconnected, connecting or connected. setActivity stores the
 * activity, resets the remembered state to disconnected, looks up the views by id and schedules
 * two delayed shakes of the share bar. check compares each new state with the remembered one, so a
 * repaint happens only when the state moves between the disconnected, connecting and connected
 * groups. An animated move into connected can also trigger an interstitial or local ad. firstInit
 * repaints from the remembered state without animation, and onStart/onStop decide whether pending
 * shakes still run.
 */
package vpn.hit.vpnable.Custom.Ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vpn.hit.vpnable.Custom.Ads.Advance.AdmobManager;
import vpn.hit.vpnable.Custom.Ads.Local.AdsHelper;
import vpn.hit.vpnable.Custom.Application.MyApplication;
import vpn.hit.vpnable.Custom.Helper.AnimationHelper;
import vpn.hit.vpnable.Custom.Helper.Lg;
import vpn.hit.vpnable.R;
import vpn.hit.vpnable.view.MainActivity;

public class VpnStateServiceHelper {
    public static final String STATE_NO_PROCESS = "NOPROCESS";
    public static final String STATE_CONNECTING = "connecting";
    public static final String STATE_WAIT = "WAIT";
    public static final String STATE_AUTH = "AUTH";
    public static final String STATE_RECONNECTING = "RECONNECTING";


    public static final String STATE_CONNECTED = "CONNECTED";
    public static final String STATE_NO_NETWORK = "NONETWORK";


    public static final String STATE_DISCONNECTED = "DISCONNECTED";


    /**
     * Last state that check recorded; it starts as DISCONNECTED and setActivity puts it back to
     * DISCONNECTED for each new activity.
     */
    private static String lastConnectionStatus = STATE_DISCONNECTED;


    /**
     * Single static activity shared by all methods; a later setActivity call replaces it and the
     * views looked up from it.
     */
    private static Activity activity;


    private static LinearLayout lnlShareBar;
    private static ImageView imgConnectionStatusImage;
    private static ImageView imgConnectionStatusImageConnected;
    private static ImageView imgConnectingStatusImage;
    private static ImageView imgPowerIcon;
    private static ImageView imgPowerIconConnected;
    private static TextView txtConnectButton;


    /**
     * Cleared by onStop and set by onStart or setActivity; a shake posted earlier only runs while
     * this is true.
     */
    private static boolean isUserPresent = true;


    private static void log(String text) {
        Lg.VSSH(text);
    }

    /**
     * The activity must be stored before defineUiComponent, which reads it. Resetting the state to
     * DISCONNECTED means a CONNECTED report that arrives next is painted without animation and
     * triggers no ad.
     */
    public static void setActivity(Activity activity) {
        log("setActivity");

        VpnStateServiceHelper.activity = activity;
        lastConnectionStatus = STATE_DISCONNECTED;

        onStart();
        defineUiComponent();


        if (isUiComponentsValid()) {
            // Two shakes are posted, one second and three seconds out; each one checks the
            // activity, the views and user presence again when it fires.
            shakeShareBar(1000);
            shakeShareBar(3000);
        }
    }

    public static void onStart() {
        isUserPresent = true;
    }

    public static void onStop() {
        isUserPresent = false;
    }

    /**
     * currentState must not be null, because equals is called on it. NOPROCESS, connecting, WAIT,
     * AUTH and RECONNECTING form one connecting group. Moving into that group from outside it
     * (DISCONNECTED or CONNECTED) repaints once, and moves inside the group only record the new
     * state. Repaints touch the views directly, so setActivity must already have bound an activity
     * whose layout has them. Example: DISCONNECTED→WAIT paints connecting mode, and a following
     * WAIT→AUTH changes only lastConnectionStatus.
     */
    public static void check(String currentState) {


        if (currentState.equals(STATE_DISCONNECTED)) {
            log("State : STATE_DISCONNECTED");
            // A DISCONNECTED report after exactly STATE_CONNECTING is ignored, so both the state
            // and the screen stay in connecting mode. After CONNECTED, or after any other state in
            // the connecting group, it repaints as disconnected with animation.
            if (!lastConnectionStatus.equals(STATE_DISCONNECTED) && !lastConnectionStatus.equals(STATE_CONNECTING)) {
                lastConnectionStatus = STATE_DISCONNECTED;
                onDisconnected(true);
            }


        } else if (currentState.equals(STATE_NO_PROCESS)) {
            log("State : STATE_NO_PROCESS");
            // Same rule in each branch of the connecting group: repaint only when the previous
            // state lay outside the group, then always record the new state.
            if (!lastConnectionStatus.equals(STATE_CONNECTING) && !lastConnectionStatus.equals(STATE_NO_PROCESS) && !lastConnectionStatus.equals(STATE_WAIT) && !lastConnectionStatus.equals(STATE_AUTH) && !lastConnectionStatus.equals(STATE_RECONNECTING))
                onConnecting();
            lastConnectionStatus = STATE_NO_PROCESS;

        } else if (currentState.equals(STATE_CONNECTING)) {
            log("State : STATE_CONNECTING");
            if (!lastConnectionStatus.equals(STATE_CONNECTING) && !lastConnectionStatus.equals(STATE_NO_PROCESS) && !lastConnectionStatus.equals(STATE_WAIT) && !lastConnectionStatus.equals(STATE_AUTH) && !lastConnectionStatus.equals(STATE_RECONNECTING))
                onConnecting();
            lastConnectionStatus = STATE_CONNECTING;


        } else if (currentState.equals(STATE_WAIT)) {
            log("State : STATE_WAIT");
            if (!lastConnectionStatus.equals(STATE_CONNECTING) && !lastConnectionStatus.equals(STATE_NO_PROCESS) && !lastConnectionStatus.equals(STATE_WAIT) && !lastConnectionStatus.equals(STATE_AUTH) && !lastConnectionStatus.equals(STATE_RECONNECTING))
                onConnecting();
            lastConnectionStatus = STATE_WAIT;


        } else if (currentState.equals(STATE_RECONNECTING)) {
            log("State : STATE_RECONNECTING");
            if (!lastConnectionStatus.equals(STATE_CONNECTING) && !lastConnectionStatus.equals(STATE_NO_PROCESS) && !lastConnectionStatus.equals(STATE_WAIT) && !lastConnectionStatus.equals(STATE_AUTH) && !lastConnectionStatus.equals(STATE_RECONNECTING))
                onConnecting();
            lastConnectionStatus = STATE_RECONNECTING;


        } else if (currentState.equals(STATE_AUTH)) {
            log("State : STATE_AUTH");
            if (!lastConnectionStatus.equals(STATE_CONNECTING) && !lastConnectionStatus.equals(STATE_NO_PROCESS) && !lastConnectionStatus.equals(STATE_WAIT) && !lastConnectionStatus.equals(STATE_AUTH) && !lastConnectionStatus.equals(STATE_RECONNECTING))
                onConnecting();
            lastConnectionStatus = STATE_AUTH;


        } else if (currentState.equals(STATE_NO_NETWORK)) {
            // No network: state and UI stay as they are

        } else if (currentState.equals(STATE_CONNECTED)) {
            log("State : STATE_CONNECTED");
            if (!lastConnectionStatus.equals(STATE_CONNECTED)) {
                // Animation, and with it the ad logic, is off only when going straight from
                // DISCONNECTED to CONNECTED. For example, a service that is already connected when
                // setActivity runs is painted statically, while WAIT→CONNECTED animates.
                boolean withAnimation = !lastConnectionStatus.equals(STATE_DISCONNECTED);
                lastConnectionStatus = STATE_CONNECTED;
                onConnected(withAnimation);
            }
        } else {
            log("Can not recognize state - currentState : " + currentState);
        }


    }

    private static void onDisconnected(boolean withAnimation) {
        log("onDisconnected | animation : " + withAnimation);
        changeToDisconnectedMode(withAnimation);
    }

    private static void onConnecting() {
        changeToConnectingMode(true);
    }

    /**
     * Ads are considered only on an animated connect. It first asks the ad manager to load for the
     * activity and shows the interstitial if it is both allowed and ready. Otherwise, and only
     * when the activity is a MainActivity, it falls back to the local ad helper. The connected
     * repaint follows in every case.
     */
    private static void onConnected(boolean withAnimation) {
        log("onConnected | animation : " + withAnimation);


        if (withAnimation) {
            AdmobManager.LoadForeign(activity);
            if (AdmobManager.canShowAdsOnAfterConnect(MyApplication.context) && AdmobManager.isAdReadyToShow()) {
                AdmobManager.showInterstitialAd(null);

            } else if (activity instanceof MainActivity) {
                AdsHelper adsHelper = new AdsHelper();
                adsHelper.showFirstOnAcAdmobAdsFailedToLoadAds(activity);
            }
        }


        changeToConnectedMode(withAnimation);
    }


    /**
     * Only checks for null; it does not check whether the activity is finishing or destroyed.
     */
    private static boolean isActivityValid() {
        log("isActivityValid");
        if (activity == null) {
            log("Activity isn't valid");
            return false;
        } else {
            log("Activity is valid");
            return true;
        }
    }


    /**
     * Returns false at the first missing view and logs its name. The two connected-state images
     * are not part of this check.
     */
    private static boolean isUiComponentsValid() {
        log("isUiComponentsValid");

        if (txtConnectButton == null) {
            log("txtConnectButton");
            return false;
        }
        if (imgPowerIcon == null) {
            log("imgPowerIcon");
            return false;
        }
        if (imgConnectionStatusImage == null) {
            log("imgConnectionStatusImage");
            return false;
        }
        if (imgConnectingStatusImage == null) {
            log("imgConnectingStatusImage");
            return false;
        }

        if (lnlShareBar == null) {
            log("lnlShareBar");
            return false;
        }

        return true;
    }

    /**
     * new Handler() uses the calling thread's Looper, so this must be called on a thread that has
     * one, such as the main thread that calls setActivity. The checks run when the Runnable fires,
     * because the activity may have been replaced or stopped during the delay.
     */
    private static void shakeShareBar(long delayMillis) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if (isActivityValid() && isUiComponentsValid() && isUserPresent)
                    AnimationHelper.shakeView(activity, lnlShareBar);
            }
        }, delayMillis);

    }


    ///Define Ui Component*****************************************************************
    private static void defineUiComponent() {
        // findViewById returns null for ids the current layout lacks, and isUiComponentsValid then
        // reports that. Every field is reassigned, so views from an earlier activity are not kept.
        log("defineUiComponent");
        if (!isActivityValid())
            return;

        log("defineUiComponent 2");


        lnlShareBar = activity.findViewById(R.id.lnlShareBar);
        imgConnectionStatusImage = activity.findViewById(R.id.imgConnectionStatusImage);
        imgConnectionStatusImageConnected = activity.findViewById(R.id.imgConnectionStatusImageConnected);
        imgConnectingStatusImage = activity.findViewById(R.id.imgConnectingStatusImage);
        imgPowerIcon = activity.findViewById(R.id.imgPowerIcon);
        imgPowerIconConnected = activity.findViewById(R.id.imgPowerIconConnected);
        txtConnectButton = activity.findViewById(R.id.txtConnectButton);


        if (isUiComponentsValid()) {
            log("Finish successfully.");
        } else {
            log("Finish with error.");
        }
    }

    //Change view mode*******************************************************************
    private static void changeToDisconnectedMode(boolean animation) {
        // Shows the power icon, hides the connected images and the spinner, and uses the
        // disconnected button colours. With animation the icons fade through AnimationHelper;
        // without it they switch visibility at once.
        txtConnectButton.setText(R.string.ht_disconnected);

        txtConnectButton.setTextColor(activity.getResources().getColor(R.color.colorTextCtaDisconnected));
        txtConnectButton.setBackgroundResource(R.drawable.ht_sh_cta_bg_disconnected);

        if (animation) {
            AnimationHelper.hideView(activity, imgConnectionStatusImageConnected);
            AnimationHelper.hideView(activity, imgPowerIconConnected);
            AnimationHelper.showView(activity, imgPowerIcon);
            imgConnectingStatusImage.setVisibility(View.GONE);
        } else {
            imgConnectionStatusImageConnected.setVisibility(View.GONE);
            imgPowerIconConnected.setVisibility(View.GONE);
            imgPowerIcon.setVisibility(View.VISIBLE);
            imgConnectingStatusImage.setVisibility(View.GONE);
        }

        // Stops the rotation that changeToConnectingMode starts; hiding the view alone would leave
        // that animation attached.
        imgConnectingStatusImage.clearAnimation();
    }

    /**
     * Connecting mode keeps the disconnected button colours and drawable and changes only the
     * text. It shows the spinner next to the plain power icon.
     */
    private static void changeToConnectingMode(boolean animation) {
        txtConnectButton.setText(R.string.ht_connecting);
        txtConnectButton.setTextColor(activity.getResources().getColor(R.color.colorTextCtaDisconnected));
        txtConnectButton.setBackgroundResource(R.drawable.ht_sh_cta_bg_disconnected);

        if (animation) {
            AnimationHelper.hideView(activity, imgConnectionStatusImageConnected);
            AnimationHelper.hideView(activity, imgPowerIconConnected);
            AnimationHelper.showView(activity, imgPowerIcon);
            imgConnectingStatusImage.setVisibility(View.VISIBLE);
        } else {

            imgConnectingStatusImage.setVisibility(View.VISIBLE);
            imgConnectionStatusImageConnected.setVisibility(View.GONE);
            imgPowerIconConnected.setVisibility(View.GONE);
            imgPowerIcon.setVisibility(View.VISIBLE);
        }

        // The rotation starts whether or not the other changes were animated, and only the
        // disconnected and connected modes clear it.
        AnimationHelper.rotateView(activity, imgConnectingStatusImage);

    }

    /**
     * Mirrors disconnected mode: it shows both connected images, hides the plain power icon and
     * the spinner, and uses the connected colours and drawable.
     */
    private static void changeToConnectedMode(boolean animation) {
        txtConnectButton.setText(R.string.ht_connected);
        txtConnectButton.setTextColor(activity.getResources().getColor(R.color.colorTextCtaConnected));
        txtConnectButton.setBackgroundResource(R.drawable.ht_sh_cta_bg);

        if (animation) {
            AnimationHelper.showView(activity, imgConnectionStatusImageConnected);
            AnimationHelper.showView(activity, imgPowerIconConnected);
            AnimationHelper.hideView(activity, imgPowerIcon);
            imgConnectingStatusImage.setVisibility(View.GONE);
        } else {
            imgConnectionStatusImageConnected.setVisibility(View.VISIBLE);
            imgPowerIconConnected.setVisibility(View.VISIBLE);
            imgPowerIcon.setVisibility(View.GONE);
            imgConnectingStatusImage.setVisibility(View.GONE);
        }


        // Stops the spinner rotation left over from connecting mode.
        imgConnectingStatusImage.clearAnimation();
    }


    //Getter*********************************************************************

    public static String getLastConnectionStatus() {
        return lastConnectionStatus;
    }


    /**
     * Repaints from the remembered state without animation and without ads, grouping states the
     * same way check does. It updates no state, and it needs the views bound. Right after
     * setActivity the state is DISCONNECTED, so the screen is painted disconnected.
     */
    public static void firstInit() {
        if (lastConnectionStatus.equals(STATE_DISCONNECTED)) {
            log("State : STATE_DISCONNECTED");
            changeToDisconnectedMode(false);

        } else if (lastConnectionStatus.equals(STATE_NO_PROCESS)) {
            log("State : STATE_NO_PROCESS");
            changeToConnectingMode(false);

        } else if (lastConnectionStatus.equals(STATE_CONNECTING)) {
            log("State : STATE_CONNECTING");
            changeToConnectingMode(false);

        } else if (lastConnectionStatus.equals(STATE_WAIT)) {
            log("State : STATE_WAIT");
            changeToConnectingMode(false);

        } else if (lastConnectionStatus.equals(STATE_RECONNECTING)) {
            log("State : STATE_RECONNECTING");
            changeToConnectingMode(false);

        } else if (lastConnectionStatus.equals(STATE_AUTH)) {
            log("State : STATE_AUTH");
            changeToConnectingMode(false);

        } else if (lastConnectionStatus.equals(STATE_NO_NETWORK)) {
            // No network: UI stays as it is

        } else if (lastConnectionStatus.equals(STATE_CONNECTED)) {
            log("State : STATE_CONNECTED");
            changeToConnectedMode(false);
        } else {
            log("Can not recognize state - currentState : " + lastConnectionStatus);
        }
    }
}
