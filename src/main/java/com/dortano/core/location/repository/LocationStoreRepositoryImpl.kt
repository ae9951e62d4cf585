/*
 * Adapts a Store of GeoLocation keyed by Unit to the repository contract.
 */
package com.dortano.core.location.repository

import com.dortano.core.location.GeoLocation
import com.dortano.core.repository.extensions.toResult
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

public class LocationStoreRepositoryImpl(
    private val localisationStore: Store<Unit, GeoLocation>,
) : LocationStoreRepository {

    override fun fetch(request: StoreReadRequest<Unit>): Flow<Result<GeoLocation, Throwable>> {
        // stream emits Store responses for the request, which toResult converts into Result values
        // for callers.
        return localisationStore.stream(request).toResult()
    }
}
