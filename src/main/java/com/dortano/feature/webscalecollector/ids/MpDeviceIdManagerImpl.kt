/*
 * Returns a device ID that is read from the store once, or created as a random UUID and saved when
 * absent, then kept in memory. The mutex makes concurrent first callers share one read-or-create
 * step.
 */
package com.dortano.feature.webscalecollector.ids

import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MpDeviceIdManagerImpl(
    private val mpDeviceIdStore: MpDeviceIdStore
) : MpDeviceIdManager {

    private val mutex = Mutex()

    private var cachedMpDeviceId: String? = null

    override suspend fun getMpDeviceId(): String {
        // Return cached value if available
        cachedMpDeviceId?.let { return it }

        // Acquire lock for reading or creating the device ID
        mutex.withLock {
            // Double-check cache
            cachedMpDeviceId?.let { return it }

            // A null from the store means nothing is saved yet. The new UUID is persisted before
            // it is cached, so later runs read the same value back.
            val mpDeviceId = mpDeviceIdStore.get() ?: run {
                val newMpDeviceId = UUID.randomUUID().toString()
                mpDeviceIdStore.set(newMpDeviceId)
                newMpDeviceId
            }

            cachedMpDeviceId = mpDeviceId
            return mpDeviceId
        }
    }
}
