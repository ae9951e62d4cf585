/*
 * Serializable config mapping string keys to nullable Long caps, empty by default.
 */
package com.sky.core.player.sdk.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class GlobalConfigs(
    val capInstructions: Map<String, Long?> = emptyMap()
)
