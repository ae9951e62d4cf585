/*
 * Binds two reporting helpers that Who's Watching view models take by interface. FailoverTracker
 * stands behind FailoverCallback, fed by the user-tracking AnalyticsTracker.
 * ProfileAnalyticsTracker stands behind the profile LocationListener, built from an identifier
 * provider and a location tracker. Neither provider carries a scope annotation, so each injection
 * receives a new instance.
 */
package com.galratec.feature.profiles.ui.legacy.whoswatching;

import analytics.navigation.ProfileAnalyticsTracker;
import analytics.navigation.ProfileLocation;
import com.dortano.analytics.api.IdentifierProvider;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.api.LocationTracker;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import dagger.Module;
import dagger.Provides;

/** What both Who's Watching view models report with: the failover tracker and the profile page's location. */
@Module
public final class WhosWatchingAppModule {
    private WhosWatchingAppModule() {
    }

    @Provides
    static FailoverCallback provideFailoverCallback(AnalyticsTracker userTracking) {
        return new FailoverTracker(userTracking);
    }

    @Provides
    static LocationListener<ProfileLocation> provideProfileLocationListener(IdentifierProvider analyticsInfoProvider,
            LocationTracker analyticsLocationRepository) {
        return new ProfileAnalyticsTracker(analyticsInfoProvider, analyticsLocationRepository);
    }
}
