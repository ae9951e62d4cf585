/*
 * Collects optional client settings in one mutable object: postal and country codes, territory and
 * language, request signing, how a user-denied location error is treated, playback features, HD
 * for live content and the automatic location resolution flags. Most setters return this so calls
 * can be chained, but setActiveTerritory and setLanguage return void and end a chain. Defaults
 * come from the field declarations: signing required, user-denied location treated as a warning,
 * and playback features built with true, true and SD capping. The HD live flag and the three
 * automatic resolution flags start false.
 */
package com.sky.sps.client;

import com.sky.sps.api.play.payload.SpsResolutionCapping;
import com.sky.sps.utils.SkyLog;
import com.sky.sps.utils.SpsLogDelegate;

public class OptionalParams {
    private String postalCode;
    private String countryCode;
    private String activeTerritory;
    private String language;
    /**
     * Starts true, so signing stays on unless setSignatureRequired(false) is called.
     */
    private boolean signatureRequired = true;
    private boolean treatUserDeniedLocationErrorAsWarning = true;
    /**
     * Used when no features are supplied; setSpsClientPlaybackFeatures replaces this whole object
     * rather than changing parts of it.
     */
    private SpsClientPlaybackFeatures spsClientPlaybackFeatures = new SpsClientPlaybackFeatures(true, true, SpsResolutionCapping.SD);
    private boolean hdEnabledForLiveContent;

    /**
     * Each automatic resolution flag has its own setter; turning one on does not change the
     * others.
     */
    private boolean automaticPostalCodeResolutionEnabled;
    private boolean automaticCountryCodeResolutionEnabled;
    private boolean automaticCountryCodeResolutionCellTowerFallbackEnabled;

    public OptionalParams() {
    }

    /**
     * Only switches HD for live content on; nothing in this class turns it back off.
     */
    public OptionalParams enableHdFormatForLiveContent(){
        hdEnabledForLiveContent = true;
        return this;
    }

    public String getActiveTerritory() { return activeTerritory; }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a chain.
     */
    public void setActiveTerritory(String activeTerritory) {
        this.activeTerritory = activeTerritory;
    }

    public boolean isAutomaticCountryCodeResolutionCellTowerFallbackEnabled() {
        return automaticCountryCodeResolutionCellTowerFallbackEnabled;
    }

    public OptionalParams setAutomaticCountryCodeResolutionCellTowerFallbackEnabled(boolean automaticCountryCodeResolutionCellTowerFallbackEnabled) {
        this.automaticCountryCodeResolutionCellTowerFallbackEnabled = automaticCountryCodeResolutionCellTowerFallbackEnabled;
        return this;
    }

    public boolean isAutomaticCountryCodeResolutionEnabled() {
        return automaticCountryCodeResolutionEnabled;
    }

    public OptionalParams setAutomaticCountryCodeResolutionEnabled(boolean automaticCountryCodeResolutionEnabled) {
        this.automaticCountryCodeResolutionEnabled = automaticCountryCodeResolutionEnabled;
        return this;
    }

    public boolean isAutomaticPostalCodeResolutionEnabled() {
        return automaticPostalCodeResolutionEnabled;
    }

    public OptionalParams setAutomaticPostalCodeResolutionEnabled(boolean automaticPostalCodeResolutionEnabled) {
        this.automaticPostalCodeResolutionEnabled = automaticPostalCodeResolutionEnabled;
        return this;
    }

    public OptionalParams setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The logger is not kept in this object: it is handed to the static SpsLogDelegate.setLogger
     * at the moment this is called.
     */
    public OptionalParams setLogger(SkyLog skyLog) {
        SpsLogDelegate.setLogger(skyLog);
        return this;
    }

    public OptionalParams setPostalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public SpsClientPlaybackFeatures getSpsClientPlaybackFeatures() {
        return spsClientPlaybackFeatures;
    }

    public OptionalParams setSpsClientPlaybackFeatures(SpsClientPlaybackFeatures spsClientPlaybackFeatures) {
        this.spsClientPlaybackFeatures = spsClientPlaybackFeatures;
        return this;
    }

    public boolean isHdEnabledForLiveContent() {
        return hdEnabledForLiveContent;
    }

    public boolean getTreatUserDeniedLocationErrorAsWarning() {
        return treatUserDeniedLocationErrorAsWarning;
    }

    public OptionalParams setTreatUserDeniedLocationErrorAsWarning(boolean treatUserDeniedLocationErrorAsWarning) {
        this.treatUserDeniedLocationErrorAsWarning = treatUserDeniedLocationErrorAsWarning;
        return this;
    }

    public OptionalParams setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
        return this;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }
}
