/*
 * Builds the list of FeatureFlagEntry values by handing four flag sources to
 * FeatureSourcesFactory.INSTANCE.createSources and returning that list through
 * Providers.checkNotNull.
 */
package com.dortano.appsettings.featureflags;

import com.newrelic.agent.android.instrumentation.Instrumented;

import flagsources.FeatureFlagDefaultSource;
import flagsources.FeatureFlagEntry;
import flagsources.FeatureFlagLocalSource;
import flagsources.FeatureFlagRemoteSource;
import flagsources.FeatureFlagsSource;

import java.util.List;

import provision.Providers;

@Instrumented
public final class FeatureFlagsListFactory implements provision.Provider2<List<FeatureFlagEntry>> {
    
    public static List<FeatureFlagEntry> provideFeatureFlags(
        FeatureFlagRemoteSource featureFlagRemoteSource,
        FeatureFlagLocalSource featureFlagLocalSource,
        FeatureFlagsSource featureFlagsSource,
        FeatureFlagDefaultSource featureFlagDefaultSource
    ) {
        // The sources are forwarded in parameter order: remote, local, FeatureFlagsSource, then
        // default. If createSources changes its parameters, this call must be reordered to match.
        return Providers.checkNotNull(FeatureSourcesFactory.INSTANCE.createSources(
            featureFlagRemoteSource,
            featureFlagLocalSource,
            featureFlagsSource,
            featureFlagDefaultSource
        ));
    }
}
