package com.conviva.apptracker.configuration;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.constants.TrackerConstants;
import com.conviva.apptracker.internal.traceparent.TraceparentGenerationConfigurationInterface;
import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is used to configure the traceparent generation aspect of the Tracker.
 */
@Instrumented
public class TraceparentGenerationConfiguration implements TraceparentGenerationConfigurationInterface, Configuration {

    private static final String TAG = "TraceparentGenerationConfiguration";

    // --- Variables

    /** Whether traceparent generation is enabled. */
    public boolean enabled = true;

    /** Whether traceparent generation needs to be forcefully enabled. */
    public boolean forceApply = false;

    /**
     * Starts as MERGE. force(true) switches it to APP, and the JSON constructor reads it from
     * "pref".
     */
    public TrackerConstants.ConfigPreference preference = TrackerConstants.ConfigPreference.MERGE;

    /** The target urls to add traceparent headers to for networkRequests */
    @NonNull
    public Set<String> targetUrl = new HashSet<>();

    // --- Static Methods

    /**
     * Checks if String is valid, not null, not empty, not "null"
     *
     * @param value Input String
     * @return True If String is valid
     */
    private static boolean isValidString(String value) {
        // Also rejects the literal text "null", matching the entries the targetUrl setters drop.
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    // --- Builders and Getters

    @Override
    public @NonNull TraceparentGenerationConfiguration copy() {
        // Returns a new instance with its own target url set, so changes made through either
        // reference stay separate.
        TraceparentGenerationConfiguration copy = new TraceparentGenerationConfiguration();
        copy.enabled = enabled;
        copy.forceApply = forceApply;
        copy.preference = preference;
        copy.targetUrl = new HashSet<>(targetUrl);
        return copy;
    }

    /**
     * Enables traceparent generation.
     *
     * @param enabled true to enable traceparent generation
     * @return This TraceparentGenerationConfiguration for further adjustments.
     */
    public @NonNull TraceparentGenerationConfiguration enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Forcefully enables traceparent generation.
     *
     * @param forceApply true to forcefully enable traceparent generation
     * @return This TraceparentGenerationConfiguration for further adjustments.
     */
    public @NonNull TraceparentGenerationConfiguration force(boolean forceApply) {
        this.forceApply = forceApply;
        if (forceApply) {
            // Forcing also sets preference to APP; force(false) leaves preference as it was.
            preference = TrackerConstants.ConfigPreference.APP;
        }
        return this;
    }

    /**
     * Gets whether traceparent generation is enabled
     *
     * @return True or False
     */
    @Override
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Gets whether traceparent generation needs to be forcefully enabled.
     *
     * @return True or False
     */
    @Override
    public boolean getForceApply() {
        return forceApply;
    }

    /**
     * Gets whether traceparent generation preference
     *
     * @return Preference
     */
    @Override
    public TrackerConstants.ConfigPreference getPreference() {
        return preference;
    }

    /**
     * Gets list of urls for adding traceparent headers.
     *
     * @return Set<String> Target urls
     */
    @Override
    public @NonNull Set<String> getTargetUrl() {
        return targetUrl;
    }

    /**
     * Sets target url by passing a set of strings. Destructive
     *
     * @param targetUrl Set of strings
     * @return This TraceparentGenerationConfiguration for further adjustments.
     */
    public @NonNull TraceparentGenerationConfiguration targetUrl(@NonNull Set<String> targetUrl) {
        // Filters the caller's set in place and keeps that set itself as the field, replacing all
        // earlier urls. Later changes to the caller's set show here.
        Arrays.asList("", null, "null").forEach(targetUrl::remove);
        this.targetUrl = targetUrl;
        return this;
    }

    /**
     * Sets target url by passing a list of strings. Non-destructive
     *
     * @param targetUrl List of strings
     * @return This TraceparentGenerationConfiguration for further adjustments.
     */
    public @NonNull TraceparentGenerationConfiguration targetUrl(@NonNull List<String> targetUrl) {
        // removeAll drops every occurrence of the three values and changes the caller's list. The
        // rest are added to the existing set, so duplicates collapse.
        targetUrl.removeAll(Arrays.asList("", null, "null"));
        this.targetUrl.addAll(targetUrl);
        return this;
    }

    // --- Constructors

    /**
     * Creates a new configuration.
     */
    public TraceparentGenerationConfiguration() {
    }

    /**
     * Loads the current TraceparentGeneration configuration from a JSON payload.
     *
     * @param jsonObject The json object with the configuration details.
     */
    public TraceparentGenerationConfiguration(@NonNull JSONObject jsonObject) {
        this();
        try {
            // enabled falls back to true when the key is absent.
            this.enabled = jsonObject.optBoolean("enabled", true);
            // pref is used as a position in values(), so the fallback only works while
            // MERGE.getValue() equals MERGE's position. An out-of-range value throws and is caught
            // below.
            this.preference =
                    TrackerConstants.ConfigPreference.values()[jsonObject.optInt("pref", TrackerConstants.ConfigPreference.MERGE.getValue())];

            if (jsonObject.has("targetUrl")) {
                // getJSONArray throws if targetUrl is not an array. The catch then keeps only what
                // was assigned before it.
                JSONArray targetUrl = jsonObject.getJSONArray("targetUrl");
                for (int i = 0; i < targetUrl.length(); i++) {
                    String value = targetUrl.getString(i);
                    if (isValidString(value)) {
                        this.targetUrl.add(value);
                    }
                }
            }
        } catch (Exception ex) {
            // On any failure, fields assigned before it keep their values and the rest keep their
            // defaults. forceApply is never read from JSON.
            Logger.e(TAG, "Unable to get remote configuration");
        }
    }
}
