/*
 * Supplies a device identifier; the nullable result allows for none.
 */
package com.sky.core.player.sdk.util

interface DeviceIdentifierProvider {
    fun getDeviceIdentifier(): String?
}
