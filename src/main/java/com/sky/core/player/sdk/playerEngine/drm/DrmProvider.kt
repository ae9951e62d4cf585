/*
 * Defines a DRM contract where protection is applied with its outcome sent to a callback, then DRM
 * is closed and released.
 */
package com.sky.core.player.sdk.playerEngine.drm

import app.player.errors.DrmError
import app.player.errors.ThemeProvider
import app.playout.Protection
import com.sky.core.player.sdk.common.OnceCallbacks
import sn0.e_2

interface DrmProvider {
    @e_2
    fun applyProtection(protection: Protection, completable: OnceCallbacks<Unit, DrmError>)
    fun closeDrm(reportNonFatal: ((ThemeProvider) -> Unit)? = null)
    fun release()
}
