/*
 * Says whether DRM authorization is off, or on with its delegate.
 */
package com.sky.core.player.sdk.playerEngine.drm

internal sealed class DrmAuthStatus {
    data object DrmAuthDisabled : DrmAuthStatus()

    data class DrmAuthEnabled(
        val drmDelegate: DrmDelegate,
    ) : DrmAuthStatus()
}
