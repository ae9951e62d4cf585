package com.dortano.player.provider

/**
 * Retrieves the unique ID of the device.
 */
fun interface UniqueIdProvider {
    /**
     * Implementations may return an empty string when no ID is available.
     */
    fun get(): String
}
