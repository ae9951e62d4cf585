/*
 * Lets an Addon be handed a new DeviceContext through one method.
 */
package com.sky.core.player.addon.common

interface UpdatableDeviceContextAddon : Addon {
    fun updateDeviceContext(deviceContext: DeviceContext)
}
