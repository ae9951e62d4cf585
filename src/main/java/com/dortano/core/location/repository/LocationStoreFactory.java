/*
 * Builds the store keyed by Unit that yields GeoLocation, forwarding six inputs to
 * LocationStoreModule.INSTANCE.createLocationStore and returning the result through
 * Providers.checkNotNull. One input is a p_2<GeoLocation> of the type LocationCacheFactory
 * supplies, so a value of that type must exist before this store is built.
 */
package com.dortano.core.location.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.location.GeoLocation;
import com.dortano.core.location.LastLocationProvider;

import java.time.Clock;

import kotlinx.coroutines.CoroutineScope;

import locationsources.LocationSourceProvider;

import org.mobilenativefoundation.store.store5.j_2;
import org.mobilenativefoundation.store.store5.p_2;

import common.Unit;

import provision.Providers;

@Instrumented
public final class LocationStoreFactory
    implements provision.Provider2<j_2<Unit, GeoLocation>> {

    /**
     * The arguments reach createLocationStore in parameter order. A Clock is passed here directly
     * as well as being the input to the p_2 factory.
     */
    public static j_2<Unit, GeoLocation> provideLocationStore(
        CoroutineScope coroutineScope,
        LastLocationProvider lastLocationProvider,
        LocationDataSource locationDataSource,
        p_2<GeoLocation> locationCache,
        LocationSourceProvider provider,
        Clock clock
    ) {
        return Providers.checkNotNull(LocationStoreModule.INSTANCE.createLocationStore(
            coroutineScope,
            lastLocationProvider,
            locationDataSource,
            locationCache,
            provider,
            clock
        ));
    }
}
