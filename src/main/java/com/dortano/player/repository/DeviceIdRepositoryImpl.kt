/*
 * Caches the device's unique ID. The first request fetches it from the provider on the IO
 * dispatcher, and a mutex makes concurrent callers share that one fetch.
 */
package com.dortano.player.repository

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.provider.UniqueIdProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DeviceIdRepositoryImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val uniqueIdProvider: UniqueIdProvider,
) : DeviceIdRepository {

    private var uniqueId: String = ""
    private val mutex = Mutex()

    private suspend fun getUniqueIdFromCoreSdk() =
        withContext(scope.coroutineContext + dispatcherProvider.io()) {
            uniqueIdProvider.get()
        }

    private suspend fun initialize() =
        mutex.withLock {
            // The ID is checked again under the lock so that callers who waited behind a fetch
            // reuse its result; a blank result is not cached and is fetched again on the next
            // call.
            if (uniqueId.isNullOrBlank()) {
                uniqueId = getUniqueIdFromCoreSdk()
            }

            uniqueId
        }

    override suspend fun getUniqueId(): String =
        uniqueId.takeUnless(String::isNullOrBlank) ?: initialize()
}
