/*
 * Serializable pair of an int final version code and a force flag, stored without checks; unset
 * values are 0 and false.
 */
package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

public class UpdateDetails implements Serializable {
    private int finalVersionCode;
    private boolean isForce;

    public int getFinalVersionCode() {
        return finalVersionCode;
    }

    public void setFinalVersionCode(int finalVersionCode) {
        this.finalVersionCode = finalVersionCode;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }
}
