/*
 * Serializable holder of ad configuration values with no logic, only a getter and setter for every
 * field. The string fields are mapped from JSON by Gson under annotated keys that differ from the
 * field names. The booleans and the timeout carry no annotation. Unset strings stay null, unset
 * booleans false and the timeout 0, so a key missing from the JSON reads as false or 0.
 */
package vpn.hit.vpnable.Custom.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or renaming fields makes previously serialized instances unreadable.
 */
public class AdmobDetails implements Serializable {

    /**
     * Gson reads and writes this field under the annotated JSON key. Renaming the Java field
     * leaves the wire format unchanged, while editing the annotation string changes it.
     */
    @SerializedName("admobAppId")
    private String APP; // admob app id
    @SerializedName("admobBanner")
    private String BNR; // admob banner
    @SerializedName("admobSplash")
    private String SP; // admob splash
    @SerializedName("admobBc")
    private String BC;
    @SerializedName("admobAc")
    private String AC;
    @SerializedName("admobAd")
    private String AD;
    @SerializedName("f1")
    private String F1;
    @SerializedName("f2")
    private String F2;
    @SerializedName("f3")
    private String F3;
    @SerializedName("n1")
    private String N1;
    @SerializedName("n2")
    private String N2;
    @SerializedName("n3")
    private String N3;
    private boolean isAdmobActive;
    private boolean shouldLoadAfterConnected;
    private boolean isSpEnable;
    private boolean isBcEnable;
    private boolean isAcEnable;
    private boolean isAdEnable;
    /**
     * Whole seconds as an int; an absent value leaves 0.
     */
    private int spTimeoutInSeconds;
    /**
     * The five P flags are independent booleans; nothing here ties them to each other or to the
     * string fields.
     */
    private boolean isP1Enable;
    private boolean isP2Enable;
    private boolean isP3Enable;
    private boolean isP4Enable;
    private boolean isP5Enable;

    public String getAPP() {
        return APP;
    }

    public void setAPP(String APP) {
        this.APP = APP;
    }

    public String getBNR() {
        return BNR;
    }

    public void setBNR(String BNR) {
        this.BNR = BNR;
    }

    public String getSP() {
        return SP;
    }

    public void setSP(String SP) {
        this.SP = SP;
    }

    public String getBC() {
        return BC;
    }

    public void setBC(String BC) {
        this.BC = BC;
    }

    public String getAC() {
        return AC;
    }

    public void setAC(String AC) {
        this.AC = AC;
    }

    public String getAD() {
        return AD;
    }

    public void setAD(String AD) {
        this.AD = AD;
    }

    public boolean isAdmobActive() {
        return isAdmobActive;
    }

    public void setAdmobActive(boolean admobActive) {
        isAdmobActive = admobActive;
    }

    public boolean isShouldLoadAfterConnected() {
        return shouldLoadAfterConnected;
    }

    public void setShouldLoadAfterConnected(boolean shouldLoadAfterConnected) {
        this.shouldLoadAfterConnected = shouldLoadAfterConnected;
    }

    public int getSpTimeoutInSeconds() {
        return spTimeoutInSeconds;
    }

    public void setSpTimeoutInSeconds(int spTimeoutInSeconds) {
        this.spTimeoutInSeconds = spTimeoutInSeconds;
    }

    public boolean isSpEnable() {
        return isSpEnable;
    }

    public void setSpEnable(boolean spEnable) {
        isSpEnable = spEnable;
    }

    public boolean isBcEnable() {
        return isBcEnable;
    }

    public void setBcEnable(boolean bcEnable) {
        isBcEnable = bcEnable;
    }

    public boolean isAcEnable() {
        return isAcEnable;
    }

    public void setAcEnable(boolean acEnable) {
        isAcEnable = acEnable;
    }

    public boolean isAdEnable() {
        return isAdEnable;
    }

    public void setAdEnable(boolean adEnable) {
        isAdEnable = adEnable;
    }

    public String getF1() {
        return F1;
    }

    public void setF1(String f1) {
        F1 = f1;
    }

    public String getF2() {
        return F2;
    }

    public void setF2(String f2) {
        F2 = f2;
    }

    public String getF3() {
        return F3;
    }

    public void setF3(String f3) {
        F3 = f3;
    }

    public boolean isP1Enable() {
        return isP1Enable;
    }

    public void setP1Enable(boolean p1Enable) {
        isP1Enable = p1Enable;
    }

    public boolean isP2Enable() {
        return isP2Enable;
    }

    public void setP2Enable(boolean p2Enable) {
        isP2Enable = p2Enable;
    }

    public boolean isP3Enable() {
        return isP3Enable;
    }

    public void setP3Enable(boolean p3Enable) {
        isP3Enable = p3Enable;
    }

    public boolean isP4Enable() {
        return isP4Enable;
    }

    public void setP4Enable(boolean p4Enable) {
        isP4Enable = p4Enable;
    }

    public boolean isP5Enable() {
        return isP5Enable;
    }

    public void setP5Enable(boolean p5Enable) {
        isP5Enable = p5Enable;
    }

    public String getN1() {
        return N1;
    }

    public void setN1(String n1) {
        N1 = n1;
    }

    public String getN2() {
        return N2;
    }

    public void setN2(String n2) {
        N2 = n2;
    }

    public String getN3() {
        return N3;
    }

    public void setN3(String n3) {
        N3 = n3;
    }
}
