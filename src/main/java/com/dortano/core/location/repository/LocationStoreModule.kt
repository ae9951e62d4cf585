/*
 * Builds a Store5 store, keyed by Unit, that holds one cached GeoLocation. It reads and writes the
 * location through LocationDataSource and fetches a fresh one from LastLocationProvider. Each
 * fetched location gets an expiry instant: the clock's current time plus the configured expiry
 * millis. The validator from provideLocationValidator rejects cached items whose expiry is not
 * after now. Both functions should receive the same clock so that stamping and checking agree.
 */
package com.dortano.core.location.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.location.GeoLocation
import com.dortano.core.location.LastLocationProvider
import configs.Configs
import java.time.Clock
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import location.mapping.toLocation
import location.mapping.toRepositoryLocation
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.FetcherResult
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.Validator

@Instrumented
public object LocationStoreModule {
    public fun provideLocationStore(
        scope: CoroutineScope,
        lastLocationProvider: LastLocationProvider,
        locationFileStore: LocationDataSource,
        locationValidator: Validator<GeoLocation>,
        configs: Configs,
        clock: Clock,
    ): Store<Unit, GeoLocation> = StoreBuilder.from(
        sourceOfTruth = SourceOfTruth.of(
            nonFlowReader = { _: Unit ->
                locationFileStore.getCachedLocation()?.toLocation()
            },
            writer = { _: Unit, location: LocationEntity ->
                locationFileStore.saveLocation(location)
            },
            deleteAll = {
                locationFileStore.clear()
            },
        ),
        fetcher = Fetcher.ofResult {
            // The Either result is folded. A Right becomes Data with an expiry of now plus
            // expiryMillis, so time t with 300000 gives t plus five minutes. A Left becomes an
            // exception error.
            lastLocationProvider.getLastLocation().fold(ifRight = {
                FetcherResult.Data(it.toRepositoryLocation(Instant.now(clock).plusMillis(configs.get().locationConfig().expiryMillis)))
            }, ifLeft = { FetcherResult.Error.Exception(it) })
        },
    ).validator(locationValidator)
        .scope(scope)
        .build()

    public fun provideLocationValidator(
        clock: Clock,
    ): Validator<GeoLocation> = object : Validator<GeoLocation> {
        override suspend fun isValid(item: GeoLocation): Boolean {
            // The comparison is strict, so an item expiring exactly now already counts as invalid.
            return item.expiresOn.isAfter(Instant.now(clock))
        }
    }
}
