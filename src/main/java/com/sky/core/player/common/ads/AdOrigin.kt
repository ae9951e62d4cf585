package com.sky.core.player.common.ads

/**
 * Generic type describing where the ad has come from.
 *
 * @property type AdType body describing the type of the ad such as AdBreakStart for Beaconing.
 * @property source the source of the ad e.g. Brightline.
 */
public data class AdOrigin(val type: AdType, val source: AdSource)
