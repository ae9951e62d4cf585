/*
 * Value object pairing a streaming provider and window duration with optional min/max variant URLs
 * and audio codecs.
 */
package com.sky.core.player.sdk.shared.model

data class SolvaRiaInfo(
    val streamingProvider: StreamingProvider,
    val windowDuration: WindowDuration,
    val minDurationVariantUrl: String? = null,
    val maxDurationVariantUrl: String? = null,
    val audioCodecs: List<String> = emptyList(),
)
