/*
 * Sealed base type that gives every asset an id, start offset, duration and streaming metadata.
 */
package com.sky.core.player.sdk.addon.comScore

sealed class Asset {
    abstract val id: String
    abstract val startOffset: Long
    abstract val durationInMillis: Long
    abstract val streamingMetadata: StreamingMetadata
}
