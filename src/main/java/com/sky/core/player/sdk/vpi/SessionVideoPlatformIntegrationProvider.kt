/*
 * Adds session start from an item, and lookup of the session's DRM delegate, which may be null.
 */
package com.sky.core.player.sdk.vpi

import app.player3.SessionItemBase
import drm.DrmDelegate

interface SessionVideoPlatformIntegrationProvider : VideoPlatformIntegrationProvider {
    fun startSession(
        sessionItem: SessionItemBase,
    )

    fun getSession(): DrmDelegate?
}
