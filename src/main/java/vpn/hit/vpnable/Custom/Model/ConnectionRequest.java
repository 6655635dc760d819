package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

/**
 * One server of a connection request group; status is set by the app (CONNECTED, FAILED,
 * NO_NEED_TO_CONNECT) and reported back with the hash.
 */
public class ConnectionRequest implements Serializable {

    private String hash;
    private String status;
    private Server server;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}
