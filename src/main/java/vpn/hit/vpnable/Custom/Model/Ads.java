/*
 * Serializable data record for one ad entry. It holds ids, display text and colors kept as
 * strings, image and icon URLs, call-to-action labels, and several counters, flags and a locale
 * string. It has no logic: every field has a plain getter and setter, and nothing here enforces a
 * range or consistency between fields. Unset ints read 0, booleans false and strings null.
 */
package vpn.hit.vpnable.Custom.Model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the default one and makes previously
 * serialized instances unreadable.
 */
public class Ads implements Serializable {
    /**
     * The int id fields default to 0, so an id of 0 cannot be told apart from an unset one.
     */
    private int adsId;
    private String hash;
    private int adsTypeId;
    private int adsActionTypeId;
    /**
     * Stored as given, null included; this class puts no format on it.
     */
    private String adsActionData;
    private int adsShowPositionId;
    private String title;
    /**
     * All color values are plain strings with no parsing or validation here, so anything
     * converting them has to cope with null or malformed text.
     */
    private String titleTextColor;
    private String description;
    private String descriptionTextColor;
    private String imageUrl;
    private String iconUrl;
    private String backgroundColor;
    /**
     * A primitive boolean, so data that omits it always yields false.
     */
    private boolean hasCloseButton;
    private String closeButtonBackgroundColor;
    private String ctaTitle;
    private String ctaTextColor;
    private String ctaBackgroundColor;
    /**
     * minimumRunCount, showCount and sortIndex are stored without bounds checks, so negative or
     * duplicate values pass through unchanged.
     */
    private int minimumRunCount;
    private boolean justShowToIranianUser;
    private int showCount;
    private int sortIndex;
    private boolean shouldReport;
    /**
     * Kept as a raw string; no Locale parsing or comparison happens here.
     */
    private String locale;
    /**
     * The field is named isFixed, but its accessors are isFixed() and setFixed(). Bean-style
     * mappers therefore see a property fixed, while field-based serialization uses the name
     * isFixed.
     */
    private boolean isFixed;

    public int getAdsId() {
        return adsId;
    }

    public void setAdsId(int adsId) {
        this.adsId = adsId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getAdsTypeId() {
        return adsTypeId;
    }

    public void setAdsTypeId(int adsTypeId) {
        this.adsTypeId = adsTypeId;
    }

    public int getAdsActionTypeId() {
        return adsActionTypeId;
    }

    public void setAdsActionTypeId(int adsActionTypeId) {
        this.adsActionTypeId = adsActionTypeId;
    }

    public String getAdsActionData() {
        return adsActionData;
    }

    public void setAdsActionData(String adsActionData) {
        this.adsActionData = adsActionData;
    }

    public int getAdsShowPositionId() {
        return adsShowPositionId;
    }

    public void setAdsShowPositionId(int adsShowPositionId) {
        this.adsShowPositionId = adsShowPositionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(String titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionTextColor() {
        return descriptionTextColor;
    }

    public void setDescriptionTextColor(String descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * The getter adds an is prefix to the field name, so the bean property it exposes is
     * hasCloseButton.
     */
    public boolean isHasCloseButton() {
        return hasCloseButton;
    }

    public void setHasCloseButton(boolean hasCloseButton) {
        this.hasCloseButton = hasCloseButton;
    }

    public String getCloseButtonBackgroundColor() {
        return closeButtonBackgroundColor;
    }

    public void setCloseButtonBackgroundColor(String closeButtonBackgroundColor) {
        this.closeButtonBackgroundColor = closeButtonBackgroundColor;
    }

    public String getCtaTitle() {
        return ctaTitle;
    }

    public void setCtaTitle(String ctaTitle) {
        this.ctaTitle = ctaTitle;
    }

    public String getCtaTextColor() {
        return ctaTextColor;
    }

    public void setCtaTextColor(String ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
    }

    public String getCtaBackgroundColor() {
        return ctaBackgroundColor;
    }

    public void setCtaBackgroundColor(String ctaBackgroundColor) {
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    public int getMinimumRunCount() {
        return minimumRunCount;
    }

    public void setMinimumRunCount(int minimumRunCount) {
        this.minimumRunCount = minimumRunCount;
    }

    public boolean isJustShowToIranianUser() {
        return justShowToIranianUser;
    }

    public void setJustShowToIranianUser(boolean justShowToIranianUser) {
        this.justShowToIranianUser = justShowToIranianUser;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public boolean isShouldReport() {
        return shouldReport;
    }

    public void setShouldReport(boolean shouldReport) {
        this.shouldReport = shouldReport;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }


    public boolean isFixed() {
        return isFixed;
    }

    public void setFixed(boolean fixed) {
        isFixed = fixed;
    }
}
