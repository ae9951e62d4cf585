/*
 * Immutable value for a content asset: its content type plus the Asset fields, with duration and
 * start offset defaulting to zero.
 */
package com.sky.core.player.sdk.addon.comScore

data class ContentAsset(
    val type: ContentType,
    override val id: String,
    override val streamingMetadata: StreamingMetadata,
    override val durationInMillis: Long = 0,
    override val startOffset: Long = 0L,
) : Asset()
