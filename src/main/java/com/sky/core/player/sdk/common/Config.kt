/*
 * Serializable settings holding a list of allowed format name strings.
 */
package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

@Serializable
data class Config(
    val allowedFormats: List<String>
)
