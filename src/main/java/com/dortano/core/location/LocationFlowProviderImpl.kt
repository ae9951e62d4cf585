/*
 * Streams the location by delegating to the repository with one fixed request.
 */
package com.dortano.core.location

import com.dortano.core.location.repository.LocationStoreRepository
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

public class LocationFlowProviderImpl(private val locationRepository: LocationStoreRepository) : LocationFlowProvider {

    override fun invoke(): Flow<Result<GeoLocation, Throwable>> {
        // Unit is the only key, and refresh false avoids forcing a fetch when cached data exists.
        return locationRepository.fetch(StoreReadRequest.cached(key = Unit, refresh = false))
    }
}
