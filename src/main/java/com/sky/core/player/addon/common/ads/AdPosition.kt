/*
 * Holds an ad's index among totalNumber ads, along with its position type.
 */
package com.sky.core.player.addon.common.ads

public data class AdPosition(val index: Int, val totalNumber: Int, val type: AdPositionType)
