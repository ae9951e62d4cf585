/*
 * Contract for streaming the location from a Store, mapped into Result values keyed by Unit.
 */
package com.dortano.core.location.repository

import com.dortano.core.location.GeoLocation
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest

public interface LocationStoreRepository {
    public fun fetch(request: StoreReadRequest<Unit>): Flow<Result<GeoLocation, Throwable>>
}
