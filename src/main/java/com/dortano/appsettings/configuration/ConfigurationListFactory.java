/*
 * Builds the list of MapFlowSource values by passing three profile map sources to
 * AppSettingsSources.INSTANCE.sources and returning the result through Providers.checkNotNull.
 */
package com.dortano.appsettings.configuration;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.state2.MapFlowSource;
import app.state2.ProfileMapSourceA;
import app.state2.ProfileMapSourceB;
import app.state2.ProfileMapSourceC;

import java.util.List;

import provision.Providers;

@Instrumented
public final class ConfigurationListFactory implements provision.Provider2<List<MapFlowSource>> {
    
    public static List<MapFlowSource> provideConfigurations(
        ProfileMapSourceC profileMapSourceC,
        ProfileMapSourceA profileMapSourceA,
        ProfileMapSourceB profileMapSourceB
    ) {
        // The arguments go in the order C, A, B, following this method's parameters rather than
        // the letters.
        return Providers.checkNotNull(AppSettingsSources.INSTANCE.sources(profileMapSourceC, profileMapSourceA, profileMapSourceB));
    }
}
