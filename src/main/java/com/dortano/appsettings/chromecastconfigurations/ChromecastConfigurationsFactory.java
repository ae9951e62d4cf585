/*
 * Supplies the list of ChromecastConfiguration objects by handing four providers to
 * FeatureFlagSourcesProvider.INSTANCE.createSources and returning that list through
 * Providers.checkNotNull. The class holds no fields, so the static method can be called directly
 * without creating an instance.
 */
package com.dortano.appsettings.chromecastconfigurations;

import com.newrelic.agent.android.instrumentation.Instrumented;

import chromecast.ChromecastConfigProvider;
import chromecast.ChromecastConfiguration;
import chromecast.ChromecastRemoteConfigProvider;
import chromecast.ChromecastSourceProvider;
import chromecast.FeatureFlagProvider;

import java.util.List;

import provision.Providers;

@Instrumented
public final class ChromecastConfigurationsFactory implements provision.Provider2<List<ChromecastConfiguration>> {
    
    public static List<ChromecastConfiguration> provideChromecastConfigurations(
        FeatureFlagProvider featureFlagProvider,
        ChromecastRemoteConfigProvider chromecastRemoteConfigProvider,
        ChromecastConfigProvider chromecastConfigProvider,
        ChromecastSourceProvider chromecastSourceProvider
    ) {
        // createSources receives the four arguments in the same order as this method's parameters,
        // from the feature flag provider through to the source provider.
        List<ChromecastConfiguration> value = FeatureFlagSourcesProvider.INSTANCE.createSources(
            featureFlagProvider,
            chromecastRemoteConfigProvider,
            chromecastConfigProvider,
            chromecastSourceProvider
        );
        return Providers.checkNotNull(value);
    }
}
