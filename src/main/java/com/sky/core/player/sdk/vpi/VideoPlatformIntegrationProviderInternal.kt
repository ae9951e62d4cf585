/*
 * The internal provider contract, which adds release and a DRM delegate to the public provider.
 */
package com.sky.core.player.sdk.vpi

import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
interface VideoPlatformIntegrationProviderInternal : VideoPlatformIntegrationProvider {
    override fun reset()
    fun release()
    val drmDelegate: DrmDelegate
}
