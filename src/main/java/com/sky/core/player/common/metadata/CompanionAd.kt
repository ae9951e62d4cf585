package com.sky.core.player.common.metadata

/**
 * Defines a Companion advertisement.
 *
 * @property id The id of the companion add.
 * @property adSlotId the adSlotId that the companion ad belongs to.
 * @property iFrameResource The iFrame URL.
 * @property staticResource The static Resource.
 */
public data class CompanionAd(
    val id: String,
    val adSlotId: String?,
    val iFrameResource: String?,
    val staticResource: String?,
)
