/*
 * Process-wide store for app settings and server data, kept in one preferences file through a
 * single SharedPreferencesHelper. Strings, booleans, ints and longs are stored directly. Objects
 * and lists are written as JSON with Gson and parsed back on each read. Object and list setters
 * ignore null, so passing null keeps the last saved value. When nothing is stored, getters fall
 * back to fixed defaults, empty lists or new objects. The exceptions are
 * getConnectionRequestGroup, which returns null, and the string getters, which return whatever the
 * helper gives for a missing key.
 */
package vpn.hit.vpnable.Custom.Helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.Ads;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Model.NetworkDetails;

public class ApplicationUtility {

    /**
     * Name of the preferences file; renaming it would make every previously saved value
     * unreachable.
     */
    private static final String             SHARED_PREFERENCES_NAME                   = "ApplicationUtility";

    private static final String             KEY_USER_HASH                             = "KEY_USER_HASH";
    private static final String             KEY_FCM_TOKEN                             = "KEY_FCM_TOKEN";
    private static final String             KEY_ADMOB_DETAILS                         = "KEY_ADMOB_DETAILS";
    private static final String             KEY_CONNECTION_REQUEST_GROUP              = "KEY_CONNECTION_REQUEST_GROUP";
    private static final String             KEY_NETWORK_DETAILS                       = "KEY_NETWORK_DETAILS";
    private static final String             KEY_NETWORK_DETAILS_VALIDATION_PERIOD     = "KEY_NETWORK_DETAILS_VALIDATION_PERIOD";
    private static final String             KEY_IS_NETWORK_DETAILS_FETCH_ALLOWED      = "KEY_IS_NETWORK_DETAILS_FETCH_ALLOWED";
    private static final String             KEY_GET_NETWORK_DETAILS_THRESHOLD         = "KEY_GET_NETWORK_DETAILS_THRESHOLD";
    private static final String             KEY_IS_IRANIAN                            = "KEY_IS_IRANIAN";
    private static final String             KEY_REVIEW_RUN_INDEXES                    = "KEY_REVIEW_RUN_INDEXES";
    private static final String             KEY_SPLASH_MESSAGES                       = "KEY_SPLASH_MESSAGES";
    private static final String             KEY_ADS_LIST                              = "KEY_ADS_LIST";
    private static final String             KEY_RUN_COUNT                             = "KEY_RUN_COUNT";
    private static final String             KEY_IP_CHECK_URL                          = "KEY_IP_CHECK_URL";
    private static final String             KEY_ADMOB_THRESHOLD                        = "KEY_ADMOB_THRESHOLD";

    /**
     * Lazily created singleton that keeps the Context from the first with() call for the life of
     * the process.
     */
    private static ApplicationUtility        applicationUtility;
    private Context                         context;
    private SharedPreferencesHelper         sharedPreferencesHelper;

    /**
     * Synchronized so simultaneous first calls still build only one instance. Contexts passed on
     * later calls are ignored.
     */
    public static synchronized ApplicationUtility        with(Context context) {

        if(applicationUtility == null){
            applicationUtility = new ApplicationUtility(context);
        }

        return applicationUtility;
    }

    private ApplicationUtility(Context context) {

        this.context = context;

        // Every key below is read and written through this one helper bound to
        // SHARED_PREFERENCES_NAME.
        sharedPreferencesHelper = new SharedPreferencesHelper(context, SHARED_PREFERENCES_NAME);

    }

    /*User Hash*/

    public void setUserHash(String userHash){
        sharedPreferencesHelper.putString(KEY_USER_HASH ,userHash);
    }

    public String getUserHash(){
        // Returns whatever SharedPreferencesHelper.getString yields for a missing key.
        // isUserHashExists treats both null and empty as absent.
        return sharedPreferencesHelper.getString(KEY_USER_HASH);
    }

    /*Fcm token*/

    public void setFcmToken(String token){
        sharedPreferencesHelper.putString(KEY_FCM_TOKEN ,token);
    }

    public String getFcmToken(){
        return sharedPreferencesHelper.getString(KEY_FCM_TOKEN);
    }


    /*User Hash Exists*/

    public boolean isUserHashExists(){
        // True only for a non-null, non-empty hash. getUserHash is called twice, and each call
        // reads storage.
        return getUserHash()!=null && !getUserHash().equals("");
    }

    /*Admob Details*/

    public void setAdmobDetails(AdmobDetails admobDetails){
        // Null is skipped rather than clearing the entry, so saved details cannot be erased
        // through this setter.
        if(admobDetails != null) {
            Gson gson = new Gson();
            String admobDetailsJson = gson.toJson(admobDetails);
            sharedPreferencesHelper.putString(KEY_ADMOB_DETAILS, admobDetailsJson);
        }
    }

    public AdmobDetails getAdmobDetails(){
        String admobDetailsJson = sharedPreferencesHelper.getString(KEY_ADMOB_DETAILS);
        // With nothing saved, this returns a new AdmobDetails with its default field values, never
        // null from this branch.
        if(admobDetailsJson != null && !admobDetailsJson.equals("")){
            Gson gson = new Gson();
            return gson.fromJson(admobDetailsJson,AdmobDetails.class);
        }else
            return new AdmobDetails();
    }

    /*Connection request group*/

    public void setConnectionRequestGroup(ConnectionRequestGroup connectionRequestGroup) {
        if(connectionRequestGroup != null) {
            Gson gson = new Gson();
            String connectionRequestGroupJson = gson.toJson(connectionRequestGroup);
            sharedPreferencesHelper.putString(KEY_CONNECTION_REQUEST_GROUP, connectionRequestGroupJson);
        }
    }

    public ConnectionRequestGroup getConnectionRequestGroup() {
        String connectionRequestGroupJson = sharedPreferencesHelper.getString(KEY_CONNECTION_REQUEST_GROUP);
        // Unlike the other object getters, a missing group returns null, so callers must check
        // before use.
        if (connectionRequestGroupJson != null && !connectionRequestGroupJson.equals("")) {
            Gson gson = new Gson();
            return gson.fromJson(connectionRequestGroupJson, ConnectionRequestGroup.class);
        } else
            return null;
    }

    /*Network Details*/

    public void setNetworkDetails(NetworkDetails networkDetails){
        // Null is ignored, so the stored entry changes only when a non-null NetworkDetails
        // arrives. Its fetch time drives expiry in getNetworkDetails.
        if(networkDetails != null) {
            Gson gson = new Gson();
            String networkDetailsJson = gson.toJson(networkDetails);
            sharedPreferencesHelper.putString(KEY_NETWORK_DETAILS, networkDetailsJson);
        }
    }

    public NetworkDetails getNetworkDetails(){
        String networkDetailsJson = sharedPreferencesHelper.getString(KEY_NETWORK_DETAILS);
        if(networkDetailsJson != null && !networkDetailsJson.equals("")){
            Gson gson = new Gson();
            NetworkDetails networkDetails = gson.fromJson(networkDetailsJson,NetworkDetails.class);

            // if we have old network details , just check this by validation period
            if(networkDetails.getFetchTime() + getNetworkDetailsValidationPeriod() < System.currentTimeMillis()){
               return new NetworkDetails();
            }

            return networkDetails;
        }else {
            return new NetworkDetails();
        }
    }

    /**
     * Period in milliseconds, compared against getFetchTime and System.currentTimeMillis. It is
     * 180000 (three minutes) when none has been stored.
     */
    private long getNetworkDetailsValidationPeriod(){
        return sharedPreferencesHelper.getLong(KEY_NETWORK_DETAILS_VALIDATION_PERIOD
                , 180000L);
    }

    /*Set Network Validation Period*/

    private void setNetworkDetailsValidationPeriod(long validationPeriod){
        // Private, so the validation period can be changed only from inside this class.
        sharedPreferencesHelper.putLong(KEY_NETWORK_DETAILS_VALIDATION_PERIOD , validationPeriod);
    }

    /*Is network details fetch allowed*/

    public void setIsNetworkDetailsFetchAllowed(boolean isAllowed){
        sharedPreferencesHelper.putBoolean(KEY_IS_NETWORK_DETAILS_FETCH_ALLOWED , isAllowed);
    }

    public boolean isNetworkDetailsFetchAllowed(){
        // Defaults to true, so fetching counts as allowed until false is stored.
        return sharedPreferencesHelper.getBoolean(KEY_IS_NETWORK_DETAILS_FETCH_ALLOWED , true);
    }

    /**
     * Falls back to 5000 when no threshold has been stored.
     */
    public long getNetworkDetailsThreshold() {
        return sharedPreferencesHelper.getLong(KEY_GET_NETWORK_DETAILS_THRESHOLD , 5000);
    }

    public void setNetworkDetailsThreshold(long threshold) {
        sharedPreferencesHelper.putLong(KEY_GET_NETWORK_DETAILS_THRESHOLD , threshold);
    }


    /**
     * Saved as a JSON array, for example a list of 2, 5 and 10 becomes [2,5,10].
     */
    public void setReviewRunIndexes(ArrayList<Integer> reviewRunIndexes) {
        if (reviewRunIndexes != null) {
            Gson gson = new Gson();
            String reviewRunIndexesJson = gson.toJson(reviewRunIndexes);
            sharedPreferencesHelper.putString(KEY_REVIEW_RUN_INDEXES, reviewRunIndexesJson);
        }
    }

    public ArrayList<Integer> getReviewRunIndexes() {
        String reviewRunIndexesJson = sharedPreferencesHelper.getString(KEY_REVIEW_RUN_INDEXES);
        if (reviewRunIndexesJson != null && !reviewRunIndexesJson.equals("")) {
            Gson gson = new Gson();
            // The TypeToken carries the Integer element type into Gson; parsing with the raw
            // ArrayList class would not give Integer elements.
            Type type = new TypeToken<ArrayList<Integer>>() {
            }.getType();
            ArrayList<Integer> data = gson.fromJson(reviewRunIndexesJson, type);

            // JSON text that parses to null is replaced by an empty list, so callers can always
            // iterate the result.
            if (data != null)
                return data;
            else
                return new ArrayList<>();
        } else
            return new ArrayList<>();
    }


    public void setSplashMessages(ArrayList<String> splashMessages) {
        if (splashMessages != null) {
            Gson gson = new Gson();
            String splashMessagesJson = gson.toJson(splashMessages);
            sharedPreferencesHelper.putString(KEY_SPLASH_MESSAGES, splashMessagesJson);
        }
    }

    public ArrayList<String> getSplashMessages() {
        String splashMessagesJson = sharedPreferencesHelper.getString(KEY_SPLASH_MESSAGES);
        if (splashMessagesJson != null && !splashMessagesJson.equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> data = gson.fromJson(splashMessagesJson, type);

            // Same fallback as the other list getters: missing or null data yields a new empty
            // list.
            if (data != null)
                return data;
            else
                return new ArrayList<>();
        } else
            return new ArrayList<>();
    }

    public void setIsIranian(boolean isIranian) {
        sharedPreferencesHelper.putBoolean(KEY_IS_IRANIAN, isIranian);
    }

    public boolean isIranian() {
        // Defaults to false when never stored.
        return sharedPreferencesHelper.getBoolean(KEY_IS_IRANIAN, false);
    }

    /*Ads list*/

    public void setAdsList(ArrayList<Ads> adsList) {
        if (adsList != null) {
            Gson gson = new Gson();
            String adsListJson = gson.toJson(adsList);
            sharedPreferencesHelper.putString(KEY_ADS_LIST, adsListJson);
        }
    }

    /**
     * Follows the same JSON-with-TypeToken read as the other list getters, returning an empty
     * ArrayList when nothing usable is stored.
     */
    public ArrayList<Ads> getAdsList() {
        String adsListJson = sharedPreferencesHelper.getString(KEY_ADS_LIST);
        if (adsListJson != null && !adsListJson.equals("")) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<Ads>>() {
            }.getType();
            ArrayList<Ads> data = gson.fromJson(adsListJson, type);

            if (data != null)
                return data;
            else
                return new ArrayList<>();
        } else
            return new ArrayList<>();
    }

    /*run count*/

    public void increaseRunCount(){

        // Reads the stored count, which is 0 if unset, and stores it plus one. The first call
        // stores 1, and a count of 4 becomes 5.
        int currentRunCount = getRunCount();
        sharedPreferencesHelper.putInt(KEY_RUN_COUNT , ++currentRunCount);

    }

    public int getRunCount(){

        // Returns 0 until increaseRunCount has run at least once.
        return sharedPreferencesHelper.getInt(KEY_RUN_COUNT , 0);

    }

    public void setIpCheckUrl(String ipCheckUrl) {
        // No null guard here, unlike the object and list setters; the value goes straight to the
        // helper.
        sharedPreferencesHelper.putString(KEY_IP_CHECK_URL , ipCheckUrl);
    }

    public String getIpCheckUrl() {
        return sharedPreferencesHelper.getString(KEY_IP_CHECK_URL);
    }

    public void setAdmobThreshold(int minutes) {
        // Stores the raw minutes, including values below 60; the floor of 60 is applied only when
        // reading.
        sharedPreferencesHelper.putInt(KEY_ADMOB_THRESHOLD , minutes);
    }

    public int getAdmobThreshold() {
        // Default 120 minutes with a floor of 60: stored 30 or 0 both return 60, stored 300
        // returns 300.
        return Math.max(sharedPreferencesHelper.getInt(KEY_ADMOB_THRESHOLD , 120) , 60);
    }
}
