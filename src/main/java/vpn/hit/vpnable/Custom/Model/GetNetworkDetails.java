/*
 * Serializable pair of a boolean flag and a long threshold, with plain accessors and no logic;
 * unset values read false and 0. The threshold getter is getGetNetworkDetailsThreshold because the
 * field name itself starts with get.
 */
package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

public class GetNetworkDetails implements Serializable {
    private boolean isNetworkDetailsFetchAllowed;
    private long getNetworkDetailsThreshold;

    public boolean isNetworkDetailsFetchAllowed() {
        return isNetworkDetailsFetchAllowed;
    }

    public void setNetworkDetailsFetchAllowed(boolean networkDetailsFetchAllowed) {
        isNetworkDetailsFetchAllowed = networkDetailsFetchAllowed;
    }

    public long getGetNetworkDetailsThreshold() {
        return getNetworkDetailsThreshold;
    }

    public void setGetNetworkDetailsThreshold(long getNetworkDetailsThreshold) {
        this.getNetworkDetailsThreshold = getNetworkDetailsThreshold;
    }
}
