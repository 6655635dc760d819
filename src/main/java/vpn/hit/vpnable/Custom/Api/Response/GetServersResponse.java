/*
 * Bundles the values delivered in one response: update info, user hash, ad settings, a connection
 * request group, network details, review run indexes, splash messages, an ads list, an IP check
 * URL and an ad threshold. The class only holds values and checks nothing, so any object or list
 * stays null unless it is set. ApplicationUtility has a matching setter for most of these. Its
 * object and list setters ignore null, so a null there leaves the earlier saved value in place.
 */
package vpn.hit.vpnable.Custom.Api.Response;

import java.util.ArrayList;

import vpn.hit.vpnable.Custom.Model.AdmobDetails;
import vpn.hit.vpnable.Custom.Model.Ads;
import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;
import vpn.hit.vpnable.Custom.Model.GetNetworkDetails;
import vpn.hit.vpnable.Custom.Model.UpdateDetails;

public class GetServersResponse extends AbstractResponse {

    private UpdateDetails update;
    private String userHash;
    /**
     * ApplicationUtility.setAdmobDetails skips null, so a null value here does not clear details
     * saved earlier.
     */
    private AdmobDetails admob;
    private ConnectionRequestGroup connectionRequestGroup;
    private GetNetworkDetails network;
    private ArrayList<Integer> reviewRunIndexes;
    private ArrayList<String> splashMessages;
    private ArrayList<Ads> adsList;
    /**
     * ApplicationUtility.setIpCheckUrl has no null guard, unlike its object and list setters, so
     * whatever this holds is handed straight to storage.
     */
    private String ipCheckUrl;
    /**
     * Passed to ApplicationUtility.setAdmobThreshold as minutes; the getter there never returns
     * less than 60.
     */
    private int admobThreshold;

    public UpdateDetails getUpdate() {
        return update;
    }

    public void setUpdate(UpdateDetails update) {
        this.update = update;
    }

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public AdmobDetails getAdmob() {
        return admob;
    }

    public void setAdmob(AdmobDetails admob) {
        this.admob = admob;
    }

    public ConnectionRequestGroup getConnectionRequestGroup() {
        return connectionRequestGroup;
    }

    public void setConnectionRequestGroup(ConnectionRequestGroup connectionRequestGroup) {
        this.connectionRequestGroup = connectionRequestGroup;
    }

    public GetNetworkDetails getNetwork() {
        return network;
    }

    public void setNetwork(GetNetworkDetails network) {
        this.network = network;
    }

    public ArrayList<Integer> getReviewRunIndexes() {
        return reviewRunIndexes;
    }

    public void setReviewRunIndexes(ArrayList<Integer> reviewRunIndexes) {
        this.reviewRunIndexes = reviewRunIndexes;
    }

    public ArrayList<String> getSplashMessages() {
        return splashMessages;
    }

    public void setSplashMessages(ArrayList<String> splashMessages) {
        this.splashMessages = splashMessages;
    }

    public ArrayList<Ads> getAdsList() {
        return adsList;
    }

    public void setAdsList(ArrayList<Ads> adsList) {
        this.adsList = adsList;
    }

    public String getIpCheckUrl() {
        return ipCheckUrl;
    }

    public void setIpCheckUrl(String ipCheckUrl) {
        this.ipCheckUrl = ipCheckUrl;
    }

    /**
     * Returns the raw value with no floor. For example, 0 stored through
     * ApplicationUtility.setAdmobThreshold is read back there as 60, while 90 stays 90.
     */
    public int getAdmobThreshold() {
        return admobThreshold;
    }

    public void setAdmobThreshold(int admobThreshold) {
        this.admobThreshold = admobThreshold;
    }
}
