/*
 * Describes one media track as an immutable data class. Only trackId and language are required,
 * and every other property defaults to null, so a track can be built from those two values alone.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi
import com.sky.core.player.sdk.common.AudioChannelType
import com.sky.core.player.sdk.common.MediaCharacteristic
import com.sky.core.player.sdk.common.TextTrackFormat

/**
 * Data class equality covers every constructor property, so two tracks with the same trackId still
 * differ if any optional field differs.
 */
@JsApi
public data class Track(
    val trackId: String,
    val language: String,
    val name: String? = null,
    val roles: List<Role>? = null,
    val audioChannelType: AudioChannelType? = null,
    val mediaCharacteristics: Set<MediaCharacteristic>? = null,
    val audioCodec: String? = null,
    val channelCount: Int? = null,
    val label: String? = null,
    val textTrackFormat: TextTrackFormat? = null,
    val isForcedTextTrack: Boolean? = null,
)
