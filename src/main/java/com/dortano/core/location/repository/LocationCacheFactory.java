/*
 * Supplies a p_2<GeoLocation> that LocationStoreModule.INSTANCE.provideLocationValidator builds
 * from a Clock. LocationStoreFactory takes a value of this same type as one of its inputs.
 */
package com.dortano.core.location.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.location.GeoLocation;

import java.time.Clock;

import org.mobilenativefoundation.store.store5.p_2;

import provision.Providers;

@Instrumented
public final class LocationCacheFactory
    implements provision.Provider2<p_2<GeoLocation>> {

    public static p_2<GeoLocation> provideLocationCache(Clock clock) {
        return Providers.checkNotNull(LocationStoreModule.INSTANCE.provideLocationValidator(clock));
    }
}
