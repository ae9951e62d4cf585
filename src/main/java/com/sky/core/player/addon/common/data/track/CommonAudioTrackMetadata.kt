/*
 * Immutable value for one audio track: id, name, language, characteristics and a format that must
 * be an audio format.
 */
package com.sky.core.player.addon.common.data.track

data class CommonAudioTrackMetadata(
    override val id: Int,
    override val name: String,
    override val language: String,
    override val format: CommonAudioTrackFormat,
    override val characteristics: Set<CommonTrackCharacteristic>
) : CommonTrackMetadata()
