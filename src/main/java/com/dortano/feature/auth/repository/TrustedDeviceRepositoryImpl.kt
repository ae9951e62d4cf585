/*
 * Reads trusted devices once from a Store5 store under the single TrustedDevicesKey.
 */
package com.dortano.feature.auth.repository

import country.model.CountryCode
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.feature.auth.store.TrustedDevicesKey
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class TrustedDeviceRepositoryImpl(
    private val store: Store<TrustedDevicesKey, List<CountryCode>>
) : TrustedDeviceRepository {
    override suspend fun getTrustedDevices(): List<CountryCode>? {
        // The cached request with refresh = false does not force a network refresh. The first
        // value after filterLoading and dataValueOrNull is returned, and that value may be null.
        return store.stream(StoreReadRequest.cached(TrustedDevicesKey, refresh = false))
            .filterLoading()
            .dataValueOrNull()
            .first()
    }
}
