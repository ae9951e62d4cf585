package com.dortano.player.repository

/**
 * Provides the device ID, possibly loading it on first use.
 */
interface DeviceIdRepository {

    /**
     * Returns the unique ID of the device.
     */
    suspend fun getUniqueId(): String
}
