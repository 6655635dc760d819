package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

/**
 * The part of a ConnectionRequest that the report requests send: its hash and status.
 */
public class ConnectionRequestReport implements Serializable {

    private String hash;
    private String status;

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
}
