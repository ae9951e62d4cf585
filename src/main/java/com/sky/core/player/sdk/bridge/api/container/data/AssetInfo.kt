/*
 * Describes an asset. Only the type is required, every other field defaults to null, and duration
 * is a kotlin.time Duration.
 */
package com.sky.core.player.sdk.bridge.api.container.data

import kotlin.time.Duration

data class AssetInfo(val type: AssetType,
                val title: String? = null,
                val description: String? = null,
                val genre: String? = null,
                val availabilityDate: String? = null,
                val duration: Duration? = null)
