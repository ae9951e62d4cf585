/*
 * Builds a Store that loads country codes, maps the reply with toItems, and logs failures before
 * passing them on unchanged.
 */
package com.dortano.feature.auth.store

import com.dortano.core.repository.extensions.fromResult
import com.dortano.core.repository.extensions.toResult
import country.model.CountryCode
import countrycodes.CountryCodesRepository
import app.auth.toItems
import kotlinx.coroutines.CoroutineScope
import logging.Log2
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

/**
 * Store module for fetching country codes.
 */
class CountryCodesStoreModule {

    /**
     * The key type is TrustedDevicesKey, but the fetcher never reads the key, so every key fetches
     * the same list. Caching is not disabled.
     */
    fun buildStore(
        scope: CoroutineScope,
        countryCodesNetworkDataSource: CountryCodesRepository,
    ): Store<TrustedDevicesKey, List<CountryCode>> =
        StoreBuilder.from(
            Fetcher.ofResult<TrustedDevicesKey, List<CountryCode>> {
                countryCodesNetworkDataSource.fetchCountryCodes().toResult()
                    .map { it.toItems() }
                    .onFailure {
                        Log2.info(
                            throwable = it,
                        ) { "Failed to fetch country codes" }
                    }
                    .fromResult()
            },
        ).scope(scope).build()
}
