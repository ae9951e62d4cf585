package com.sky.core.player.addon.common.ads

/**
 * Data class for encapsulating the manifest Ad Data
 * @param periodId  ID of the Period element
 * @param startTimeMs  Start time in ms
 * @param durationMs  Duration in ms
 * @param eventData event data of the ad
 */
data class ManifestAdData(
    val periodId: String,
    val startTimeMs: Long,
    val durationMs: Long,
    val eventData: String,
)
