/*
 * Serializable holder of device and install details, filled field by field through its setters and
 * read back through its getters; it has no validation or defaults, so any String field left unset
 * stays null.
 */
package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

/**
 * Implements Serializable so it can go through standard Java serialization; every field is a
 * String or an int, and both serialize directly.
 */
public class UserInsertRequest implements Serializable {

    private String AndroidId;
    private String CellphoneBrand;
    private String CellphoneModel;
    private String InstallationSource;
    /**
     * A primitive int, so unlike the String fields it reads 0 rather than null until it is set.
     */
    private int ApplicationVersionCode;
    private String PackageName;
    private String Locale;

    public String getAndroidId() {
        return AndroidId;
    }

    public void setAndroidId(String androidId) {
        this.AndroidId = androidId;
    }

    public String getCellphoneBrand() {
        return CellphoneBrand;
    }

    public void setCellphoneBrand(String cellphoneBrand) {
        this.CellphoneBrand = cellphoneBrand;
    }

    public String getCellphoneModel() {
        return CellphoneModel;
    }

    public void setCellphoneModel(String cellphoneModel) {
        this.CellphoneModel = cellphoneModel;
    }

    public String getInstallationSource() {
        return InstallationSource;
    }

    public void setInstallationSource(String installationSource) {
        this.InstallationSource = installationSource;
    }

    public int getApplicationVersionCode() {
        return ApplicationVersionCode;
    }

    public void setApplicationVersionCode(int applicationVersionCode) {
        this.ApplicationVersionCode = applicationVersionCode;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        this.PackageName = packageName;
    }

    public String getLocale() {
        return Locale;
    }

    public void setLocale(String locale) {
        this.Locale = locale;
    }
}
