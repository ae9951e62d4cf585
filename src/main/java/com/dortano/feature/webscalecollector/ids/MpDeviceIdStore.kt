/*
 * Reads and writes the persisted device ID, where null means none is saved.
 */
package com.dortano.feature.webscalecollector.ids

interface MpDeviceIdStore {

    suspend fun get(): String?

    suspend fun set(mpDeviceId: String)
}
