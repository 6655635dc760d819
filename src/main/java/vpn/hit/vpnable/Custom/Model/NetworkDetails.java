package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

/**
 * The network-details lookup as cached by the splash screens. A new one means nothing was
 * fetched: its text fields hold "Empty", the value stored for a missing one, because the
 * server-list requests send them as form values, which may not be null.
 */
public class NetworkDetails implements Serializable {

    private String country = "Empty";
    private String operator = "Empty";
    private String isp = "Empty";
    private long fetchTime;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }
}
