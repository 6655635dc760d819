/*
 * Serializable holder for one backend server: its country, plus the ovpn config body and the
 * username and password that config logs in with. Being Serializable lets a ConnectionRequest
 * holding it be cached, or passed in an intent extra, with the server inside.
 */
package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

/**
 * A VPN server as the backend sends it: its country and the ovpn config with its credentials.
 */
public class Server implements Serializable {

    private String country;
    private String ovpnFileBody;
    private String username;
    private String password;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOvpnFileBody() {
        return ovpnFileBody;
    }

    public void setOvpnFileBody(String ovpnFileBody) {
        this.ovpnFileBody = ovpnFileBody;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
