/*
 * Serializable feature record where description and definitions are required, while fallback and
 * originIsV1 are optional.
 */
package com.sky.core.player.sdk.common

import kotlinx.serialization.Serializable

@Serializable
data class Feature(
    val description: String,
    val fallback: Config? = null,
    val definitions: List<Definition>,
    val originIsV1: Boolean = false
)
