/*
 * Coordinates the ten static interstitial holders: it loads them from AdmobDetails, checks
 * readiness across them, shows the first ready one, and forwards presence changes. load fills the
 * four AHA slots from the SP, BC, AC and AD unit ids with an optional listener. LoadForeign fills
 * the AHN and AHF slots from N1 to N3 and F1 to F3 with no listener. A slot is set up and loaded
 * only when its unit id passes Validator.isValid. The canShowAdsOn checks combine the global
 * switch and app id test with a per-placement flag.
 */
package vpn.hit.vpnable.Custom.Ads.Advance;

import android.app.Activity;
import android.content.Context;

import vpn.hit.vpnable.Custom.Helper.ApplicationUtility;
import vpn.hit.vpnable.Custom.Helper.Validator;
import vpn.hit.vpnable.Custom.Model.AdmobDetails;

public class AdmobManager {

    /**
     * Returns at the first true, so the AHN holders are checked, and pruned of expired ads, only
     * when no earlier holder is ready.
     */
    public static boolean isAdReadyToShow() {

        if(AHAOne.isAdReadyToShow()){
            return true ;
        }

        if(AHATwo.isAdReadyToShow()){
            return true ;
        }

        if(AHAThree.isAdReadyToShow()){
            return true ;
        }

        if(AHAFour.isAdReadyToShow()){
            return true ;
        }

        if(AHFOne.isAdReadyToShow()){
            return true ;
        }

        if(AHFTwo.isAdReadyToShow()){
            return true ;
        }

        if(AHFThree.isAdReadyToShow()){
            return true ;
        }


        if(AHNOne.isAdReadyToShow()){
            return true ;
        }

        if(AHNTwo.isAdReadyToShow()){
            return true ;
        }

        if(AHNThree.isAdReadyToShow()){
            return true ;
        }

        return false ;

    }

    /**
     * Tries holders in a fixed priority, AHN, then AHF, then AHA, which differs from the order in
     * isAdReadyToShow, and shows only the first ready one. If none is ready, or the chosen
     * holder's presence flag is false, nothing appears and the listener is never called.
     */
    public static void showInterstitialAd(OnAdClosedListener onAdClosedListener) {

        if (AHNOne.isAdReadyToShow()) {
            AHNOne.show(onAdClosedListener);
        } else if (AHNTwo.isAdReadyToShow()) {
            AHNTwo.show(onAdClosedListener);
        } else if (AHNThree.isAdReadyToShow()) {
            AHNThree.show(onAdClosedListener);
        } else if (AHFOne.isAdReadyToShow()) {
            AHFOne.show(onAdClosedListener);
        } else if (AHFTwo.isAdReadyToShow()) {
            AHFTwo.show(onAdClosedListener);
        } else if (AHFThree.isAdReadyToShow()) {
            AHFThree.show(onAdClosedListener);
        } else if (AHAOne.isAdReadyToShow()) {
            AHAOne.show(onAdClosedListener);
        } else if (AHATwo.isAdReadyToShow()) {
            AHATwo.show(onAdClosedListener);
        } else if (AHAThree.isAdReadyToShow()) {
            AHAThree.show(onAdClosedListener);
        } else if (AHAFour.isAdReadyToShow()) {
            AHAFour.show(onAdClosedListener);
        }
    }

    /**
     * True only when the switch in AdmobDetails is on and its APP value passes Validator.isValid;
     * every canShowAdsOn check builds on this.
     */
    public static boolean isAdmobActive(Context context ){

        AdmobDetails admobDetails = ApplicationUtility.with(context).getAdmobDetails();
        return admobDetails.isAdmobActive() && Validator.isValid(admobDetails.getAPP());
    }

    /**
     * Each placement check pairs isAdmobActive with one flag: SP for splash, BC before connect, AC
     * after connect, AD after disconnect, and P1 for the IP check.
     */
    public static boolean canShowAdsOnSplash(Context context){

        AdmobDetails admobDetails = ApplicationUtility.with(context).getAdmobDetails();

        return isAdmobActive(context) && admobDetails.isSpEnable() ;
    }

    public static boolean canShowAdsOnBeforeConnect(Context context){

        AdmobDetails admobDetails = ApplicationUtility.with(context).getAdmobDetails();

        return isAdmobActive(context) && admobDetails.isBcEnable() ;
    }

    public static boolean canShowAdsOnAfterConnect(Context context){

        AdmobDetails admobDetails = ApplicationUtility.with(context).getAdmobDetails();

        return isAdmobActive(context) && admobDetails.isAcEnable() ;
    }

    public static boolean canShowAdsOnAfterDisconnect(Context context){
        AdmobDetails admobDetails = ApplicationUtility.with(context).getAdmobDetails();
        return isAdmobActive(context) && admobDetails.isAdEnable() ;
    }

    public static boolean canShowAdsOnIpCheckClicked(Context context){

        AdmobDetails admobDetails = ApplicationUtility.with(context).getAdmobDetails();

        return isAdmobActive(context) && admobDetails.isP1Enable() ;
    }

    /**
     * A null activity skips setActivity, so a slot keeps the activity, unit id and listener from
     * an earlier call, and load reuses them. A slot whose id is invalid is neither reconfigured
     * nor loaded.
     */
    public static void load(Activity activity, AdmobListener admobListener){

        AdmobDetails admobDetails = ApplicationUtility.with(activity).getAdmobDetails() ;


        if(Validator.isValid(admobDetails.getSP())) {
            if (activity != null)
                AHAOne.setActivity(activity, admobDetails.getSP(), admobListener);

            AHAOne.load();
        }

        if(Validator.isValid(admobDetails.getBC())){

            if(activity!=null)
                AHATwo.setActivity(activity, admobDetails.getBC(), admobListener);

            AHATwo.load();
        }

        if(Validator.isValid(admobDetails.getAC())){

            if(activity!=null)
                AHAThree.setActivity(activity, admobDetails.getAC(),admobListener);

            AHAThree.load();
        }

        if(Validator.isValid(admobDetails.getAD())){

            if(activity!=null)
                AHAFour.setActivity(activity, admobDetails.getAD() , admobListener);

            AHAFour.load();
        }

    }

    /**
     * The no-argument form passes a null activity, so it only works for slots configured by an
     * earlier call.
     */
    public static void load(Activity activity){
        load(activity ,  null);
    }

    public static void load(){
        load(null ,  null);
    }

    /**
     * Sets the presence flag on all ten holders; after onStop clears it, their show calls display
     * nothing.
     */
    public static void onStart(){
        AHAOne.onStart();
        AHATwo.onStart();
        AHAThree.onStart();
        AHAFour.onStart();

        AHFOne.onStart();
        AHFTwo.onStart();
        AHFThree.onStart();

        AHNOne.onStart();
        AHNTwo.onStart();
        AHNThree.onStart();
    }

    public static void onStop(){
        AHAOne.onStop();
        AHATwo.onStop();
        AHAThree.onStop();
        AHAFour.onStop();

        AHFOne.onStop();
        AHFTwo.onStop();
        AHFThree.onStop();

        AHNOne.onStop();
        AHNTwo.onStop();
        AHNThree.onStop();
    }

    /**
     * Passes a null listener to setActivity, which clears any listener these slots had, so their
     * load events are not reported. The load order here does not affect show priority, which
     * showInterstitialAd fixes.
     */
    public static void LoadForeign(Activity activity){

        AdmobDetails admobDetails = ApplicationUtility.with(activity).getAdmobDetails() ;

        if(Validator.isValid(admobDetails.getN1())) {
            if (activity != null)
                AHNOne.setActivity(activity, admobDetails.getN1(), null);

            AHNOne.load();
        }

        if(Validator.isValid(admobDetails.getN2())){

            if(activity!=null)
                AHNTwo.setActivity(activity, admobDetails.getN2(), null);

            AHNTwo.load();
        }

        if(Validator.isValid(admobDetails.getN3())){

            if(activity!=null)
                AHNThree.setActivity(activity, admobDetails.getN3(),null);

            AHNThree.load();
        }

        if(Validator.isValid(admobDetails.getF1())) {
            if (activity != null)
                AHFOne.setActivity(activity, admobDetails.getF1(), null);

            AHFOne.load();
        }

        if(Validator.isValid(admobDetails.getF2())){

            if(activity!=null)
                AHFTwo.setActivity(activity, admobDetails.getF2(), null);

            AHFTwo.load();
        }

        if(Validator.isValid(admobDetails.getF3())){

            if(activity!=null)
                AHFThree.setActivity(activity, admobDetails.getF3(),null);

            AHFThree.load();
        }



    }
}
