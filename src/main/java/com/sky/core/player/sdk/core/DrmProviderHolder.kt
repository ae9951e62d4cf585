/*
 * Wraps a DrmProvider in a private field and exposes no members.
 */
package com.sky.core.player.sdk.core

import com.sky.core.player.sdk.playerEngine.drm.DrmProvider

internal class DrmProviderHolder(
    private val drmProvider: DrmProvider,
)
