package com.sky.core.player.sdk.cdnmetalistservice

/**
 * Data class for Cdn Metalist Error
 */
data class CdnMetalistError(
    val cdnName: String,
    val code: Int?,
    val message: String,
    val isExhausted: Boolean
)
