package com.conviva.apptracker.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.SubjectConfigurationInterface;
import com.conviva.apptracker.util.Size;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONObject;

/**
 * This class is used to configure the subject-specific aspects of the Tracker.
 */
@Instrumented
public class SubjectConfiguration implements Configuration, SubjectConfigurationInterface {

    // --- Variables

    /** The override for the user ID to associate user with a session */
    public @Nullable String userId;

    /** The network-level user ID – typically this would be a cookie */
    public @Nullable String networkUserId;

    /** The locally stored domain user ID. */
    public @Nullable String domainUserId;

    /** The override for the user agent */
    public @Nullable String useragent;

    /** The override for the user's ip address */
    public @Nullable String ipAddress;

    /** The user's timezone as an IANA tz database identifier. e.g. ‘Europe/London’ */
    public @Nullable String timezone;

    /** The language set in the user's OS */
    public @Nullable String language;

    /** The screen resolution.*/
    public @Nullable Size screenResolution;

    /** The viewport of the screen, i.e. resolution-scrollbars. */
    public @Nullable Size screenViewPort;

    /** The color depth of the screen */
    public @Nullable Integer colorDepth;

    // --- Builders and Setters

    /**
     * Sets the color depth of the screen,
     * i.e. the number of bits per pixel in the captured image.
     *
     * @param colorDepth The number of bits per pixel in the captured image.
     */
    public @NonNull SubjectConfiguration colorDepth(@Nullable Integer colorDepth) {
        // Null clears the override. The same instance is returned so calls can be chained; the
        // other fluent setters below follow the same rule.
        this.colorDepth = colorDepth;
        return this;
    }

    /**
     * Sets the locally stored ID.
     *
     * @param domainUserId The identifier for the local data store.
     */
    public @NonNull SubjectConfiguration domainUserId(@Nullable String domainUserId) {
        // Stored as given, with no format check; the void setDomainUserId writes the same field.
        this.domainUserId = domainUserId;
        return this;
    }

    /** Gets the color depth of the screen */
    @Override
    public @Nullable Integer getColorDepth() {
        return colorDepth;
    }

    /**
     * Returns the locally stored ID.
     *
     * @return The identifier for the local data store.
     */
    @Override
    public @Nullable String getDomainUserId() {
        return domainUserId;
    }

    /** Returns the ip address of the device. */
    @Override
    public @Nullable String getIpAddress() {
        return ipAddress;
    }

    /** Returns the language. */
    @Override
    public @Nullable String getLanguage() {
        return language;
    }

    /** Returns the network-level user ID. */
    @Override
    public @Nullable String getNetworkUserId() {
        return networkUserId;
    }

    /** Gets the size of the screen in pixels. */
    @Override
    public @Nullable Size getScreenResolution() {
        return screenResolution;
    }

    /** Gets the size of the screen viewport in pixels.*/
    @Override
    public @Nullable Size getScreenViewPort() {
        return screenViewPort;
    }

    /** Returns the timezone. */
    @Override
    public @Nullable String getTimezone() {
        return timezone;
    }

    /** Returns the user ID. */
    @Override
    public @Nullable String getUserId() {
        return userId;
    }

    /** The override for the user agent */
    @Override
    public @Nullable String getUseragent() {
        return useragent;
    }

    /**
     * Provides your own value for the IP address.
     *
     * @param ipAddress The ip address of the device.
     */
    public @NonNull SubjectConfiguration ipAddress(@Nullable String ipAddress) {
        // Stored as given; nothing here checks that the text is a valid address.
        this.ipAddress = ipAddress;
        return this;
    }

    /**
     * Provides your own language.
     *
     * @param language The language of your device.
     */
    public @NonNull SubjectConfiguration language(@Nullable String language) {
        this.language = language;
        return this;
    }

    /**
     * Provides your own network-level user ID to associate with the session.
     * Typically this would be a cookie.
     *
     * @param networkUserId The network-level user ID – typically this would be a cookie
     * @return This SubjectConfiguration for further adjustments.
     */
    public @NonNull SubjectConfiguration networkUserId(@Nullable String networkUserId) {
        this.networkUserId = networkUserId;
        return this;
    }

    /**
     * Sets the resolution of the screen,
     * i.e. the height and width of the captured image.
     *
     * @param screenResolution The height and width of the captured image.
     */
    public @NonNull SubjectConfiguration screenResolution(@Nullable Size screenResolution) {
        // The Size is kept by reference, not copied, so changes made to it later are seen here.
        this.screenResolution = screenResolution;
        return this;
    }

    /**
     * Sets the viewport of the screen,
     * i.e. the height and width of the viewport.
     *
     * @param screenViewPort The height and width of the viewport.
     */
    public @NonNull SubjectConfiguration screenViewPort(@Nullable Size screenViewPort) {
        // Kept by reference like screenResolution; nothing here checks it against the resolution.
        this.screenViewPort = screenViewPort;
        return this;
    }

    /**
     * The void setters are required by SubjectConfigurationInterface. Each writes the same field
     * as its fluent counterpart, so the two styles can be mixed freely on one instance.
     */
    @Override
    public void setColorDepth(@Nullable Integer colorDepth) {
        this.colorDepth = colorDepth;
    }

    @Override
    public void setDomainUserId(@Nullable String domainUserId) {
        this.domainUserId = domainUserId;
    }

    @Override
    public void setIpAddress(@Nullable String ipAddress) {
        this.ipAddress = ipAddress;
    }

    @Override
    public void setLanguage(@Nullable String language) {
        this.language = language;
    }

    @Override
    public void setNetworkUserId(@Nullable String networkUserId) {
        this.networkUserId = networkUserId;
    }

    @Override
    public void setScreenResolution(@Nullable Size screenResolution) {
        this.screenResolution = screenResolution;
    }

    @Override
    public void setScreenViewPort(@Nullable Size screenViewPort) {
        this.screenViewPort = screenViewPort;
    }

    @Override
    public void setTimezone(@Nullable String timezone) {
        this.timezone = timezone;
    }

    @Override
    public void setUserId(@Nullable String userId) {
        this.userId = userId;
    }

    @Override
    public void setUseragent(@Nullable String useragent) {
        this.useragent = useragent;
    }

    /**
     * Provides your own value for the timezone.
     *
     * @param timezone The timezone of your device.
     */
    public @NonNull SubjectConfiguration timezone(@Nullable String timezone) {
        // Stored as given; nothing checks that it is an IANA identifier, and null leaves the
        // timezone unset.
        this.timezone = timezone;
        return this;
    }

    /**
     * Provides your own user ID to associate with the session.
     *
     * @param userId The override for the user ID to associate user with a session
     * @return This SubjectConfiguration for further adjustments.
     */
    public @NonNull SubjectConfiguration userId(@Nullable String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Provides a custom user agent to override the default one.
     *
     * @param useragent The override for the user agent
     * @return This SubjectConfiguration for further adjustments.
     */
    public @NonNull SubjectConfiguration useragent(@Nullable String useragent) {
        this.useragent = useragent;
        return this;
    }

    // --- Constructors

    /**
     * Creates a new configuration.
     */
    public SubjectConfiguration() {
    }

    /**
     * Loads the current subject configuration from a JSON payload.
     *
     * @param jsonObject The json object with the configuration details.
     */
    public SubjectConfiguration(@NonNull JSONObject jsonObject) {
        // The no-argument constructor leaves every field null, so a field whose key is absent from
        // the JSON stays unset.
        this();
        // has() guards each key so an absent key leaves the field null; optString alone would give
        // an empty string instead. A present non-string value is stored in its string form. Only
        // these seven string fields come from JSON, so screenResolution, screenViewPort and
        // colorDepth always stay null here.
        this.userId = jsonObject.has("userId") ? jsonObject.optString("userId") : null;
        this.networkUserId = jsonObject.has("networkUserId") ? jsonObject.optString("networkUserId") : null;
        this.domainUserId = jsonObject.has("domainUserId") ? jsonObject.optString("domainUserId") : null;
        this.useragent = jsonObject.has("useragent") ? jsonObject.optString("useragent") : null;
        this.ipAddress = jsonObject.has("ipAddress") ? jsonObject.optString("ipAddress") : null;
        this.timezone = jsonObject.has("timezone") ? jsonObject.optString("timezone") : null;
        this.language = jsonObject.has("language") ? jsonObject.optString("language") : null;
    }

    // --- Overrides

    @Override
    public @NonNull SubjectConfiguration copy() {
        // Field-by-field copy. The Strings and the Integer cannot change, but both Size fields are
        // shared by reference with the original. Any new field must be added here too, or the copy
        // will leave it null.
        SubjectConfiguration newConfiguration = new SubjectConfiguration();
        newConfiguration.userId = this.userId;
        newConfiguration.networkUserId = this.networkUserId;
        newConfiguration.domainUserId = this.domainUserId;
        newConfiguration.useragent = this.useragent;
        newConfiguration.ipAddress = this.ipAddress;
        newConfiguration.timezone = this.timezone;
        newConfiguration.language = this.language;
        newConfiguration.screenResolution = this.screenResolution;
        newConfiguration.screenViewPort = this.screenViewPort;
        newConfiguration.colorDepth = this.colorDepth;
        return newConfiguration;
    }
}
