/*
 * Immutable value for one text track; its format must be a text format, so it never equals an
 * audio track's metadata.
 */
package com.sky.core.player.addon.common.data.track

data class CommonTextTrackMetadata(
    override val id: Int,
    override val name: String,
    override val language: String,
    override val format: CommonTextTrackFormat,
    override val characteristics: Set<CommonTrackCharacteristic>
) : CommonTrackMetadata()
