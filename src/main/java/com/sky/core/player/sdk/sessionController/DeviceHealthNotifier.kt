package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.playout.DeviceHealth

/**
 * Lambda returns Unit? because the safe call gives null when no session listener exists.
 */
internal class DeviceHealthNotifier(private val controller: SessionControllerImpl, private val health: DeviceHealth) : () -> Unit? {
    // Yields null when no session listener is registered.
    override fun invoke() = controller.sessionListener?.onDeviceHealthChanged(health)
}
