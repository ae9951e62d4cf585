/*
 * Serializable key/value cue entry; cueType is optional and defaults to null.
 */
package com.sky.core.player.addon.common.scte35Parser.data

import kotlinx.serialization.Serializable

@Serializable
data class PodbusterCueData(
    val cueType: String? = null,
    val key: String,
    val value: String,
)
