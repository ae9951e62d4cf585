/*
 * Implements DrmSDK by passing each reset to the DrmProvider's resetDrm.
 */
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.playerEngine.drm.DrmProvider

class DrmSDKImpl(private val drmProvider: DrmProvider) : DrmSDK {
    override fun reset() {
        drmProvider.resetDrm()
    }
}
