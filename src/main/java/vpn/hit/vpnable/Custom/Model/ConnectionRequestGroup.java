/*
 * Serializable group of ConnectionRequest entries tagged with a hash, a flag recording whether a
 * report was sent, and a validity window counted from the device time the group arrived.
 * isDateTimeValid() is the only logic: it adds the window to the stored arrival time and compares
 * the sum with the current clock.
 */
package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ConnectionRequestGroup implements Serializable {
    private String hash;
    private int validationPeriodInMinutes;
    private ArrayList<ConnectionRequest> connectionRequests;
    private boolean wasReportSendToServer;
    private long deviceTimeWhenGroupReceived;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getValidationPeriodInMinutes() {
        return validationPeriodInMinutes;
    }

    public void setValidationPeriodInMinutes(int validationPeriodInMinutes) {
        this.validationPeriodInMinutes = validationPeriodInMinutes;
    }

    public ArrayList<ConnectionRequest> getConnectionRequests() {
        return connectionRequests;
    }

    public void setConnectionRequests(ArrayList<ConnectionRequest> connectionRequests) {
        this.connectionRequests = connectionRequests;
    }

    public boolean isWasReportSendToServer() {
        return wasReportSendToServer;
    }

    public void setWasReportSendToServer(boolean wasReportSendToServer) {
        this.wasReportSendToServer = wasReportSendToServer;
    }

    public long getDeviceTimeWhenGroupReceived() {
        return deviceTimeWhenGroupReceived;
    }

    public void setDeviceTimeWhenGroupReceived(long deviceTimeWhenGroupReceived) {
        this.deviceTimeWhenGroupReceived = deviceTimeWhenGroupReceived;
    }

    public boolean isDateTimeValid() {
        // The 60L literal makes the product a long, so large minute counts cannot overflow int.
        // For example, 30 minutes gives 1,800,000 ms, and a group received at t stays valid while
        // now <= t + 1,800,000, inclusive. An arrival time left at 0 compares against the epoch.
        long validationPeriod = validationPeriodInMinutes * 60L * 1000;
        return deviceTimeWhenGroupReceived + validationPeriod >= System.currentTimeMillis();
    }
}
