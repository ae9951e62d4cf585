/*
 * An advert asset that carries its ad type; duration and start offset both default to zero.
 */
package com.sky.core.player.sdk.addon.comScore

data class AdAsset(
    val type: AdType,
    override val id: String,
    override val streamingMetadata: StreamingMetadata,
    override val durationInMillis: Long = 0L,
    override val startOffset: Long = 0L
) : Asset()
