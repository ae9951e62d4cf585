package com.sky.core.player.addon.common.ads

/**
 * Data class that is used to encapsulate information about an ad.
 *
 * @property type Origin of ad (CSAI or SSAI).
 * @property source Source of origin (VAM, Freewheel or RalneTix).
 */
public data class AdOrigin(
    val type: AdType,
    val source: AdSource
)
