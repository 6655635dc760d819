/*
 * Holds a user hash and a ConnectionRequestGroup as one Serializable response. Both are plain
 * properties with no checks, so either stays null until it is set.
 */
package vpn.hit.vpnable.Custom.Api.Response;

import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;

public class ConnectionReportAndGetServerResponse extends AbstractResponse{

    private String userHash;
    private ConnectionRequestGroup connectionRequestGroup;

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public ConnectionRequestGroup getConnectionRequestGroup() {
        return connectionRequestGroup;
    }

    public void setConnectionRequestGroup(ConnectionRequestGroup connectionRequestGroup) {
        this.connectionRequestGroup = connectionRequestGroup;
    }

}
