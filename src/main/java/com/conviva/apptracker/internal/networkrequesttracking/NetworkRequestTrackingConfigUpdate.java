/*
 * Layers an update over a source network request tracking configuration. Each getter answers from
 * sourceConfig when one is set, and otherwise from this object's own inherited values. The block
 * list is the only setting whose local value can win over a present source, chosen by the
 * blockListUpdated flag.
 */
package com.conviva.apptracker.internal.networkrequesttracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.configuration.NetworkRequestTrackingConfiguration;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

@Instrumented
public class NetworkRequestTrackingConfigUpdate extends NetworkRequestTrackingConfiguration {

    /**
     * When null, every getter falls back to the values held by this object itself.
     */
    @Nullable
    public NetworkRequestTrackingConfiguration sourceConfig;

    /**
     * Must be true for the local blocklist to be used over a present sourceConfig.
     */
    public boolean blockListUpdated;

    @NonNull
    @Override
    public Set<String> getBlockList() {
        // With a source and the flag false, the source's list is returned. With the flag true, or
        // with no source, the local blocklist field is returned even if the source has entries.
        if (sourceConfig != null && !blockListUpdated) {
            return sourceConfig.getBlockList();
        }
        return blocklist;
    }

    @NonNull
    @Override
    public String getCollectBlockConditions() {
        if (sourceConfig == null) {
            return super.getCollectBlockConditions();
        }
        return sourceConfig.getCollectBlockConditions();
    }

    @NonNull
    @Override
    public String getCollectedAttr() {
        if (sourceConfig == null) {
            return super.getCollectedAttr();
        }
        return sourceConfig.getCollectedAttr();
    }

    @Override
    public int getMaxQueryParamsLength() {
        if (sourceConfig == null) {
            return super.getMaxQueryParamsLength();
        }
        return sourceConfig.getMaxQueryParamsLength();
    }

    @Override
    public int getMaxRequestResponseBodySize() {
        if (sourceConfig == null) {
            return super.getMaxRequestResponseBodySize();
        }
        return sourceConfig.getMaxRequestResponseBodySize();
    }

    @Override
    public boolean isNetworkRequestAutoTracking() {
        if (sourceConfig == null) {
            return super.isNetworkRequestAutoTracking();
        }
        // Reads the source's networkRequestAutotracking field directly, unlike the other
        // delegating getters, which call the source's getter.
        return sourceConfig.networkRequestAutotracking;
    }
}
