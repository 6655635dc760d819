/*
 * Holds a user hash and a ConnectionRequestGroup, the same pair as
 * ConnectionReportAndGetServerResponse but as its own Serializable type. It does no validation, so
 * either field is null until set.
 */
package vpn.hit.vpnable.Custom.Api.Response;

import vpn.hit.vpnable.Custom.Model.ConnectionRequestGroup;

public class JustGetServersResponse extends AbstractResponse {

    private String                  userHash;
    private ConnectionRequestGroup  connectionRequestGroup;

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
