/*
 * Pairs two flags reporting whether scrubbing and warm caching are enabled.
 */
package com.sky.core.player.sdk.data

import com.sky.core.player.sdk.util.InternalCoreVideoApi

@InternalCoreVideoApi
data class ThumbnailDiagnostics(val isScrubbingEnabled: Boolean, val isWarmCacheEnabled: Boolean)
