/*
 * Holds a companion ad's static creative, type, pixel size and duration, with a mutable status.
 */
package com.sky.core.player.addon.common.ads

data class CompanionAdData(
    val name: String?,
    val identifier: String?,
    val duration: String,
    val durationInSeconds: Float,
    val width: Int,
    val height: Int,
    val staticResource: String,
    val staticResourceCreativeType: String,
    var status: AdStatus,
)
