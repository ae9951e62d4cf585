package com.sky.core.player.common.ads

import com.sky.core.player.addon.common.ads.AdPositionType

/**
 * Represents the position this ad has in the ads model.
 *
 * @property index The index of the ad.
 * @property totalNumber The total number of ads.
 * @property type The [AdPositionType] of the ad.
 */
public data class AdPosition(
    val index: Int,
    val totalNumber: Int,
    val type: AdPositionType,
)
